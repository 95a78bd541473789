package lib.utils;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u0005\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u0012\n\u0002\b\r\u001a\u0015\u0010\u0002\u001a\u00020\u00002\u0006\u0010\u0001\u001a\u00020\0\u00a2\u0006\u0004\b\u0002\u0010\u0003\u001a\u0015\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0005\u001a\u00020\u0004\u00a2\u0006\u0004\b\u0007\u0010\b\u001a\u0015\u0010\u000b\u001a\u00020\u00002\u0006\u0010\n\u001a\u00020\t\u00a2\u0006\u0004\b\u000b\u0010\f\u001a\u0017\u0010\u000e\u001a\u0004\u0018\u00010\t2\u0006\u0010\r\u001a\u00020\0\u00a2\u0006\u0004\b\u000e\u0010\u000f\u001a\u001d\u0010\u0012\u001a\u00020\u00002\u0006\u0010\u0010\u001a\u00020\t2\u0006\u0010\u0011\u001a\u00020\0\u00a2\u0006\u0004\b\u0012\u0010\u0013\u001a\u0015\u0010\u0015\u001a\u00020\u00002\u0006\u0010\u0014\u001a\u00020\t\u00a2\u0006\u0004\b\u0015\u0010\f\u00a8\u0006\u0016",
    d2 = {"", "string", "f", "(Ljava/lang/String;)Ljava/lang/String;", "", "character", "", "e", "(B)Z", "", "buf", "a", "([B)Ljava/lang/String;", "src", "d", "(Ljava/lang/String;)[B", "data", "key", "c", "([BLjava/lang/String;)Ljava/lang/String;", "by", "b", "lib_utils_release"},
    k = 2, mv = {1, 4, 0})
public final class CodecUtilsKt {
    public static final boolean isAlphanumeric(byte character) {
        return character >= (byte)48 && character <= (byte)57 ||
                character >= (byte)97 && character <= (byte)122 ||
                character >= (byte)65 && character <= (byte)90 /* A-Z */;
    }

    /**
     * 不支持taag非数字/字母的字符，将非数字/字母的字符一律替换为0
     *
     * @param string 需要替换的字符串
     * @return 返回结果
     */
    @NotNull
    public static final String replaceNonAlphanumeric(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "string");
        Charset utf8 = Charsets.UTF_8;
        byte[] bytes = string.getBytes(utf8);
        Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");

        int length = bytes.length;

        for(int i = 0; i < length; ++i) {
            if (!isAlphanumeric(bytes[i])) {
                bytes[i] = (byte)48;
            }
        }

        String result = new String(bytes, utf8);
        return result;
    }

    /** 将字节数组转为小写十六进制字符串 */
    @NotNull
    public static final String toHexString(@NotNull byte[] buf) {
        Intrinsics.checkParameterIsNotNull(buf, "buf");
        StringBuffer strbuf = new StringBuffer(buf.length * 2);


        int i;
        for(i = 0; i < buf.length; ++i) {
            if (((int)buf[i] & 255) < 16) {
                strbuf.append("0");
            }

            strbuf.append(Long.toString((long)((int)buf[i]) & 255L, 16));
        }

        String hex = strbuf.toString();
        Intrinsics.checkExpressionValueIsNotNull(hex, "strbuf.toString()");
        return hex;
    }

    @NotNull
    public static final String bytesToString(@NotNull byte[] by) {
        Intrinsics.checkParameterIsNotNull(by, "by");
        Charset charset = Charset.forName("utf-8");
        Intrinsics.checkExpressionValueIsNotNull(charset, "Charset.forName(\"utf-8\")");
        return new String(by, charset);
    }

    @NotNull
    public static final String hmacSha1(@NotNull byte[] data, @NotNull String key) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(key, "key");

        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            Charset charset = Charset.forName("UTF-8");
            Intrinsics.checkExpressionValueIsNotNull(charset, "Charset.forName(charsetName)");
            byte[] keyBytes = key.getBytes(charset);
            Intrinsics.checkExpressionValueIsNotNull(keyBytes, "(this as java.lang.String).getBytes(charset)");
            String algorithm = mac.getAlgorithm();
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, algorithm);
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(data);
            Intrinsics.checkExpressionValueIsNotNull(rawHmac, "mac.doFinal(data)");
            return toHexString(rawHmac);
        } catch (Exception e) {
            throw new RuntimeException("HMAC-SHA1 encode error", e);
        }
    }

    /** 将十六进制字符串解析为字节数组，空串返回null */
    @Nullable
    public static final byte[] hexToBytes(@NotNull String src) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        if (src.length() < 1) {
            return null;
        } else {
            byte[] encrypted = new byte[src.length() / 2];
            int j = src.length() / 2;

            for(int i = 0; i < j; ++i) {
                int offset = i * 2;
                String digit = src.substring(offset, offset + 1);
                Intrinsics.checkExpressionValueIsNotNull(digit, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                int high = Integer.parseInt(digit, 16);
                digit = src.substring(offset + 1, offset + 2);
                Intrinsics.checkExpressionValueIsNotNull(digit, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                int low = Integer.parseInt(digit, 16);
                encrypted[i] = (byte)(high * 16 + low);
            }

            return encrypted;
        }
    }
}
