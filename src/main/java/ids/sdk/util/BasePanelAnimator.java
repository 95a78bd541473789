package ids.sdk.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The id types the id service answers: per type its status (10000 = available), the id names it
 * covers and how long each id may be cached.
 */
public final class BasePanelAnimator {
    public static final int STATUS_OK = 10000;
    public static final int STATUS_UNKNOWN_TYPE = 10001;

    public static final int TYPE_OUID = 1;
    public static final int TYPE_DUID = 2;
    public static final int TYPE_GUID = 3;
    public static final int TYPE_AUID = 4;
    public static final int TYPE_APID = 5;
    public static final int TYPE_OUID_STATUS = 6;

    private static final String[] NAMES = {null, "OUID", "DUID", "GUID", "AUID", "APID", "OUID_STATUS"};
    private static final long DAY = 24L * 60 * 60 * 1000;

    private BasePanelAnimator() {
    }

    public static int getStatus(int type) {
        return type > 0 && type < NAMES.length ? STATUS_OK : STATUS_UNKNOWN_TYPE;
    }

    /** A fresh, changeable list of the id names of this type. */
    public static List<String> getIdList(int type) {
        List<String> list = new ArrayList<>();
        if (getStatus(type) == STATUS_OK) {
            list.add(NAMES[type]);
        }
        return list;
    }

    /** Cache time of an id: the OUID status a minute (the user may switch it), the ids a day. */
    public static long getTtl(String key) {
        return "OUID_STATUS".equals(key) ? 60_000L : DAY;
    }
}
