/*
 * Validates strings as IPv4 or IPv6 addresses using patterns from IpPatterns, and parses dotted
 * IPv4 literals into four bytes. isIp strips all whitespace before matching, while isIpAddr
 * matches the input unchanged. Both return false for null.
 */
package app.security.crypto;

import app.crypto.IpPatterns;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IpUtils {
    public static final boolean isIp(@Nullable String ip) {
        if (ip == null) return false;
        return IpPatterns.instance.getIpv4Pattern().matcher(new Regex("\\s").replace(ip, "")).matches();
    }

    public static final boolean isIpAddr(@Nullable String ipAddr) {
        if (ipAddr == null) return false;

        return IpPatterns.instance.getIpv6Pattern().matcher(ipAddr).matches();
    }

    // Parses a dotted IPv4 literal of one to four parts into four bytes, or returns null
    @Nullable
    public static final byte[] parseIpv4(@NotNull String src) {
        Intrinsics.checkNotNullParameter(src, "src");

        byte[] dst = new byte[4];
        int length = src.length();
        if ((length == 0) || (length > 15)) return null;

        long litr = 0L;
        int octet = 0;
        boolean newOctet = true;
        for (int i = 0; i < length; i++) {
            char c = src.charAt(i);
            if (c == '.') {
                // Rejects an empty part (a leading or doubled dot), a non-final part above 255,
                // and a fourth dot.
                if (newOctet || (litr < 0L) || (litr > 255L) || (octet == 3)) return null;
                dst[0 + octet++] = (byte) (litr & 0xFF);
                litr = 0L;
                newOctet = true;
                continue;
            } 
            // Character.digit also accepts non-ASCII Unicode decimal digits, and returns -1 for
            // signs, spaces and letters.
            int digit = Character.digit(c, 10);
            if (digit < 0) return null;
            litr *= 10L;
            litr += digit;
            newOctet = false;
        }

        if (newOctet || (litr < 0L) || (litr >= 1L << (4 - octet) * 8)) return null;

        // For a single part, "3232235777" (0xC0A80101) yields 192.168.1.1. For "10.1", dst[0] is
        // 10, dst[1] and dst[2] stay 0, and dst[3] is 1.
        if (octet == 0) {
            dst[0] = (byte) (litr >> 24 & 0xFF);
            dst[1] = (byte) (litr >> 16 & 0xFF);
            dst[2] = (byte) (litr >> 8 & 0xFF);
            dst[3] = (byte) (litr >> 0 & 0xFF);
        } else if (octet == 1) {
            dst[1] = (byte) (litr >> 16 & 0xFF);
            dst[2] = (byte) (litr >> 8 & 0xFF);
            dst[3] = (byte) (litr >> 0 & 0xFF);
        } else if (octet == 2) {
            dst[2] = (byte) (litr >> 8 & 0xFF);
            dst[3] = (byte) (litr >> 0 & 0xFF);
        } else if (octet == 3) dst[3] = (byte) (litr >> 0 & 0xFF);

        return dst;
    }
}
