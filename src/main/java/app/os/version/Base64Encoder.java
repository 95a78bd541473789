/*
 * Encodes bytes as Base64 text held in byte arrays. It can use the standard or the URL-safe
 * alphabet, add '=' padding or not, and wrap lines or not. Each public entry point first sizes the
 * output with encodedLength and then hands the work to encodeChunks. encodeChunks writes whole
 * 3-byte groups as 4 characters, inserts the separator after each full line, and finishes any 1 or
 * 2 leftover bytes. Instances are immutable: STANDARD is padded with no wrapping, and
 * withoutPadding derives an unpadded copy. Both alphabets are built in the static initializer
 * before STANDARD is created.
 */
package app.os.version;

import android.os.Build;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Base64;

/**
 * Base64编码类
 */
public class Base64Encoder {
    /**
     * Index-to-character table filled in the static block: A-Z for 0-25, a-z for 26-51, 0-9 for
     * 52-61, then '+' and '/' at 62 and 63.
     */
    private static final char[] STANDARD_ALPHABET;
    /**
     * Same as the standard table, except that indexes 62 and 63 are '-' and '_'.
     */
    private static final char[] URL_SAFE_ALPHABET;
    private static final int BYTE_MASK = 255;
    private static final int SIX_BIT_MASK = 63;
    private static final int TRIPLET_SIZE = 3;
    public static final Base64Encoder STANDARD;
    /**
     * Bytes written after each full output line. They are only read when lineLength is positive,
     * which is why STANDARD can hold null here.
     */
    private final byte[] lineSeparator;
    /**
     * Output characters per line before a separator; zero or negative turns wrapping off. Only a
     * multiple of 4 can match the full-line check in encodeChunks, because each pass produces
     * lineLength/4*4 characters.
     */
    private final int lineLength;
    private final boolean padded;
    private final boolean urlSafe;

    private Base64Encoder(boolean urlSafe, byte[] lineSeparator, int lineLength, boolean padded) {
        this.urlSafe = urlSafe;
        this.lineSeparator = lineSeparator;
        this.lineLength = lineLength;
        this.padded = padded;
    }

    /**
     * Writes the encoding of src[srcOffset, srcLimit) into dst starting at index 0 and returns the
     * number of bytes written. dst must already be large enough, as sized by encodedLength.
     */
    private int encodeChunks(byte[] src, byte[] dst, int srcOffset, int srcLimit) {
        char[] base64Alphabet = this.urlSafe ? URL_SAFE_ALPHABET : STANDARD_ALPHABET;
        // Only whole triplets go through the main loop. For 10 input bytes chunkSize is 9, and the
        // last byte is left to the tail code below.
        int chunkSize = (srcLimit - srcOffset) / 3 * 3;
        int fullLimit = srcOffset + chunkSize;
        // With wrapping, each pass covers one line: lineLength 76 gives 57 input bytes, which
        // encode to exactly 76 characters.
        if (this.lineLength > 0 && chunkSize > this.lineLength / 4 * 3) {
            chunkSize = this.lineLength / 4 * 3;
        }
        int dstIndex = 0;
        int srcIndex = srcOffset;
        while (srcIndex < fullLimit) {
            int chunkLimit = Math.min(srcIndex + chunkSize, fullLimit);
            for (int c = srcIndex; c < chunkLimit; c += 3) {
                // Packs three bytes into a 24-bit value, then uses four 6-bit slices as alphabet
                // indexes. Masking with 255 stops negative bytes from sign-extending into the
                // upper bits.
                int bits = ((src[c] & 255) << 16) | ((src[c + 1] & 255) << 8) | (src[c + 2] & 255);
                dst[dstIndex++] = (byte) base64Alphabet[(bits >>> 18) & SIX_BIT_MASK];
                dst[dstIndex++] = (byte) base64Alphabet[(bits >>> 12) & SIX_BIT_MASK];
                dst[dstIndex++] = (byte) base64Alphabet[(bits >>> 6) & SIX_BIT_MASK];
                dst[dstIndex++] = (byte) base64Alphabet[bits & SIX_BIT_MASK];
            }
            // Characters produced by this pass. This equals lineLength only when the pass filled a
            // whole line, so a short final pass gets no separator.
            int chunkChars = (chunkLimit - srcIndex) / 3 * 4;
            srcIndex = chunkLimit;
            // 写满一行且后面还有数据时插入换行分隔符
            if (chunkChars == this.lineLength && srcIndex < srcLimit) {
                for (byte b : this.lineSeparator) {
                    dst[dstIndex] = b;
                    dstIndex++;
                }
            }
        }
        // One or two bytes remain. One byte gives two characters: 0x4D yields 'T' (77>>2=19) and
        // 'Q' ((77<<4)&63=16), plus '==' when padded. Two bytes give three characters plus one
        // '='.
        if (srcIndex < srcLimit) {
            int b1 = src[srcIndex++] & 255;
            dst[dstIndex++] = (byte) base64Alphabet[b1 >> 2];
            if (srcIndex == srcLimit) {
                dst[dstIndex++] = (byte) base64Alphabet[(b1 << 4) & SIX_BIT_MASK];
                if (this.padded) {
                    dst[dstIndex++] = (byte) 61;
                    dst[dstIndex++] = (byte) 61;
                }
            } else {
                int b2 = src[srcIndex] & 255;
                dst[dstIndex++] = (byte) base64Alphabet[((b1 << 4) & SIX_BIT_MASK) | (b2 >> 4)];
                dst[dstIndex++] = (byte) base64Alphabet[(b2 << 2) & SIX_BIT_MASK];
                if (this.padded) {
                    dst[dstIndex] = (byte) 61;
                    dstIndex++;
                }
            }
        }
        return dstIndex;
    }

