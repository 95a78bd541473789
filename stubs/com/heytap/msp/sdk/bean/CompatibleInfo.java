package com.heytap.msp.sdk.bean;

/** Stand-in for the client facts a route request carries: the calling package and the platform app's presence. */
public class CompatibleInfo {
    public String packageName;
    public boolean platformInstalled;

    public String getPackageName() { return packageName; }
    public boolean isPlatformInstalled() { return platformInstalled; }
}
