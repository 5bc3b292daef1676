/*
 * Checks a round trip through AesCipher: keys from deriveKeyAndIv, then encryptAes and decryptAes.
 * The result must equal the clear bytes, except that the first and last fifths are swapped and
 * reversed. It runs under a plain Application, so none of the app's own start-up runs.
 */
package com.bralerex.music.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Downloaded tracks: key and IV from the user id, AES-CBC, then the first and last fifths swap back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AesCipherTest {
    @Test
    public void decryptSwapsFifthsOfTheClearBytes() {
        String[] keyIv = AesCipher.deriveKeyAndIv("ABCDEFGH12345678");
        assertEquals(16, keyIv[0].length());
        assertEquals(16, keyIv[1].length());
        byte[] clear = new byte[250];
        for (int i = 0; i < clear.length; i++) {
            clear[i] = (byte) i;
        }
        // Passing a copy keeps clear untouched for building the expected bytes.
        byte[] decrypted = AesCipher.decryptAes(AesCipher.encryptAes(clear.clone(), keyIv[0], keyIv[1]), keyIv[0], keyIv[1]);
        byte[] expected = clear.clone();
        // With 250 bytes a fifth is 50, so expected[0] is clear[249] and expected[249] is
        // clear[0], while bytes 50 to 199 stay in place.
        for (int i = 0; i < 50; i++) {
            expected[i] = clear[249 - i];
            expected[249 - i] = clear[i];
        }
        assertArrayEquals(expected, decrypted);
    }
}
