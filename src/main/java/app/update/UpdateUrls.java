/*
 * Builds check-update URLs by decoding one of two encoded hosts with StringDecoder and appending a
 * path built from UPDATE_PATH_FORMAT. The format's %s slot takes an optional extra path segment.
 */
package app.update;

public class UpdateUrls {

    // Encoded base hosts, decoded at runtime by StringDecoder
    private static final int[] encodedOverrideHost = {
            121, 101, 101, 97, 98, 43, 62, 62, 112, 97, 97, 60, 114, 126, 127, 119, 63, 102, 112, 127, 104, 126, 125, 63, 114, 126, 124
    };

    private static final int[] encodedDefaultHost = {
            121, 101, 101, 97, 98, 43, 62, 62, 114, 125, 126, 100, 117, 114, 126, 127, 119, 60, 112, 97, 97, 60, 114, 127, 63, 121, 116, 104, 101, 112, 97, 124, 126, 115, 120, 63, 114, 126, 124
    };

    /**
     * The %s sits right before checkUpdate, so an inserted segment needs its own trailing slash.
     * An empty string yields /v5/sdk/checkUpdate.
     */
    private static final String UPDATE_PATH_FORMAT = "/v5/sdk/%scheckUpdate";
    /**
     * Every getBaseUrl and getCheckUpdateUrl call overwrites this field, so it holds only the last
     * decoded host.
     */
    private static String baseUrl;

    public static String getBaseUrl(Boolean useOverrideHost) {
        baseUrl = StringDecoder.decodeParts(encodedDefaultHost);
        // The default host is always decoded first and replaced when the flag is true. A null
        // Boolean here throws NullPointerException on unboxing.
        if (useOverrideHost) {
            baseUrl = StringDecoder.decodeParts(encodedOverrideHost);
        }
        return baseUrl + String.format(UPDATE_PATH_FORMAT, "");
    }

    public static String appendCheckUpdatePath(String url) {
        return url + String.format(UPDATE_PATH_FORMAT, "");
    }

    public static String getCheckUpdateUrl(Boolean useOverrideHost, String path) {
        baseUrl = StringDecoder.decodeParts(encodedDefaultHost);
        if (useOverrideHost) {
            baseUrl = StringDecoder.decodeParts(encodedOverrideHost);
        }
        return baseUrl + String.format(UPDATE_PATH_FORMAT, path);
    }

    /**
     * The baseUrl parameter shadows the static field, which this method leaves untouched.
     */
    public static String appendFormattedCheckUpdatePath(String baseUrl, String format) {
        return baseUrl + String.format(UPDATE_PATH_FORMAT, format);
    }

    public static String formatString(String format, String args) {
        return String.format(format, args);
    }
}
