package empowerment.base.config;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\u0018\u00002\u00020\u0001:\u0001\u0004B\u0007\u00a2\u0006\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0005", d2 = {"Lc/j/c/a/e/e/d;", "", "<init>", "()V", "a", "game-empowerment-base_release"}, k = 1, mv = {1, 5, 1})
public final class Categories {

    @Metadata(bv = {1, 0, 3}, d1 = "\0\u000e\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0006\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0006\u0010\u0007R\u0016\u0010\u0005\u001a\u00020\u00028\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004\u00a8\u0006\b", d2 = {"c/j/c/a/e/e/d$a", "", "", "b", "Ljava/lang/String;", "CATEGORY_EXCEPTION", "<init>", "()V", "game-empowerment-base_release"}, k = 1, mv = {1, 5, 1})
    public static final class ExceptionCategory {

        /**
         *  异常上报
         */
        @NotNull
        public static final String CATEGORY_EXCEPTION = "100160";
        @NotNull
        public static final ExceptionCategory INSTANCE = new ExceptionCategory();

        private ExceptionCategory() {
        }
    }
}
