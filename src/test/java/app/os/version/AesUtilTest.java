package app.os.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The request-header cipher: any text (not only whole blocks) comes back from its hex form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AesUtilTest {
    @Test
    public void encryptThenDecryptGivesTheText() throws Exception {
        String key = AesUtil.generateKey(null);
        String text = "20164//OUID123/VAID456";
        String cipher = AesUtil.encrypt(key, text);
        assertNotEquals(text, cipher);
        assertEquals(text, AesUtil.decrypt(key, cipher));
    }
}
