package com.up366.asecengine.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a recording's audio, fed chunk by chunk; build() gives it as lower-case hex.
 */
public class AsesMD5 {

    private final MessageDigest digest;

    public AsesMD5() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public AsesMD5 append(byte[] data) {
        digest.update(data);
        return this;
    }

    public String build() {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
