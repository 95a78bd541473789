/*
 * Encodes a string as UTF-8 and passes the bytes with the key string to CipherCore.encrypt,
 * returning its output.
 */
package app.os.version;

import java.nio.charset.StandardCharsets;

import crypto.CipherCore;

public class Utf8CipherHelper {
    /**
     * 参数按utf8格式转换为字节
     */
    public static byte[] encryptUtf8(String clientPub, String AESKey) {
        byte[] data = clientPub.getBytes(StandardCharsets.UTF_8);
        return CipherCore.encrypt(data, AESKey);
    }
}
