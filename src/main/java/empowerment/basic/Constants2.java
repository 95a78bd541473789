package empowerment.basic;

import d.c0;

@c0(d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\u00002\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", d2 = {"Lcom/oplus/enterainment/game/empowerment/basic/Constants;", "", "()V", "Web", "empowerment_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
public final class Constants2 {


    @c0(d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0006", d2 = {"Lcom/oplus/enterainment/game/empowerment/basic/Constants$Web;", "", "()V", "PARAM_TITLE", "", "PARAM_URL", "empowerment_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
    public static final class Web {
        @h.b.a.d_2
        public static final String PARAM_URL = "gesdk_url";
        @h.b.a.d_2
        public static final String PARAM_TITLE = "gesdk_title";
        @h.b.a.d_2
        public static final Web INSTANCE = new Web();

        private Web () {
        }
    }
}
