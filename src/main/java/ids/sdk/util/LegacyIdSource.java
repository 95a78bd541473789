package ids.sdk.util;

import java.util.HashMap;

/**
 * The id source of systems without the id service provider: none on this host, so it is neither
 * initialised nor supported and answers no ids.
 */
public final class LegacyIdSource {
    public static boolean initialized;
    public static boolean supported;
    public static boolean enabled;

    private LegacyIdSource() {
    }

    public static HashMap<String, String> getIds(int type) {
        return new HashMap<>();
    }
}
