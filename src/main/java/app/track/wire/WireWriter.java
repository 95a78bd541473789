/*
 * Writes protobuf wire primitives to the given sink, with static helpers that compute encoded
 * sizes and zigzag transforms without writing. Tags are built as (fieldNumber << 3) | encoding
 * value and written as varints: seven bits per byte, low group first, with the high bit set on
 * every byte but the last.
 */
package app.track.wire;

import com.heytap.nearx.protobuff.wire.FieldEncoding;

import g.n;

import java.io.IOException;

import okio.ByteString;

public final class WireWriter {
    private final n sink;

    public WireWriter(n sink) {
        this.sink = sink;
    }

    public static int decodeZigZag32(int n) {
        // -(n & 1) is all ones for odd n and flips the halved value, so 3 decodes to -2 and 4 to
        // 2.
        return -(n & 1) ^ (n >>> 1);
    }

    public static long decodeZigZag64(long n) {
        return -(n & 1) ^ (n >>> 1);
    }

    public static int encodeZigZag32(int n) {
        // n >> 31 is all ones for negatives, so -1 maps to 1, 1 to 2 and -2 to 3, keeping small
        // magnitudes short.
        return (n << 1) ^ (n >> 31);
    }

    public static long encodeZigZag64(long n) {
        return (n << 1) ^ (n >> 63);
    }

    /**
     * The size must match writeInt32, which writes negative values as ten-byte 64-bit varints.
     */
    public static int int32Size(int value) {
        if (value >= 0) {
            return varint32Size(value);
        }
        // Must sign-extend.
        return 10;
    }

    private static int makeTag(int fieldNumber, FieldEncoding fieldEncoding) {
        return (fieldNumber << 3) | fieldEncoding.value;
    }

    public static int tagSize(int fieldNumber) {
        // The encoding bits sit below bit 7 and never change the size, so VARINT gives the size
        // for every encoding. Field 15 gives tag 120, one byte; field 16 gives 128, two bytes.
        return varint32Size(makeTag(fieldNumber, FieldEncoding.VARINT));
    }

    // Counts UTF-8 bytes; an unpaired surrogate counts as one byte.
    public static int utf8Size(String string) {
        int sum = 0;
        for (int i = 0, length = string.length(); i < length; i++) {
            char ch = string.charAt(i);
            if (ch < 0x80) {
                sum++;
            } else if (ch < 0x800) {
                sum += 2;
            } else if (ch < Character.MIN_HIGH_SURROGATE || ch > Character.MAX_LOW_SURROGATE) {
                sum += 3;
            } else if (ch > Character.MAX_HIGH_SURROGATE
                    || i + 1 == length
                    || string.charAt(i + 1) < Character.MIN_LOW_SURROGATE
                    || string.charAt(i + 1) > Character.MAX_LOW_SURROGATE) {

                sum++;
            } else {
                // A valid high and low surrogate pair encodes one supplementary code point in four
                // bytes, and the low half is skipped.
                sum += 4;
                i++;
            }
        }
        return sum;
    }

    public static int varint32Size(int value) {
        // Each mask tests for bits above the next 7-bit group. 300 has bit 8 set, so it fails the
        // first test and passes the second, giving 2 bytes; any negative value takes 5.
        if ((value & (~0 << 7)) == 0) return 1;
        if ((value & (~0 << 14)) == 0) return 2;
        if ((value & (~0 << 21)) == 0) return 3;
        if ((value & (~0 << 28)) == 0) return 4;
        return 5;
    }

    public static int varint64Size(long value) {
        if ((value & (~0L << 7)) == 0L) return 1;
        if ((value & (~0L << 14)) == 0L) return 2;
        if ((value & (~0L << 21)) == 0L) return 3;
        if ((value & (~0L << 28)) == 0L) return 4;
        if ((value & (~0L << 35)) == 0L) return 5;
        if ((value & (~0L << 42)) == 0L) return 6;
        if ((value & (~0L << 49)) == 0L) return 7;
        if ((value & (~0L << 56)) == 0L) return 8;
        if ((value & (~0L << 63)) == 0L) return 9;
        return 10;
    }

    public void writeBytes(ByteString value) throws IOException {
        sink.A1(value);
    }

    public void writeFixed32(int value) throws IOException {
        sink.V(value);
    }

    public void writeFixed64(long value) throws IOException {
        sink.N(value);
    }

    /**
     * Writes {@code value} as a possibly-negative integer.
     */
    public void writeInt32(int value) throws IOException {
        if (value >= 0) {
            writeVarint32(value);
        } else {
            // Must sign-extend.
            writeVarint64(value);
        }
    }

    public void writeString(String value) throws IOException {
        sink.B0(value);
    }

    public void writeTag(int fieldNumber, FieldEncoding fieldEncoding) throws IOException {
        writeVarint32(makeTag(fieldNumber, fieldEncoding));
    }

    public void writeVarint32(int value) throws IOException {
        while ((value & ~0x7f) != 0) {
            // The unsigned shift lets negative values end after five bytes, and 300 writes 0xAC
            // then 0x02.
            sink.X((value & 0x7f) | 0x80);
            value >>>= 7;
        }
        sink.X(value);
    }

    public void writeVarint64(long value) throws IOException {
        while ((value & ~0x7fL) != 0) {
            // Only the low seven bits of the int cast are used, and -1 takes ten bytes, the last
            // being 0x01.
            sink.X((((int) value) & 0x7f) | 0x80);
            value >>>= 7;
        }
        sink.X((int) value);
    }
}
