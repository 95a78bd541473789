package com.heytap.msp.result;

/**
 * Stand-in for the service platform client SDK's base of the modules' error-code tables.
 */
public class BaseErrorCode {
}
