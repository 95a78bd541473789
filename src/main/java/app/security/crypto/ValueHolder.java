/*
 * Holds a static long that the class initializer sets through init and that any caller can replace
 * with setValue.
 */
package app.security.crypto;

public class ValueHolder {
    public static long value;

    static {
        init();
    }

    private static void init() {
        setValue(120305L);
    }

    public static void setValue(long value) {
        ValueHolder.value = value;
    }
}
