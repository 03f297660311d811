/*
 * Turns a Base64 payload into plaintext. decryptPayload decodes it to a JSON object and takes the
 * Base64 "value" ciphertext and "iv" from it, then hands both to decryptAes. decryptAes runs AES
 * in CBC mode with PKCS5 padding under a key built from a string constant and returns the result
 * as a string. Any cipher failure comes back as an IllegalStateException.
 */
package com.evvarel.baselibrary.utils;

import android.util.Base64;

import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecrypt {

    /**
     * 解码Base64的JSON数据，取出其中的value和iv并解密
     */
    public static final String decryptPayload(String base64Payload) {
        byte[] value = Base64.decode(base64Payload, Base64.DEFAULT);
        HashMap<String, String> map = JsonUtils.fromJson(new String(value), HashMap.class);
        byte[] dataEncrypt = Base64.decode(map.get("value"), Base64.DEFAULT);
        // The IV must decode to 16 bytes, the AES block size; any other length makes Cipher.init
        // throw, and decryptAes rethrows that as IllegalStateException.
        byte[] ivByte = Base64.decode(map.get("iv"), Base64.DEFAULT);
        IvParameterSpec iv = new IvParameterSpec(ivByte);
        return decryptAes(dataEncrypt, iv);
    }

    public static final String decryptAes(byte[] encryted, IvParameterSpec iv) {
        byte[] data = null;
        String json = null;
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key is the constant's bytes in the platform charset, and Cipher.init accepts
            // only 16, 24 or 32 of them.
            SecretKeySpec k = new SecretKeySpec("REPLACE_WITH_32_BYTE_AES_KEY_000".getBytes(), "AES");
            c.init(Cipher.DECRYPT_MODE, k, iv);
            data = c.doFinal(encryted);
            json = new String(data);
        } catch (Exception e) {
            throw new IllegalStateException("Decrypt Failed!!!", e);
        }
        return json;
    }


}
