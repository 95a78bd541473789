/*
 * Stand-in for the client SDK's server addresses. The base is the test environment's platform
 * server where the system property "msp.api.url" names one, else the production host; the SDK's
 * env switch (MspEnvUtils) moves it between the production and test hosts.
 */
package com.heytap.msp.sdk.common.utils;

import com.heytap.msp.sdk.test.AppConfig2;

public final class ApiUtil {
    public static final String PROP_API_URL = "msp.api.url";
    private static String BASE_API_URL = AppConfig2.URL_CN_PROD;

    private ApiUtil() {
    }

    private static String base() {
        return System.getProperty(PROP_API_URL, BASE_API_URL);
    }

    public static String getGlobalConfigUrl() {
        return base() + "/api/sdk/config/global";
    }

    public static String getCompatibleUrl() {
        return base() + "/api/sdk/config/compatible";
    }

    public static String getDownloadAppUrl() {
        return base() + "/api/sdk/app/download";
    }
}
