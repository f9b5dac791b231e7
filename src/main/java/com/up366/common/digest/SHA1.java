package com.up366.common.digest;

import java.security.MessageDigest;

/**
 * SHA-1 digests as upper-case hex.
 */
public class SHA1 {

    public static String sha1(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return Hex.bytesToHexString(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
