/*
 * Holds compile-time build constants for a release build, plus the production and test base URLs
 * that MspEnvUtils matches against and swaps between when the environment changes.
 */
package com.heytap.msp.sdk.test;

public final class AppConfig2 {
  // Fields from the variant
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.heytap.msp.sdk.test";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "emptyName";
  public static final String URL_CN_TEST = "https://test-cn.example";
  public static final String URL_CN_PROD = "https://prod-cn.example";
  public static final String URL_INTL_TEST = "https://test-intl.example";
  public static final String URL_INTL_PROD = "https://prod-intl.example";
}
