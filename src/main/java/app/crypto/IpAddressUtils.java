/*
 * Validates IP address strings and parses dotted IPv4 text into four bytes. The two validators
 * match against patterns held by IpPatterns.instance, and isIpAddress accepts any string that
 * either of them accepts. toIpBytes is a separate hand-written parser that also takes shortened
 * forms, where the last number fills the remaining bytes.
 */
package app.crypto;

import java.util.regex.Matcher;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 正则判断IP地址类型
 */
public final class IpAddressUtils {
    public static final boolean isIpv4(@Nullable String ip) {
        if (ip == null)
            return false;
        Matcher matcher = IpPatterns.instance.getIpv4Pattern().matcher(new Regex("\\s").replace(ip, ""));
        return matcher.matches();
    }

    public static final boolean isIpAddress(@Nullable String ip) {
        return isIpv4(ip) || isIpv6(ip);
    }

    public static final boolean isIpv6(@Nullable String ipAddr) {
        if (ipAddr == null)
            return false;
        Matcher matcher = IpPatterns.instance.getIpv6Pattern().matcher(ipAddr);
        return matcher.matches();
    }

    @Nullable
    public static final byte[] toIpBytes(@NotNull String src) {
        Intrinsics.checkNotNullParameter(src, "src");
        byte[] result = new byte[4];
        final int srcLength = src.length();
        if (srcLength == 0 || srcLength > 15)
            return null;
        long tot = 0L;
        int part = 0;
        for (int i = 0; i < srcLength; i++) {
            char c = src.charAt(i);
            if (c == '.') {
                // A dot closes one leading byte, which must fit 0..255; a fourth dot means too
                // many parts.
                if (tot < 0L || tot > 255L || part == 3)
                    return null;
                result[part++] = (byte)(tot & 0xFF);
                tot = 0L;
                continue;
            }
            int k = Character.digit(c, 10);
            if (k < 0)
                return null;
            tot = tot * 10L + k;
        }
        // The last number fills every byte not set by a dot, so its limit is 2^(8*(4-part)); for
        // example, "10.65537" has one dot, stays under 2^24 and gives 10.1.0.1.
        if (tot < 0L || tot >= 1L << ((4 - part) * 8))
            return null;
        switch (part) {
            case 0:
                result[0] = (byte)((int)(tot >> 24 & 255L));
                result[1] = (byte)((int)(tot >> 16 & 255L));
                result[2] = (byte)((int)(tot >> 8 & 255L));
                result[3] = (byte)((int)(tot >> 0 & 255L));
                break;
            case 1:
                result[1] = (byte)((int)(tot >> 16 & 255L));
                result[2] = (byte)((int)(tot >> 8 & 255L));
                result[3] = (byte)((int)(tot >> 0 & 255L));
                break;
            case 2:
                result[2] = (byte)((int)(tot >> 8 & 255L));
                result[3] = (byte)((int)(tot >> 0 & 255L));
                break;
            case 3:
                result[3] = (byte)((int)(tot >> 0 & 255L));
                break;
        }
        return result;
    }
}
