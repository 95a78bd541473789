package app.security.crypto;

import d.c0;
import d.m2.w.f0;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@c0(bv = {1, 0, 3}, d1 = {"\0\u0016\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0010\u0012\n\u0002\b\u0003\u001a\u0017\u0010\u0003\u001a\u00020\u00022\b\u0010\u0001\u001a\u0004\u0018\u00010\0\u00a2\u0006\u0004\b\u0003\u0010\u0004\u001a\u0017\u0010\u0006\u001a\u00020\u00022\b\u0010\u0005\u001a\u0004\u0018\u00010\0\u00a2\u0006\u0004\b\u0006\u0010\u0004\u001a\u0017\u0010\t\u001a\u0004\u0018\u00010\b2\u0006\u0010\u0007\u001a\u00020\0\u00a2\u0006\u0004\b\t\u0010\n\u00a8\u0006\u000b"}, d2 = {"", "ip", "", "a", "(Ljava/lang/String;)Z", "ipAddr", "b", "src", "", "c", "(Ljava/lang/String;)[B", "core-statistics_release"}, k = 2, mv = {1, 4, 0})
public final class IpUtils {
    public static final boolean isIp(@Nullable String ip) {
        if (ip == null) return false;
        return IpPatterns.INSTANCE.getIpPattern().matcher(new Regex("\\s").replace(ip, "")).matches();
    }

    public static final boolean isIpAddr(@Nullable String ipAddr) {
        if (ipAddr == null) return false;

        return IpPatterns.INSTANCE.getIpAddressPattern().matcher(ipAddr).matches();
    }

    // Parses a dotted IPv4 literal of one to four parts into four bytes, or returns null
    @Nullable
    public static final byte[] parseIpv4(@NotNull String src) {
        f0.q(src, "src");

        byte[] dst = new byte[4];
        int length = src.length();
        if ((length == 0) || (length > 15)) return null;

        long litr = 0L;
        int octet = 0;
        for (int i = 0; i < length; i++) {
            char c = src.charAt(i);
            if (c == '.') {
                if ((litr < 0L) || (litr > 255L) || (octet == 3)) return null;
                dst[0 + octet++] = (byte) (litr & 0xFF);
                litr = 0L;
                continue;
            } 
            int digit = Character.digit(c, 10);
            if (digit < 0) return null;
            litr *= 10L;
            litr += digit;
        }

        if ((litr < 0L) || (litr >= 1L << (4 - octet) * 8)) return null;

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
