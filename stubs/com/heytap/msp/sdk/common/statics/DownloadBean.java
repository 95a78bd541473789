package com.heytap.msp.sdk.common.statics;

/** Stand-in for the client SDK's install-flow statistics record: app, business, step, reason. */
public class DownloadBean {
    public String appPackageName;
    public String bizNo;
    public int step;
    public String rsn;

    @Override
    public String toString() {
        return "DownloadBean{app=" + appPackageName + ", bizNo=" + bizNo + ", step=" + step + ", rsn=" + rsn + "}";
    }
}
