package com.heytap.msp.bean;

/** Stand-in for the client SDK's request head: trace, SDK versions, business number, calling app. */
public class BaseRequest {
    private String traceId;
    private String baseSdkVersion;
    private String sdkVersion;
    private String bizNo;
    private String appId;
    private String appPackageName;
    private String originAppPackageName;

    public String getTraceId() { return traceId; }
    public void setTraceId(String traceId) { this.traceId = traceId; }
    public String getBaseSdkVersion() { return baseSdkVersion; }
    public void setBaseSdkVersion(String v) { this.baseSdkVersion = v; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String v) { this.sdkVersion = v; }
    public String getBizNo() { return bizNo; }
    public void setBizNo(String bizNo) { this.bizNo = bizNo; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppPackageName() { return appPackageName; }
    public void setAppPackageName(String appPackageName) { this.appPackageName = appPackageName; }
    public String getOriginAppPackageName() { return originAppPackageName; }
    public void setOriginAppPackageName(String v) { this.originAppPackageName = v; }
}
