package empowerment.basic;


public final class Constants2 {


    public static final class Web {
        @org.jetbrains.annotations.NotNull
        public static final String PARAM_URL = "gesdk_url";
        @org.jetbrains.annotations.NotNull
        public static final String PARAM_TITLE = "gesdk_title";
        @org.jetbrains.annotations.NotNull
        public static final Web INSTANCE = new Web();

        private Web () {
        }
    }
}
