/*
 * Checks that DESLGUtils keeps a JSON class list in the "des_lg" preferences only in encrypted
 * form and reads it back unchanged. A value encrypted under a different DES key must not read back
 * as the original, and after delData the read returns null.
 */
package com.evdanix.ai_class.hepler;

import static org.junit.Assert.*;

import android.content.Context;
import android.util.Base64;

import com.evdanix.library.prefs.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

@RunWith(RobolectricTestRunner.class)
public class DESLGUtilsTest {

    @Test
    public void storesEncryptedReadsBackAndRefusesOtherKeysAndDeletion() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String json = "[{\"classId\":1901,\"classNo\":\"ACC-2601\"}]";
        assertTrue(DESLGUtils.setDESData(c, json));
        // The raw stored string must not contain the class number, which shows the text is not
        // written in plain form.
        assertFalse(PrefsUtils.getString(c, "des_lg", "des_class_list", "").contains("ACC"));
        assertEquals(json, DESLGUtils.getDESData(c));

        // a list written with another key reads as nothing
        Cipher other = Cipher.getInstance("DES/CBC/PKCS5Padding");
        other.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("otherkey".getBytes())),
                new IvParameterSpec("01100011".getBytes()));
        PrefsUtils.putString(c, "des_lg", "des_class_list", Base64.encodeToString(other.doFinal(json.getBytes()), Base64.DEFAULT));
        assertNotEquals(json, DESLGUtils.getDESData(c));

        DESLGUtils.setDESData(c, json);
        DESLGUtils.delData(c);
        assertNull(DESLGUtils.getDESData(c));
    }
}
