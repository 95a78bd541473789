/*
 * Encrypts and decrypts strings with AES in CTR mode without padding, using a 16-byte key built
 * from the UTF-8 bytes of a key string. encrypt puts a fresh random IV from generateIv in front of
 * the ciphertext and Base64-encodes the pair. decrypt first tries the Base64 path; when that gives
 * null or an empty string, it falls back to decryptWithIso88591, which reads each char as one byte
 * and reuses the key bytes as the IV. Each method returns the source unchanged when source or key
 * is empty, and returns null after logging when any step throws.
 */
package app.security.crypto;

import android.util.Base64;

import androidx.annotation.VisibleForTesting;

import com.oplus.nearx.track.internal.utils.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A stateless singleton reached through INSTANCE; the private constructor means no other instance
 * can be created.
 */
public final class AesUtils {
    private static final String TRANSFORMATION_CTR_NO_PADDING = "AES/CTR/NoPadding";
    private static final String KEY_ALGORITHM = "AES";
    private static final int SIZE_IV = 16;
    private static final String TAG = "AESUtils";
    private static final int VERSION_CODE_BASE64_SUPPORT = 30301;
    @NotNull
    private static final Charset CHARSET_UTF_8;
    @NotNull
    private static final Charset CHARSET_ISO_8859_1;
    @NotNull
    public static final AesUtils INSTANCE;

    static {
        INSTANCE = new AesUtils();
        CHARSET_UTF_8 = Charsets.UTF_8;
        CHARSET_ISO_8859_1 = Charsets.ISO_8859_1;
    }

    private AesUtils() {
    }

    @Nullable
    public final String decrypt(@NotNull String source, @NotNull String key,
                                int encryptType) {
        String res = this.decryptWithBase64(source, key, encryptType);
        // A null result, including one from a logged failure, and an empty result both send the
        // same source and key to the ISO-8859-1 path, and that result is returned as is.
        if (res == null || res.length() == 0) {
            res = this.decryptWithIso88591(source, key);
        }
        return res;
    }

