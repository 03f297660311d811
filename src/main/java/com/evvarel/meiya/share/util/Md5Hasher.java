/*
 * Turns a string into a short base-36 name built from its MD5 digest; ShareManager uses this name
 * for cached share images.
 */
package com.evvarel.meiya.share.util;

import com.evvarel.meiya.share.core.util.ShareLog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {

    private static Md5Hasher instance = new Md5Hasher();

    public static Md5Hasher getInstance() {
        return instance;
    }

    public String hash(String origin) {
        // origin must not be null, and it is turned into bytes with the platform default charset.
        byte[] digest = md5Digest(origin.getBytes());
        // BigInteger reads the 16 digest bytes as a signed number, and abs drops the sign. Base 36
        // then gives at most 25 characters: a value of 35 prints as z and 36 prints as 10.
        BigInteger bigInt = new BigInteger(digest);
        return bigInt.abs().toString(36);
    }

    private byte[] md5Digest(byte[] bytes) {

        byte[] result = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bytes);
            result = md5.digest();
        } catch (NoSuchAlgorithmException e) {
            ShareLog.log(e.getMessage());
        }

        return result;
    }
}
