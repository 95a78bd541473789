package com.heytap.msp.bean;

/** Stand-in for the client SDK's business part of a request: method, silent mode, minimum versions. */
public class BizRequest {
    private String methodName;
    private boolean silentMode;
    private String appMinVersion;
    private String moduleMinVersion;

    public String getMethodName() { return methodName; }
    public void setMethodName(String methodName) { this.methodName = methodName; }
    public boolean isSilentMode() { return silentMode; }
    public void setSilentMode(boolean silentMode) { this.silentMode = silentMode; }
    public String getAppMinVersion() { return appMinVersion; }
    public void setAppMinVersion(String v) { this.appMinVersion = v; }
    public String getModuleMinVersion() { return moduleMinVersion; }
    public void setModuleMinVersion(String v) { this.moduleMinVersion = v; }
}
