package empowerment.base.config;


import org.jetbrains.annotations.NotNull;

public final class Categories {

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
