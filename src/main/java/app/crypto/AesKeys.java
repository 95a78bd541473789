/*
 * Generates random AES keys and encrypts or decrypts byte arrays with them in CBC or GCM mode,
 * through three stateless singletons. In each cipher class, a method taking a hex-string key
 * converts it with CodecUtilsKt.hexToBytes and delegates to a method taking raw key bytes, which
 * builds a fresh Cipher for each call. CBC takes its IV from the caller. GCM writes a 12-byte IV
 * ahead of the ciphertext on encryption and reads it back from there on decryption. Checked
 * failures are rethrown wrapped in RuntimeException.
 */
package app.crypto;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.jetbrains.annotations.NotNull;

public final class AesKeys {
    public static final AesKeys INSTANCE = new AesKeys();

    private AesKeys(){};

    @NotNull
    public final byte[] generateKey(int size) {
        try {
            KeyGenerator kgen;
            kgen = KeyGenerator.getInstance("AES");
            kgen.init(size);
            SecretKey skey = kgen.generateKey();
            return skey.getEncoded();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The IV given to each method must be 16 bytes, the AES block size, and decryption needs the
     * same IV that was used to encrypt.
     */
    public static final class CbcCipher {
        public static final CbcCipher INSTANCE = new CbcCipher();

        private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

        private CbcCipher() {
        }

        /**
         * @param encryptedData data encoded by aes algorithm, while key format is hex-string
         * @param key           hex-string key, no prefix like "0x"
         */
        @NotNull
        public final byte[] decrypt(@NotNull final byte[] encryptedData, @NotNull String key, @NotNull byte[] iv) {
            // An empty key makes hexToBytes return null, which leads to the
            // IllegalArgumentException below; non-hex characters fail inside hexToBytes instead.
            byte[] keyBytes = CodecUtilsKt.hexToBytes(key);
            if (keyBytes != null) return decryptWithKey(encryptedData, keyBytes, iv);
            throw new IllegalArgumentException("wrong key format");
        }

        @NotNull
        public final byte[] decryptWithKey(@NotNull final byte[] encryptedData, @NotNull byte[] keyBytes, @NotNull byte[] iv) {
            try {
                SecretKeySpec key = new SecretKeySpec(keyBytes, AesKeys.KEY_STORE_ALGORITHM);

                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

                // A wrong key, a wrong IV or damaged input usually fails the padding check here,
                // and that failure arrives wrapped in RuntimeException.
                return cipher.doFinal(encryptedData);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * @param data data to be encrypted
         * @param key  hex-string key, no prefix like "0x"
         * @return encrypted data
         */
        @NotNull
        public final byte[] encrypt(@NotNull final byte[] data, @NotNull final String key, @NotNull byte[] iv) {
            byte[] keyBytes = CodecUtilsKt.hexToBytes(key);
            if (keyBytes != null) return encryptWithKey(data, keyBytes, iv);
            throw new IllegalArgumentException("wrong key format");
        }

        @NotNull
        public final byte[] encryptWithKey(@NotNull final byte[] data, @NotNull final byte[] keyBytes, @NotNull byte[] iv) {
            try {
                SecretKeySpec key = new SecretKeySpec(keyBytes, AesKeys.KEY_STORE_ALGORITHM);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));

                // PKCS5 padding rounds up to the next whole 16-byte block and always adds at least
                // one byte: 5 bytes of input give 16, and 16 bytes give 32.
                return cipher.doFinal(data);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * Each message carries everything but the key: the first 12 bytes are the IV, and the rest is
     * ciphertext followed by a 16-byte authentication tag.
     */
    public static final class GcmCipher {
        public static final GcmCipher INSTANCE = new GcmCipher();

        private static final String TRANSFORMATION = "AES/GCM/NoPadding";

        private GcmCipher() {
        }

        private final AlgorithmParameterSpec gcmParameterSpec(byte[] iv, int offset, int len) {
            // The first argument is the tag length in bits, and 128 bits matches the 16-byte tag;
            // the IV is read as len bytes starting at offset.
            return new GCMParameterSpec(128, iv, offset, len);
        }

        /**
         * @param encryptedData data encoded by aes algorithm, while key format is hex-string
         * @param key           hex-string key, no prefix like "0x"
         */
        @NotNull
        @androidx.annotation.RequiresApi(19)
        public final byte[] decrypt(@NotNull final byte[] encryptedData, @NotNull final String key) {
            byte[] keyBytes = CodecUtilsKt.hexToBytes(key);
            if (keyBytes != null) return decryptWithKey(encryptedData, keyBytes);
            throw new IllegalArgumentException("wrong key format");
        }

        @NotNull
        @androidx.annotation.RequiresApi(19)
        public final byte[] decryptWithKey(@NotNull final byte[] encryptedData, @NotNull final byte[] keyBytes) {
            // input layout: 12-byte IV, then ciphertext with 16-byte tag
            if (encryptedData.length < 12 + 16) throw new IllegalArgumentException();
            try {
                SecretKeySpec key = new SecretKeySpec(keyBytes, AesKeys.KEY_STORE_ALGORITHM);

                // Takes the IV from the first 12 bytes of the input itself.
                AlgorithmParameterSpec spec = gcmParameterSpec(encryptedData, 0, 12);

                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, key, spec);

                // Skips the 12 IV bytes and decrypts the rest; a tag mismatch from a wrong key or
                // altered bytes throws here, wrapped in RuntimeException.
                return cipher.doFinal(encryptedData, 12, encryptedData.length - 12);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * @param data data to be encrypted
         * @param key  hex-string key, no prefix like "0x"
         * @return encrypted data
         */
        @NotNull
        @androidx.annotation.RequiresApi(19)
        public final byte[] encrypt(@NotNull final byte[] data, @NotNull final String key) {
            byte[] keyBytes = CodecUtilsKt.hexToBytes(key);
            if (keyBytes != null) return encryptWithKey(data, keyBytes);
            throw new IllegalArgumentException("wrong key format");
        }

        @NotNull
        @androidx.annotation.RequiresApi(19)
        public final byte[] encryptWithKey(@NotNull byte[] data, @NotNull byte[] keyBytes) {
            try {
                SecretKeySpec key = new SecretKeySpec(keyBytes, AesKeys.KEY_STORE_ALGORITHM);

                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                // No IV is supplied, so the provider picks a random one on each call; getIV
                // returns it so it can be stored with the output.
                cipher.init(Cipher.ENCRYPT_MODE, key);

                final byte[] iv = cipher.getIV();

                final byte[] encryptedData = cipher.doFinal(data);

                // output layout: 12-byte IV, then ciphertext with 16-byte tag
                byte[] results = new byte[data.length + 12 + 16];

                // For 5 bytes of data, doFinal returns 21 bytes (ciphertext plus tag), so the
                // result is 12 + 21 = 33 bytes with the IV first.
                System.arraycopy(iv, 0, results, 0, 12);
                System.arraycopy(encryptedData, 0, results, 12, encryptedData.length);

                return results;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Algorithm name passed to every SecretKeySpec built above.
     */
    private static final String KEY_STORE_ALGORITHM = "AES";
}
