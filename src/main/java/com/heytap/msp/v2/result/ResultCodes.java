/*
 * Defines result codes paired with message strings, one CODE_ and one MSG_ constant per outcome.
 * Zero means success, 4000 to 4010 cover parameter, privacy, upgrade, caller, kit and call-rate
 * failures, and 30512 marks a revoked privacy agreement.
 */
package com.heytap.msp.v2.result;

public class ResultCodes {

	/**
	 * Codes and messages are paired only by name, since nothing here links one to the other, so
	 * both must be edited together.
	 */
	public static final int CODE_SUCCESS = 0;
	public static final String MSG_SUCCESS = "success";

	/**
	 * The 4000 series runs without gaps from 4000 to 4010, and each value in it is unique.
	 */
	public static final int CODE_COMMON_PARAMS_MISSING = 4000;  
	public static final String MSG_COMMON_PARAMS_MISSING = "common params missing, please use MSP ApiProxy to wrap your module client";

	public static final int CODE_PRIVACY_NOT_AUTHORIZED = 4001 ;
	public static final String MSG_PRIVACY_NOT_AUTHORIZED = "Privacy policy is not authorized";

	public static final int CODE_UPGRADE_NEEDED = 4002 ;
	public static final String MSG_UPGRADE_NEEDED = "MSP need upgrade";

	public static final int CODE_UPGRADE_FAILED = 4003 ;
	public static final String MSG_UPGRADE_FAILED = "MSP upgrade fail";

	public static final int CODE_UPGRADE_CANCELLED = 4004 ;
	public static final String MSG_UPGRADE_CANCELLED = "MSP upgrade cancel";
	public static final int CODE_UPGRADE_UNKNOWN_ERROR = 4005;
	public static final String MSG_UPGRADE_UNKNOWN_ERROR = "MSP upgrade unknown error";
	public static final int CODE_INSTALLING = 4006 ;
	public static final String MSG_INSTALLING = "MSP is in installing";

	public static final int CODE_CALLING_PACKAGE_ERROR = 4007 ;
	public static final String MSG_CALLING_PACKAGE_ERROR = "Calling package error";

	public static final int CODE_KIT_NAME_EMPTY = 4008 ;
	public static final String MSG_KIT_NAME_EMPTY = "Kit name is empty";

	public static final int CODE_KIT_INFO_NULL = 4009 ;
	public static final String MSG_KIT_INFO_NULL = "Kit info is null";

	public static final int CODE_CALL_TOO_FREQUENT = 4010;
	public static final String MSG_CALL_TOO_FREQUENT = "call method too frequency";

	/**
	 * This code sits far outside the 4000 series, so a range check on 4000 to 4010 does not catch
	 * it.
	 */
	public static final int CODE_PRIVACY_REVOKED = 30512 ;  // 隐私撤销
	public static final String MSG_PRIVACY_REVOKED = "MSP revoke privacy agreement";

}
