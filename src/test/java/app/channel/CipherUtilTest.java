/*
 * Checks that CipherUtil.encrypt changes both a short and a longer text, that decrypt restores
 * them, and that decrypt returns input it cannot decrypt unchanged.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CipherUtilTest {

    @Test
    public void decryptUndoesEncryptAndGivesBackWhatItCannotDecrypt() {
        for (String text : new String[]{"http://127.0.0.1:18080/live/one.m3u8", "a longer text, spanning more than one block"}) {
            String encrypted = CipherUtil.encrypt(text);
            assertNotEquals(text, encrypted);
            assertEquals(text, CipherUtil.decrypt(encrypted));
        }
        // Plain text and a short string that encrypt did not produce both come back as given.
        assertEquals("not encrypted", CipherUtil.decrypt("not encrypted"));
        assertEquals("QUJD", CipherUtil.decrypt("QUJD"));
    }
}
