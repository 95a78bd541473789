package ids.helper;

import android.content.Context;

import ids.sdk.util.BasePanelAnimator;

/**
 * The device ids of the system's id service, read off the main thread; "" where the service or
 * the id is missing.
 */
public final class DeviceIdHelper {
    private DeviceIdHelper() {
    }

    public static synchronized void init(Context context) {
        IdHelper.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        IdHelper.useProvider = true;
        IdHelper.supported = IdSourceRouter.InstanceHolder.INSTANCE.isAvailable(IdHelper.appContext);
        IdHelper.initialized = true;
    }

    public static boolean isSupported() {
        return IdHelper.isSupported();
    }

    /** The standard device id (the GUID) for the tracking identity. */
    public static String getStdId(Context context) {
        return IdHelper.getId(BasePanelAnimator.TYPE_GUID, "GUID");
    }

    /** The id service is asked through a provider client closed after each call: nothing stays bound. */
    public static void release(Context context) {
    }

    public static String getOUID(Context context) {
        return IdHelper.getId(BasePanelAnimator.TYPE_OUID, "OUID");
    }

    public static boolean getOUIDStatus(Context context) {
        return Boolean.parseBoolean(IdHelper.getId(BasePanelAnimator.TYPE_OUID_STATUS, "OUID_STATUS"));
    }

    public static String getDUID(Context context) {
        return IdHelper.getId(BasePanelAnimator.TYPE_DUID, "DUID");
    }

    public static String getGUID(Context context) {
        return IdHelper.getId(BasePanelAnimator.TYPE_GUID, "GUID");
    }

    public static String getAUID(Context context) {
        return IdHelper.getId(BasePanelAnimator.TYPE_AUID, "AUID");
    }

    public static String getAPID(Context context) {
        return IdHelper.getId(BasePanelAnimator.TYPE_APID, "APID");
    }
}
