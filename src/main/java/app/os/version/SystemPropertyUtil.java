/*
 * Reads Android system properties by key as strings, booleans, ints or longs through
 * SystemProperties, using the supplied default when a key is unset. Each method first asks
 * VersionUtils.isOs7Supported and throws a plain checked Exception when it returns false, so every
 * caller must catch Exception.
 */
package app.os.version;

import android.os.Build;
import android.os.SystemProperties;

import androidx.annotation.RequiresApi;

/**
 * 访问系统 SystemProperties 属性的工具类
 */
public class SystemPropertyUtil {

    private SystemPropertyUtil() {
        // utility class
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static String get(String key) throws Exception {
        if (!VersionUtils.isOs7Supported()) {
            // The check is repeated in every method because each one calls SystemProperties
            // directly.
            throw new Exception("not supported before L");
        }

        // An unset key comes back as an empty string, not null.
        return SystemProperties.get(key);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static String getOrDefault(String key, String defaultVal) throws Exception {
        if (!VersionUtils.isOs7Supported()) {
            throw new Exception("not supported before L");
        }

        return SystemProperties.get(key, defaultVal);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean getBoolean(String key, boolean defaultValue) throws Exception {
        if (!VersionUtils.isOs7Supported()) {
            throw new Exception("not supported before L");
        }

        // A value that is not recognised as a boolean yields defaultValue.
        return SystemProperties.getBoolean(key, defaultValue);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static int getInt(String key, int defaultValue) throws Exception {
        if (!VersionUtils.isOs7Supported()) {
            throw new Exception("not supported before L");
        }

        // A value that does not parse as an int, such as "abc", yields defaultValue.
        return SystemProperties.getInt(key, defaultValue);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static long getLong(String key, long defaultValue) throws Exception {
        if (!VersionUtils.isOs7Supported()) {
            throw new Exception("not supported before L");
        }

        return SystemProperties.getLong(key, defaultValue);
    }
}
