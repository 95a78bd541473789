/*
 * An enum of three API environments: RELEASE, TEST and DEV.
 */
package com.heytap.httpdns.env

enum class ApiEnv { RELEASE, TEST, DEV }
