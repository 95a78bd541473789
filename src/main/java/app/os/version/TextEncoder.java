/*
 * Turns text into UTF-8 bytes and returns their padded, unwrapped standard Base64 encoding.
 */
package app.os.version;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Base64;

public final class TextEncoder {
    public static final TextEncoder INSTANCE = new TextEncoder();

    private TextEncoder() {
    }

    /**
     * API 26 and above uses java.util.Base64, while older versions use Base64Encoder's STANDARD
     * encoder. Both pad and neither wraps, so the output is the same.
     */
    public final byte[] encodeUtf8Base64(String text) throws UnsupportedEncodingException {
        Charset forName = Charset.forName("UTF-8");
        byte[] bytes = text.getBytes(forName);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Base64.getEncoder().encode(bytes) : Base64Encoder.getStandard().encodeBytes(bytes);
    }
}
