/*
 * Result code 20601, for a failed auth call.
 */
package com.heytap.msp.auth.error;

import com.heytap.msp.result.BaseErrorCode;

public class AuthErrorCode extends BaseErrorCode {
    /**
     * auth fail
     */
    public static final int ERROR_AUTH_FAILED = 20601;
}
