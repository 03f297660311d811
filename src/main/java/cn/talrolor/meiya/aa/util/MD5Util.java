/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the digest as 32 lower-case hex digits.
 */
package cn.talrolor.meiya.aa.util;

import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex.
 */
public class MD5Util {
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns each byte into 0..255, so a byte of -1 prints as "ff" with no sign
                // extension.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions from the algorithm or charset lookup are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