    /**
     * encryptType为1时，输入的前16字节为IV；否则以密钥作为IV。
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @Nullable
    public final String decryptWithBase64(@Nullable String source, @NotNull String key,
                                          int encryptType) {
        // The source comes back unchanged, so a null source yields null and an empty key leaves
        // the input undecrypted.
        if (source == null || source.length() == 0 || key.length() == 0) {
            return source;
        }
        String res;
        try {
            byte[] keyBytes = key.getBytes(Charsets.UTF_8);
            // key padded or truncated to 16 bytes
            byte[] keyData = new byte[16];
            // Copies at most 16 bytes and leaves the rest zero: a 3-byte key fills keyData[0..2]
            // and leaves 13 zero bytes, while keys that share their first 16 bytes give the same
            // AES key.
            for (int i = 0; i < keyBytes.length && i < 16; i++) {
                keyData[i] = keyBytes[i];
            }
            // Flag 2 is Base64.NO_WRAP, which matches the flag encryptWithBase64 uses when
            // encoding.
            byte[] input = Base64.decode(source, 2);
            SecretKeySpec keySpec = new SecretKeySpec(keyData, "AES");
            boolean withIv = encryptType == 1;
            byte[] ivData = keyData;

            // With encryptType 1, the first 16 decoded bytes are the IV and the rest is the
            // ciphertext, the layout encryptWithBase64 writes. Input shorter than 16 bytes makes
            // copyOfRange throw, which ends in the catch with a null result.
            if (withIv) {
                ivData = ArraysKt.copyOfRange(input, 0, 16);
            }

            if (withIv) {
                input = ArraysKt.copyOfRange(input, 16, input.length);
            }

            IvParameterSpec ivSpec = new IvParameterSpec(ivData);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            // Mode 2 is Cipher.DECRYPT_MODE. In CTR without padding the output length equals the
            // input length: 16 IV bytes plus 5 cipher bytes decrypt to 5 plaintext bytes.
            cipher.init(2, keySpec, ivSpec);
            byte[] original = cipher.doFinal(input);
            res = new String(original, CHARSET_UTF_8);
        } catch (Throwable error) {
            StringBuilder message = new StringBuilder();
            message.append("decryptWithBase64: error=");
            message.append(TrackExtKt2.getStackMsg(error));
            TrackExtKt2.getLogger().error("AESUtils", message.toString(), null, null);
            res = null;
        }

        return res;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @Nullable
    public final String decryptWithIso88591(@NotNull String source, @NotNull String key) {
        if (source.length() == 0 || key.length() == 0) {
            return source;
        }
        String res;
        try {
            // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so ciphertext stored as
            // a string by encryptWithIso88591 comes back byte for byte; chars above 255 would be
            // replaced and break the data.
            byte[] data = source.getBytes(CHARSET_ISO_8859_1);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            byte[] keyBytes = key.getBytes(Charsets.UTF_8);
            // key padded or truncated to 16 bytes, also used as IV
            byte[] keyData = new byte[16];
            for (int i = 0; i < keyBytes.length && i < 16; i++) {
                keyData[i] = keyBytes[i];
            }

            // The padded key is also the IV here, so this path reads back only what
            // encryptWithIso88591 produced with the same key.
            cipher.init(2, new SecretKeySpec(keyData, "AES"), new IvParameterSpec(keyData));
            byte[] decrypted = cipher.doFinal(data);
            // Decoding as ISO-8859-1 rather than UTF-8 matches encryptWithIso88591, which also
            // read its plaintext as ISO-8859-1.
            res = new String(decrypted, CHARSET_ISO_8859_1);
        } catch (Throwable error) {
            StringBuilder message = new StringBuilder();
            message.append("decryptWithISO8859: error=");
            message.append(TrackExtKt2.getStackMsg(error));
            TrackExtKt2.getLogger().error("AESUtils", message.toString(), null, null);
            res = null;
        }

        return res;
    }

    @Nullable
    public final String encrypt(@NotNull String source, @NotNull String key) {
        // Each call draws a new IV, so the same text encrypts to different outputs; decrypt reads
        // these back only when given encryptType 1.
        return this.encryptWithBase64(source, key, this.generateIv());
    }

    /**
     * 使用AES、CTR、NoPadding模式，加密source，如果异常则返回null；source或key为空时返回source。
     *
     * @param source 需加密的数据
     * @param key    AES主密钥
     * @param iv     AES算法偏移量。长度需为16。
     * @return 加密后的数据：BASE64(IV+CIPHERTEXT)。
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @Nullable
    public final String encryptWithBase64(@NotNull String source, @NotNull String key,
                                          @NotNull byte[] iv) {
        if (source.length() == 0 || key.length() == 0) {
            return source;
        }
        String res;
        try {
            byte[] keyBytes = key.getBytes(Charsets.UTF_8);
            // key padded or truncated to 16 bytes
            byte[] keyData = new byte[16];
            for (int i = 0; i < keyBytes.length && i < 16; i++) {
                keyData[i] = keyBytes[i];
            }

            SecretKeySpec keySpec = new SecretKeySpec(keyData, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE; an iv that is not 16 bytes long makes init throw, and
            // the method then returns null.
            cipher.init(1, keySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(source.getBytes(CHARSET_UTF_8));
            // The output is the IV followed by the ciphertext: a 16-byte IV and a 5-byte UTF-8
            // source fill 21 bytes, which Base64 without wrapping turns into 28 chars.
            ByteBuffer buffer = ByteBuffer.allocate(iv.length + encrypted.length);
            buffer.put(iv);
            buffer.put(encrypted);
            res = Base64.encodeToString(buffer.array(), 2);
        } catch (Throwable error) {
            StringBuilder message = new StringBuilder();
            message.append("encryptWithBase64: error=");
            message.append(TrackExtKt2.getStackMsg(error));
            TrackExtKt2.getLogger().error("AESUtils", message.toString(), null, null);
            res = null;
        }

        return res;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @Nullable
    public final String encryptWithIso88591(@NotNull String source, @NotNull String key) {
        if (source.length() == 0 || key.length() == 0) {
            return source;
        }
        String res;
        try {
            byte[] data = source.getBytes(CHARSET_ISO_8859_1);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            byte[] keyBytes = key.getBytes(Charsets.UTF_8);
            // key padded or truncated to 16 bytes, also used as IV
            byte[] keyData = new byte[16];
            for (int i = 0; i < keyBytes.length && i < 16; i++) {
                keyData[i] = keyBytes[i];
            }

            cipher.init(1, new SecretKeySpec(keyData, "AES"), new IvParameterSpec(keyData));
            byte[] encrypted = cipher.doFinal(data);
            // The ciphertext is stored as one char per byte, so the result may hold control chars;
            // decryptWithIso88591 with the same key reverses it.
            res = new String(encrypted, CHARSET_ISO_8859_1);
        } catch (Throwable error) {
            StringBuilder message = new StringBuilder();
            message.append("encryptWithISO8859: error=");
            message.append(TrackExtKt2.getStackMsg(error));
            TrackExtKt2.getLogger().error("AESUtils", message.toString(), null, null);
            res = null;
        }

        return res;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @NotNull
    public final byte[] generateIv() {
        byte[] iv = new byte[16];
        // SecureRandom fills all 16 bytes, and a new instance on each call leaves no state shared
        // between callers.
        new SecureRandom().nextBytes(iv);
        return iv;
    }
}
