/*
 * Stand-in for the account app client's dispatcher of account-app pages; the host registers its
 * own page handlers, or none (null).
 */
package com.heytap.usercenter.accountsdk;

public final class UCDispatcherManager {
    private static final UCDispatcherManager INSTANCE = new UCDispatcherManager();
    private Object dispatcher;
    private Object callback;

    public static UCDispatcherManager getInstance() { return INSTANCE; }

    public void register(Object dispatcher, Object callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }
}
