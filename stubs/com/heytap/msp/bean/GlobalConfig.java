/*
 * Stand-in for the platform server's global configuration of the client: how long it stays valid
 * (seconds) before the client asks again.
 */
package com.heytap.msp.bean;

public class GlobalConfig {
    private long expireIn = 3600L;

    public long getExpireIn() { return expireIn; }
    public void setExpireIn(long expireIn) { this.expireIn = expireIn; }

    @Override
    public String toString() { return "GlobalConfig{expireIn=" + expireIn + "}"; }
}
