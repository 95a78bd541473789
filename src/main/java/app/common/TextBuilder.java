package app.common;

/**
 * String building helpers shared by the whole tree.
 */
public final class TextBuilder {

    private TextBuilder() {
    }

    /** The parts joined with nothing between them. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String concat3(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    /** The parts joined by single spaces, for log lines. */
    public static String buildLog(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /** A builder that already holds the start text, to append to. */
    public static StringBuilder create(Object start) {
        return new StringBuilder(String.valueOf(start));
    }

    public static StringBuilder newBuilder(Object start) {
        return create(start);
    }

    public static StringBuilder startBuilder(Object start) {
        return create(start);
    }

    public static StringBuilder concatWithLong(String before, long value, String after) {
        return create(before).append(value).append(after);
    }

    /** (to - from) * fraction + base: with base == from, the value a fraction of the way from "from" to "to". */
    public static float interpolate(float to, float from, float fraction, float base) {
        return (to - from) * fraction + base;
    }
}
