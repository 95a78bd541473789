package com.oplus.game.empowerment.account;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.oplus.game.empowerment.account";
  public static final String APP_LOG_TAG = "GameEmpowerment";
  public static final String BUILD_TYPE = "release";

  public static final String SDK_NAME = "web-api-sdk";

  public static final String SDK_VERSION = "1.04.07-SNAPSHOT";

}
