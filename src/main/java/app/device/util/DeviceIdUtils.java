/*
 * Builds a device identifier from a source string. Each byte that is not an ASCII letter or digit
 * is replaced, the device model is prepended, and the middle of the MD5 hex of that string is
 * taken. The result is the prefix plus that hash, a comma, and the Base64 of the hash. Blank or
 * null input is returned unchanged.
 */
package app.device.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import app.os.version.Base64Encoder;

public class DeviceIdUtils {
    private static String prefix = "G0";

    public DeviceIdUtils() {
    }

    private static boolean isAlphanumeric(byte b) {
        boolean result;
        // Accepts only the ASCII ranges 48-57, 97-122 and 65-90; any other byte, including each
        // byte of a multi-byte character, is rejected.
        if ((b < 48 || b > 57) && (b < 97 || b > 122) && (b < 65 || b > 90)) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public static boolean isBlank(String text) {
        boolean result = true;
        if (text != null) {
            // Text made only of whitespace counts as blank, so it skips id building.
            result = "".equals(text.trim());
        }

        return result;
    }

    @SuppressLint({"DefaultLocale"})
    public static String buildDeviceId(String source) {
        String result = source;
        if (!isBlank(source)) {
            byte[] bytes = source.getBytes();

            // Every byte that is not an ASCII letter or digit becomes '0'
            for(int i = 0; i < bytes.length; ++i) {
                if (!isAlphanumeric(bytes[i])) {
                    bytes[i] = 48;
                }
            }

            source = Build.MODEL + new String(bytes);
            source = Md5Utils.md5Short(source);
            String hash = source;
            // An empty hash from an unavailable MD5 gives the prefix, a comma and the encoding of
            // no bytes.
            if (TextUtils.isEmpty(source)) {
                hash = "";
            }

            source = prefix + hash;
            StringBuilder builder = new StringBuilder();
            builder.append(source);
            builder.append(",");
            builder.append(Base64Encoder.getStandard().encodeToString(hash.getBytes()));
            result = builder.toString();
        }

        return result;
    }
}
