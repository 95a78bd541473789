/*
 * Static helpers that convert between bytes and text: lowercase hex encoding and decoding, UTF-8
 * decoding, an HMAC-SHA1 digest rendered as hex, and a filter that turns non-alphanumeric bytes
 * into '0'. AesKeys uses hexToBytes to turn hex-string keys into key bytes.
 */
package app.crypto;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CodecUtilsKt {

    @NotNull
    public static final String toHex(@NotNull byte[] buf) {
        StringBuffer strbuf = new StringBuffer(buf.length * 2);
        for (int i = 0; i < buf.length; i++) {
            // Values below 0x10 get a leading zero so each byte takes exactly two characters: 0x0A
            // gives "0a", and -1 masks to 255, giving "ff".
            if (((int) buf[i] & 0xff) < 0x10)
                strbuf.append("0");
            strbuf.append(Long.toString((int) buf[i] & 0xff, 16));
        }
        String hexStr = strbuf.toString();
        return hexStr;
    }


    @NotNull
    public static final String bytesToUtf8(@NotNull final byte[] by) {
        return new String(by, Charset.forName("utf-8"));
    }

    @NotNull
    public static final String hmacSha1(@NotNull final byte[] data, @NotNull final String key) {
        try {
            final Mac mac = Mac.getInstance("HmacSHA1");
            // The UTF-8 bytes of the key string form the MAC key; the 20-byte digest becomes 40
            // hex characters.
            byte[] secretByte = key.getBytes(Charset.forName("UTF-8"));
            mac.init(new SecretKeySpec(secretByte, mac.getAlgorithm()));

            byte[] digest = mac.doFinal(data);
            return toHex(digest);
        } catch (final Exception e) {
            throw new RuntimeException("HMAC-SHA1 encode error", e);
        }
    }

    @Nullable
    public static final byte[] hexToBytes(@NotNull final String src) {
        // Empty input returns null. An odd trailing character is ignored, so "abc" yields one
        // byte, and a non-hex character makes parseInt throw NumberFormatException.
        if (src.length() < 1) return null;
        byte[] encrypted = new byte[src.length() / 2];
        for (int i = 0; i < src.length() / 2; i++) {
            int high = Integer.parseInt(src.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(src.substring(i * 2 + 1, i * 2 + 2), 16);
            // For example, "1f" gives 1 * 16 + 15 = 31.
            encrypted[i] = (byte) (high * 16 + low);
        }

        return encrypted;
    }

    public static final boolean isAlphanumeric(byte character) {
        // Bytes are signed, so every byte of a multi-byte UTF-8 sequence is negative and falls
        // outside all three ASCII ranges.
        return (character >= 48 && character <= 57) || (character >= 97 && character <= 122) || (character >= 65 && character <= 90);
    }

    @NotNull
    public static final String zeroNonAlphanumeric(@NotNull final String string) {
        byte[] byteString = string.getBytes(Charsets.UTF_8);
        int len = byteString.length;
        for (int i = 0; i < len; i++) {
            if (!isAlphanumeric(byteString[i])) {
                // 48 is '0'. Because the check runs per byte, "é" (two UTF-8 bytes) becomes "00",
                // and "a-b" becomes "a0b".
                byteString[i] = (byte) (48);
            }
        }

        return new String(byteString, Charsets.UTF_8);
    }
}
