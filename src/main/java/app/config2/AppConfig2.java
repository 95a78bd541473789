/*
 * Holds fixed build settings: a debug switch, identifier strings, a key string and a default flag.
 * The primitive and String fields are compile-time constants, so Java copies their values into any
 * class that reads them.
 */
package app.config2;

public final class AppConfig2 {

    static public final boolean isDebug = false;

    public static final String domain = "com.heytap.nearx.ralrivo.domain";

    public static final String buildType = "release";

    public static final String channel = "unspecified";

    public static final String publicKey = "3059301306072a8648ce3d020106082a8648ce3d0301070342000458cb8f2f16eb356643b9bc7b7251091dc62d40bebe6daedc0572f93faaeeaa30d0972756dae4e181a450e195e3c41aecdafdcb9bfef9739427edeb5eec8d39da";

    /**
     * This is a boxed Boolean, so unlike the fields above it is not a compile-time constant and is
     * read at run time.
     */
    public static final Boolean defaultFlag = false;
}
