package com.heytap.msp.sdk.base.common;

/** Stand-in for the platform's per-service texts of the install dialogs (title, retention dialog). */
public class DialogResourceConfig {
    private String title;
    private String installContent;
    private String retentionContent;
    private String retentionConfirm;
    private String retentionCancel;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getInstallContent() { return installContent; }
    public void setInstallContent(String v) { this.installContent = v; }
    public String getRetentionContent() { return retentionContent; }
    public void setRetentionContent(String v) { this.retentionContent = v; }
    public String getRetentionConfirm() { return retentionConfirm; }
    public void setRetentionConfirm(String v) { this.retentionConfirm = v; }
    public String getRetentionCancel() { return retentionCancel; }
    public void setRetentionCancel(String v) { this.retentionCancel = v; }
}
