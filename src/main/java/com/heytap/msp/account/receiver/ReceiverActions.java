package com.heytap.msp.account.receiver;

/**
 * Broadcast actions of the account module.
 */
public final class ReceiverActions {
    public static final String ACTION_LOGOUT = "com.heytap.msp.account.action.LOGOUT";

    private ReceiverActions() {
    }
}
