/*
 * Stores one string in SharedPreferences in encrypted form. setDESData encrypts it with DES in CBC
 * mode with PKCS5 padding, then Base64-encodes the bytes and writes them. getDESData reads the
 * value back, decodes it and decrypts it. Both use the same key, taken from a string resource, and
 * the same fixed IV, so a value can only be read back with the same resource.
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;
import android.util.Base64;

import com.evdanix.ai_class.R;
import com.evdanix.library.prefs.PrefsUtils;
import com.evdanix.tool_core.utils.UiUtils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密工具类
 */
public class DESLGUtils {
    /**
     * Preference file name; SP_NAME below is the key within it.
     */
    private static final String SP_FILE = "des_lg";
    private static final String SP_NAME = "des_class_list";

    /**
     * Returns true once the Base64 text is written, and false on any exception, including a null
     * info.
     */
    public static boolean setDESData(Context context, String info) {
        try {
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // DES needs an 8-byte IV, and this eight-character ASCII string gives exactly that;
            // getDESData uses the same one.
            IvParameterSpec ivSpec = new IvParameterSpec("01100011".getBytes());
            Key key = getRawKey(context);
            c.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            byte[] des = c.doFinal(info.getBytes());
            PrefsUtils.putString(context, SP_FILE, SP_NAME, Base64.encodeToString(des, Base64.DEFAULT));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null when nothing is stored, when the stored text fails the hasText check, or when
     * decoding or decryption throws.
     */
    public static String getDESData(Context context) {
        try {
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec("01100011".getBytes());
            Key key = getRawKey(context);
            c.init(Cipher.DECRYPT_MODE, key, ivSpec);
            String value = PrefsUtils.getString(context, SP_FILE, SP_NAME, null);
            if (UiUtils.hasText(value)) {
                byte[] binValue = Base64.decode(value, Base64.DEFAULT);
                byte[] des = c.doFinal(binValue);
                return new String(des);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Overwrites the stored value with an empty string rather than removing the key.
     */
    public static void delData(Context context) {
        PrefsUtils.putString(context, SP_FILE, SP_NAME, "");
    }

    /**
     * DESKeySpec uses the first 8 bytes of the resource string and throws if it has fewer, which
     * setDESData and getDESData turn into false and null.
     */
    private static Key getRawKey(Context context) throws Exception {
        DESKeySpec dks = new DESKeySpec(context.getString(R.string.ai_des_lg).getBytes());
        SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
        Key skey = skf.generateSecret(dks);
        return skey;
    }
}
