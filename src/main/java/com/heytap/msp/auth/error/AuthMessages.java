/*
 * Message text reported with a failed auth result.
 */
package com.heytap.msp.auth.error;

public class AuthMessages {
    public static final String MESSAGE_AUTH_FAILED = "auth failed";
}
