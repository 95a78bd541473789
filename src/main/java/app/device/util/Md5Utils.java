/*
 * Computes the MD5 of a string as lower-case hex. It also gives a 16-character short form, which
 * DeviceIdUtils uses for ids.
 */
package app.device.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public Md5Utils() {
    }

    // Lower-case hex MD5 of the text, or "" if MD5 is unavailable
    public static String md5(String text) {
        String empty = "";

        String result;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // across devices.
            digest.update(text.getBytes());
            byte[] bytes = digest.digest();
            StringBuilder builder = new StringBuilder();
            int length = bytes.length;

            for(int i = 0; i < length; ++i) {
                int value = bytes[i];
                // Java bytes are signed, so adding 256 maps, for example, -1 to 255 and gives
                // toHexString the unsigned value.
                if (value < 0) {
                    value += 256;
                }

                // Pads single-digit values, for example 10 becomes "0a", so 16 bytes always give
                // 32 characters.
                if (value < 16) {
                    builder.append("0");
                }

                builder.append(Integer.toHexString(value));
            }

            result = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            result = empty;
        }

        return result;
    }

    // Middle 16 hex characters of the MD5 hash
    public static String md5Short(String text) {
        String hash = md5(text);
        text = hash;
        if (!TextUtils.isEmpty(hash)) {
            // Takes characters 8 through 23 of the 32. An empty hash is passed through as is.
            text = hash.substring(8, 24);
        }

        return text;
    }
}
