/*
 * Stand-in for the service platform client SDK's base of the modules' error-code tables.
 */
package com.heytap.msp.result;

public class BaseErrorCode {
}
