/*
 * Round-trip tests for the crypto and codec helpers under Robolectric with a plain Application.
 * AES in CBC and GCM and Triple DES must give back the input, hex encoding must match known bytes,
 * IP checks must accept and reject the expected strings, and FileStore must read back what it
 * wrote.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.nio.charset.StandardCharsets;

import lib.utils.FileStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoUtilsTest {
    /**
     * Includes non-ASCII characters so the round trips also carry multi-byte UTF-8 sequences.
     */
    private static final byte[] DATA = "game folder 游戏".getBytes(StandardCharsets.UTF_8);

    @Test
    public void ciphersRoundTrip() {
        // The AES ciphers take the key as hex text; 128 bits give 32 hex characters.
        String key = CodecUtilsKt.toHex(AesKeys.INSTANCE.generateKey(128));
        // 16 bytes, the AES block size; CBC needs the same IV passed to decrypt.
        byte[] iv = new byte[16];
        byte[] cbc = AesKeys.CbcCipher.INSTANCE.encrypt(DATA, key, iv);
        assertArrayEquals(DATA, AesKeys.CbcCipher.INSTANCE.decrypt(cbc, key, iv));
        // GCM takes no IV argument here; decrypt must return DATA from encrypt's output alone.
        byte[] gcm = AesKeys.GcmCipher.INSTANCE.encrypt(DATA, key);
        assertArrayEquals(DATA, AesKeys.GcmCipher.INSTANCE.decrypt(gcm, key));

        // 168 bits is three 56-bit DES keys, and the IV is 8 bytes, the DES block size.
        byte[] desKey = TripleDesUtils.instance.generateKeyBytes(168);
        byte[] desIv = new byte[8];
        byte[] des = TripleDesUtils.TripleDesCipher.instance.encrypt(DATA, desKey, desIv);
        assertArrayEquals(DATA, TripleDesUtils.TripleDesCipher.instance.decrypt(des, desKey, desIv));
    }

    @Test
    public void hexCodecRoundTripsAndRejectsEmptyInput() {
        // Each byte gives two lowercase digits, so 0 becomes "00" and 0xff "ff".
        assertEquals("00ff10", CodecUtilsKt.toHex(new byte[]{0, (byte) 0xff, 0x10}));
        assertArrayEquals(new byte[]{0, (byte) 0xff, 0x10}, CodecUtilsKt.hexToBytes("00ff10"));
        // Empty input gives null, not an empty array.
        assertNull(CodecUtilsKt.hexToBytes(""));
    }

    @Test
    public void ipAddressRules() {
        assertTrue(IpAddressUtils.isIpv4("10.0.0.255"));
        // 256 does not fit in one octet, so the whole address is rejected.
        assertFalse(IpAddressUtils.isIpv4("10.0.0.256"));
        assertTrue(IpAddressUtils.isIpv6("fe80::1"));
        assertFalse(IpAddressUtils.isIpAddress("game.example.test"));
        // 200 does not fit a signed byte; it is stored as (byte) 200, which is -56.
        assertArrayEquals(new byte[]{10, 1, 2, (byte) 200}, IpAddressUtils.toIpBytes("10.1.2.200"));
    }

    @Test
    public void fileStoreKeepsWhatWasWritten() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(FileStore.INSTANCE.writeFile(app, "store.bin", DATA));
        assertArrayEquals(DATA, FileStore.INSTANCE.readFile(app, "store.bin"));
    }
}
