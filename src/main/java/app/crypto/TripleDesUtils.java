/*
 * Performs 3DES (DESede) encryption and decryption in CBC mode with PKCS5 padding, and generates
 * random DESede keys. Raw key bytes become a Key through keyOf, which delegates to the private
 * createSecretKey. TripleDesCipher calls keyOf on every encrypt or decrypt and builds a fresh
 * Cipher for that one call, so no cipher state is shared between calls. Every caught failure is
 * rethrown wrapped in a RuntimeException.
 */
package app.crypto;

import kotlin.jvm.internal.Intrinsics;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.jetbrains.annotations.NotNull;

/**
 * 3DES(DESede)算法(加密/解密)
 */
public final class TripleDesUtils {
    public static final TripleDesUtils instance = new TripleDesUtils();

    private TripleDesUtils() { }

    /**
     * This static entry point lets the nested TripleDesCipher reach the private key builder
     * through the shared instance.
     */
    public static final Key keyOf(TripleDesUtils utils, byte[] key) {
        return utils.createSecretKey(key);
    }

    private final Key createSecretKey(byte[] key) {
        try {
            // DESedeKeySpec reads the first 24 bytes of the array; a shorter array throws
            // InvalidKeyException, which surfaces as a RuntimeException.
            DESedeKeySpec sks = new DESedeKeySpec(key);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");

            SecretKey secretKey = keyFactory.generateSecret(sks);
            Intrinsics.checkNotNullExpressionValue(secretKey, "keyFactory.generateSecret(dks)");
            return secretKey;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @NotNull
    public final byte[] generateKeyBytes(int limit) {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("DESede");
            // limit is passed as the key size in bits; a size the provider rejects is wrapped in a
            // RuntimeException.
            generator.init(limit);
            SecretKey secretKey = generator.generateKey();
            Intrinsics.checkNotNullExpressionValue(secretKey, "secretKey");
            byte[] encoded = secretKey.getEncoded();
            Intrinsics.checkNotNullExpressionValue(encoded, "secretKey.encoded");
            return encoded;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static final class TripleDesCipher {
        public static final TripleDesCipher instance = new TripleDesCipher();
        @NotNull
        private static final String algorithm = "DESede/CBC/PKCS5Padding"; //NON-NLS

        private TripleDesCipher() { }

        @NotNull
        public final byte[] encrypt(@NotNull byte[] data, @NotNull byte[] key, @NotNull byte[] iv) {
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(iv, "iv");
            try {
                Key secretKey = keyOf(TripleDesUtils.instance, key);
                Cipher cipher = Cipher.getInstance(algorithm);
                // Mode 1 is Cipher.ENCRYPT_MODE. The IV must be 8 bytes, the DESede block size.
                // With padding, the output is the input length rounded up to the next multiple of
                // 8, so 13 bytes give 16 and 16 bytes give 24.
                cipher.init(1, secretKey, new IvParameterSpec(iv));
                byte[] encryptData = cipher.doFinal(data);
                Intrinsics.checkNotNullExpressionValue(encryptData, "cipher.doFinal(data)");
                return encryptData;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @NotNull
        public final byte[] decrypt(@NotNull byte[] data, @NotNull byte[] key, @NotNull byte[] iv) {
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(iv, "iv");
            try {
                Key secretKey = keyOf(TripleDesUtils.instance, key);
                Cipher cipher = Cipher.getInstance(algorithm);
                // Mode 2 is Cipher.DECRYPT_MODE. The key and IV must equal those used to encrypt;
                // a wrong key or truncated input usually fails the padding check and surfaces as a
                // RuntimeException.
                cipher.init(2, secretKey, new IvParameterSpec(iv));
                byte[] decryptData = cipher.doFinal(data);
                Intrinsics.checkNotNullExpressionValue(decryptData, "cipher.doFinal(data)");
                return decryptData;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @NotNull
        public final String getAlgorithm() {
            return algorithm;
        }
    }
}
