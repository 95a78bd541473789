/*
 * Switches the SDK environment by reflection: setEnv writes the given value into a public static
 * ENV field, then swaps a private static base URL between the production and test hosts held in
 * AppConfig2, in the direction the value selects.
 */
package com.heytap.msp.sdk.test;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.Objects;

public final class MspEnvUtils {
  public static final MspEnvUtils INSTANCE = new MspEnvUtils();

  private MspEnvUtils() {
  }

  public static void setEnv(int env) {
    try {
      Class<?> envConstants = Class.forName("com.heytap.msp.sdk.base.common.EnvConstants");
      Field field = envConstants.getField("ENV");
      // The null target works only because ENV is a static field.
      field.setInt(null, env);

      Class<?> apiUtil = Class.forName("com.heytap.msp.sdk.common.utils.ApiUtil");
      Field apiUrlField = apiUtil.getDeclaredField("BASE_API_URL");
      apiUrlField.setAccessible(true);
      // A non-zero env switches the base URL to the test hosts, zero switches it back to production
      if (env != 0) {
        // Only an exact match to a known production host is replaced; any other URL is left
        // unchanged.
        Object url = apiUrlField.get(apiUtil);
        if (Objects.equals(url, AppConfig2.URL_CN_PROD)) {
          apiUrlField.set(apiUtil, AppConfig2.URL_CN_TEST);
        } else if (Objects.equals(url, AppConfig2.URL_INTL_PROD)) {
          apiUrlField.set(apiUtil, AppConfig2.URL_INTL_TEST);
        }
      } else {
        Object url = apiUrlField.get(apiUtil);
        if (Objects.equals(url, AppConfig2.URL_CN_TEST)) {
          apiUrlField.set(apiUtil, AppConfig2.URL_CN_PROD);
        } else if (Objects.equals(url, AppConfig2.URL_INTL_TEST)) {
          apiUrlField.set(apiUtil, AppConfig2.URL_INTL_PROD);
        }
      }
    } catch (Exception e) {
      Log.e("MspEnvUtils", "setupEnv", e);
    }
  }
}
