// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a cache file's name as the MD5 of its key.
package com.lidroid.xutils.cache;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A cache file's name as the MD5 of its key in lower-case hex.
 */
public class MD5FileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String key) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
