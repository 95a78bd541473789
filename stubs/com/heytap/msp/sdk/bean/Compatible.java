package com.heytap.msp.sdk.bean;

/** Stand-in for the platform server's route answer for one business: use the app or not, valid for expireIn s. */
public class Compatible {
    private long expireIn;
    private int routeApp;

    public long getExpireIn() { return expireIn; }
    public void setExpireIn(long expireIn) { this.expireIn = expireIn; }
    public int getRouteApp() { return routeApp; }
    public void setRouteApp(int routeApp) { this.routeApp = routeApp; }

    public boolean routeApp() { return routeApp == 1; }
}
