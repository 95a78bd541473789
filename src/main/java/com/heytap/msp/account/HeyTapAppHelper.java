/*
 * Launches and probes for the account-center app through an implicit Intent whose action string is
 * produced at runtime by XOR helpers with key 8.
 */
package com.heytap.msp.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.platform.usercenter.basic.provider.UCCommonXor8Provider;
import com.platform.usercenter.tools.algorithm.XORUtils;

public class HeyTapAppHelper {
    public static void launchHeyTapApp(Context context) {
        Intent intent = new Intent();
        intent.setAction(XORUtils.encrypt("", 8));
        intent.putExtra("extra_request_from", "nearme_sdk");
        intent.putExtra("extra_package_name", context.getPackageName());
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when startActivity is
        // called from a non-Activity context.
        if (!(context instanceof Activity)) {
            intent.setFlags(268435456);
        }
        context.startActivity(intent);
    }

    public static boolean isSupportHeyTapApp(Context context) {
        boolean supported = false;
        try {
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY; a non-empty result means at least one
            // activity handles the action, and any exception is logged and reported as false.
            return context.getPackageManager().queryIntentActivities(new Intent(UCCommonXor8Provider.getNormalStrByDecryptXOR8("")), 65536).size() > 0 ? true : supported;
        } catch (Exception e) {
            StringBuilder message = new StringBuilder("isSupportHeyTapApp not support: ");
            message.append(e.getMessage());
            Log.e("ophelper", message.toString());
            return false;
        }
    }
}
