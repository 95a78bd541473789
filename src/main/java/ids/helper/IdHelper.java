/*
 * Resolves an identifier value by key for a given type. It reads either through OuidProvider or
 * through LegacyIdSource, as the static useProvider flag decides. The provider path needs
 * supported to be set and a calling thread other than the main one, and getIds throws when the
 * type's status is not 10000. Failures log numeric codes under IDHelper and give an empty string
 * or false.
 */
package ids.helper;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import ids.sdk.util.BasePanelAnimator;
import ids.sdk.util.LegacyIdSource;

import java.util.HashMap;
import java.util.List;

public class IdHelper {

    /**
     * Both getId and isSupported log 1001 and return early until this is true.
     */
    public static boolean initialized;
    public static boolean supported;
    public static boolean useProvider;
    public static Context appContext;

    public static String getId(int type, String id) {
        String resolved;
        String str = "";
        if (!initialized) {
            Log.e("IDHelper", "1001");
            return "";
        }
        HashMap<String, String> map;
        if (useProvider) {
            // Returns an empty string unless supported is set and the call runs off the main
            // thread.
            if (!checkMainThread()) {
                return "";
            }
            map = getIds(type);
        } else {
            map = LegacyIdSource.getIds(type);
        }
        // An absent or null value yields the empty string, never null.
        if (map.get(id) != null) {
            resolved = map.get(id);
        } else {
            resolved = str;
        }
        return resolved;
    }

    public static HashMap<String, String> getIds(int idType) {
        int status = BasePanelAnimator.getStatus(idType);
        // Any status other than 10000 is reported as an error
        if (status != 10000) {
            throw new RuntimeException("" + status);
        }
        List<String> idList = BasePanelAnimator.getIdList(idType);
        return OuidProvider.InstanceHolder.INSTANCE.collectIds(appContext, idList);
    }

    public static boolean checkMainThread() {
        String logMessage;
        if (!supported) {
            logMessage = "1002";
        } else if (Looper.myLooper() != Looper.getMainLooper()) {
            return true;
        } else {
            logMessage = "1003";
        }
        Log.e("IDHelper", logMessage);
        return false;
    }

    public static boolean isSupported() {
        boolean z;
        if (!initialized) {
            Log.e("IDHelper", "1001");
            return false;
        } else if (useProvider) {
            return supported;
        } else {
            // An uninitialized legacy source is only logged, and the result still comes from its
            // flags.
            if (!LegacyIdSource.initialized) {
                Log.e("IDHelper", "1001");
            }
            if (LegacyIdSource.supported || LegacyIdSource.enabled) {
                z = true;
            } else {
                z = false;
            }
            return z;
        }
    }
}
