/*
 * Decrypts a Base64 string that wraps a JSON object with Base64 "value" and "iv" fields. It uses
 * AES in CBC mode with PKCS5 padding and the class's constant key. Any failure prints a stack
 * trace and yields null.
 */
package cn.talrolor.meiya.aa.util;

import android.util.Base64;

import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncryptUtil {

    /**
     * Turned into bytes with the platform charset; the byte length must be 16, 24 or 32, or cipher
     * init throws.
     */
    private static final String AES_KEY = "<AES_KEY_PLACEHOLDER>";

    public static final String decrypt(String key) {
        try {
            // Despite its name, the argument is the Base64 envelope, not a key.
            byte[] input = Base64.decode(key, Base64.DEFAULT);

            String s = new String(input);
            HashMap<String, String> stringMap = GsonUtil.fromJson(s, HashMap.class);
            // A missing "value" or "iv" field passes null to Base64.decode, which throws, and the
            // catch returns null.
            byte[] valueBytes = Base64.decode(stringMap.get("value"), Base64.DEFAULT);
            byte[] ivBytes = Base64.decode(stringMap.get("iv"), Base64.DEFAULT);

            // The IV must be 16 bytes for AES-CBC, or init fails and decryptAes returns null.
            String t = decryptAes(valueBytes,new IvParameterSpec(ivBytes));

            return t;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final String decryptAes(byte[] content, IvParameterSpec ivParameterSpec) {
        String result = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec keySpec = new SecretKeySpec(AES_KEY.getBytes(), "AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
            byte[] original = cipher.doFinal(content);
            result = new String(original);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
