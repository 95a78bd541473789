package com.heytap.msp.sdk.common.statics;

import android.content.Context;

import com.heytap.msp.sdk.base.common.log.MspLog;

/** Stand-in for the client SDK's statistics of the install flow and its requests: logged. */
public final class StatHelper {
    private static final String TAG = "MspStat";

    private StatHelper() {
    }

    public static void onNet(Context context, String url, String code, long cost, boolean success) {
        MspLog.info(TAG, "net " + url + " code=" + code + " cost=" + cost + " ok=" + success);
    }

    public static DownloadBean createDownloadBean(Context context, String appPackageName, String bizNo) {
        DownloadBean bean = new DownloadBean();
        bean.appPackageName = appPackageName;
        bean.bizNo = bizNo;
        return bean;
    }

    public static void onDownload(Context context, DownloadBean bean) {
        MspLog.info(TAG, "download " + bean);
    }
}