    /**
     * Predicts the output size. Padded, every started triplet costs 4, so 5 bytes give (7/3)<<2 =
     * 8; unpadded, 5 bytes give 4 + (2+1) = 7. With wrapping, separators go between lines but not
     * after the last: 100 characters at 76 per line add (99/76)=1 separator.
     */
    private final int encodedLength(int originalLength) {
        if (this.padded) {
            originalLength = ((originalLength + 2) / 3) << 2;
        } else {
            originalLength = ((originalLength / 3) << 2) + (originalLength % 3 > 0 ? (originalLength % 3) + 1 : 0);
        }
        if (this.lineLength <= 0) {
            return originalLength;
        }
        return originalLength + (((originalLength - 1) / this.lineLength) * this.lineSeparator.length);
    }

    /**
     * Encodes all of src into the start of dst and returns the count written. Throws
     * IllegalArgumentException when dst is shorter than the predicted length.
     */
    public int encodeInto(byte[] src, byte[] dst) {
        int length = encodedLength(src.length);
        if (dst.length < length) {
            throw new IllegalArgumentException("src length too long!");
        }
        return encodeChunks(src, dst, 0, src.length);
    }

    /**
     * Encodes the buffer's remaining bytes and returns a new buffer over the result; in both
     * branches src ends with its position at its limit. Array-backed buffers are read in place
     * using arrayOffset plus position and limit, while others are first copied out with get.
     */
    public ByteBuffer encodeBuffer(ByteBuffer src) {
        int length = encodedLength(src.remaining());
        byte[] dst = new byte[length];
        int ret;
        if (src.hasArray()) {
            ret = encodeChunks(src.array(), dst, src.arrayOffset() + src.position(), src.arrayOffset() + src.limit());
            ((Buffer) src).position(src.limit());
        } else {
            int srcRemaining = src.remaining();
            byte[] array = new byte[srcRemaining];
            src.get(array);
            ret = encodeChunks(array, dst, 0, srcRemaining);
        }
        // Trims dst when the count actually written differs from the prediction.
        if (ret != length) {
            dst = Arrays.copyOf(dst, ret);
        }
        return ByteBuffer.wrap(dst);
    }

    public byte[] encodeBytes(byte[] src) {
        int length = encodedLength(src.length);
        byte[] dst = new byte[length];
        int ret = encodeChunks(src, dst, 0, src.length);
        if (ret != length) {
            return Arrays.copyOf(dst, ret);
        }
        return dst;
    }

    /**
     * Returns this when already unpadded; otherwise returns a copy that keeps the alphabet choice
     * and wrapping settings.
     */
    public Base64Encoder withoutPadding() {
        if (this.padded) {
            return new Base64Encoder(this.urlSafe, this.lineSeparator, this.lineLength, false);
        }
        return this;
    }

    public static Base64Encoder getStandard() {
        return STANDARD;
    }

    /**
     * On API 26 and above the platform's basic java.util.Base64 encoder is used, so this
     * instance's alphabet, padding and wrapping settings only apply on older versions. The
     * four-argument String constructor turns each byte into a char with a zero high byte, which
     * maps the ASCII output one-to-one.
     */
    public String encodeToString(byte[] src) {
        byte[] encode;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            encode = encodeBytes(src);
        } else {
            encode = Base64.getEncoder().encode(src);
        }
        return new String(encode, 0, 0, encode.length);
    }

    static {
        char[] uppers = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
        char[] lowers = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
        char[] digits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        char[] symbols = new char[]{'+', '/'};
        char[] urlsafe_symbols = new char[]{'-', '_'};
        STANDARD_ALPHABET = new char[64];
        URL_SAFE_ALPHABET = new char[STANDARD_ALPHABET.length];
        for (int i = 0; i < 26; i++) {
            STANDARD_ALPHABET[i] = uppers[i];
            URL_SAFE_ALPHABET[i] = uppers[i];
        }
        for (int i2 = 0; i2 < 26; i2++) {
            STANDARD_ALPHABET[i2 + 26] = lowers[i2];
            URL_SAFE_ALPHABET[i2 + 26] = lowers[i2];
        }
        for (int i3 = 0; i3 < 10; i3++) {
            STANDARD_ALPHABET[i3 + 52] = digits[i3];
            URL_SAFE_ALPHABET[i3 + 52] = digits[i3];
        }
        for (int i4 = 0; i4 < 2; i4++) {
            STANDARD_ALPHABET[i4 + 62] = symbols[i4];
            URL_SAFE_ALPHABET[i4 + 62] = urlsafe_symbols[i4];
        }
        // Standard alphabet, no separator, -1 to disable wrapping, and padding on.
        STANDARD = new Base64Encoder(false, null, -1, true);
    }
}
