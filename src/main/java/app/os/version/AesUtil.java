/*
 * Encrypts and decrypts strings with AES/ECB/PKCS5Padding, taking the key as Base64 text and
 * carrying ciphertext as lowercase hex. encrypt runs the cipher and then hex-encodes the result
 * with bytesToHex. decrypt reverses this by hex-decoding with hexToBytes before running the
 * cipher. generateKey returns a fresh random key in the Base64 form both methods accept.
 */
package app.os.version;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * Reads two hex digits per byte, so "0aff" gives {0x0a, -1} after byteValue wraps 255. An odd
     * trailing digit is dropped by the integer division, and a non-hex pair throws
     * NumberFormatException.
     */
    private static byte[] hexToBytes(String s) {
        byte data[] = new byte[s.length() / 2];
        for (int i = 0; i < data.length; i++) {
            Integer step1 = Integer.valueOf(s.substring(i * 2, i * 2 + 2), 16);
            data[i] = step1.byteValue();
        }
        return data;
    }

    /**
     * 解密. 输入base64加密后的数据 key, 和hex格式秘文
     */
    public static String decrypt(String keyStr, String cipherText) throws Exception {
        // 将16进制的数据解码成byte数组
        byte[] encrypted1 = hexToBytes(cipherText);

        // base64 格式密钥
        byte[] raw = Base64.decode(keyStr, Base64.NO_WRAP);
        // The decoded key length picks AES-128/192/256, and any other length makes init throw
        // InvalidKeyException.
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);

        // 解密
        byte[] original = cipher.doFinal(encrypted1);
        // 解密结果转换为字符串
        String originalString = new String(original);
        return originalString;
    }

    private static String bytesToHex(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder(data.length * 2);
        int v;
        String hexArray = "0123456789abcdef";

        for (int j = 0; j < data.length; j++) {
            // A shift on a byte sign-extends, so the mask keeps only the high nibble: 0xAB is -85,
            // >> 4 gives -6, and & 0x0F gives 10, which maps to 'a'.
            v = data[j] >> 4 & 0x0F; // 取高位
            stringBuilder.append(hexArray.charAt(v));
            v = data[j] & 0x0F; // 取低位
            stringBuilder.append(hexArray.charAt(v));
        }
        return stringBuilder.toString();
    }

    /**
     * 加密. 输入base64加密后的数据 key, 和utf8格式明文
     */
    public static String encrypt(String keyStr, String plainText) throws Exception {
        // base64 格式密钥
        byte[] raw = Base64.decode(keyStr, Base64.NO_WRAP);
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

        // Padding always adds 1 to 16 bytes, so 5 input bytes give 16 output bytes and 16 give 32,
        // which becomes 64 hex characters.
        byte[] encrypted = cipher.doFinal(plainText.getBytes());
        return bytesToHex(encrypted); // 加密数组, 转换为hex
    }

    public static String generateKey(byte[] aesIv) throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        SecureRandom random = new SecureRandom();
        // Draws a 128-bit key from SecureRandom; aesIv plays no part in the result.
        keyGen.init(128, random);
        SecretKey key = keyGen.generateKey();
        return Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP); // base64数据
    }
}
