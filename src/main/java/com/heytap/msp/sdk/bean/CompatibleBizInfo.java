/*
 * Serializable holder for a business's app version, number and SDK version, with a fastjson
 * mapping and plain getters and setters.
 */
package com.heytap.msp.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CompatibleBizInfo implements Serializable {
    private static final long serialVersionUID = -3433944415711374331L;
    /**
     * fastjson reads and writes this field under the JSON key "appVersion"; the other two fields
     * use their own names.
     */
    @JSONField(name = "appVersion")
    public String bizAppVersion;
    public String bizNo;
    public String bizSdkVersion;

    public CompatibleBizInfo() {
    }

    /**
     * The arguments are, in order, app version, business number and SDK version.
     */
    public CompatibleBizInfo(String str, String str2, String str3) {
        this.bizAppVersion = str;
        this.bizNo = str2;
        this.bizSdkVersion = str3;
    }

    public String getBizAppVersion() {
        return this.bizAppVersion;
    }

    public String getBizNo() {
        return this.bizNo;
    }

    public String getBizSdkVersion() {
        return this.bizSdkVersion;
    }

    public void setBizAppVersion(String str) {
        this.bizAppVersion = str;
    }

    public void setBizNo(String str) {
        this.bizNo = str;
    }

    public void setBizSdkVersion(String str) {
        this.bizSdkVersion = str;
    }
}
