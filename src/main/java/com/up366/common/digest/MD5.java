package com.up366.common.digest;

import com.up366.common.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests as upper-case hex.
 */
public class MD5 {

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return Hex.bytesToHexString(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The digest of the file's content, or null if it cannot be read.
     */
    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return Hex.bytesToHexString(digest.digest());
        } catch (Exception e) {
            Logger.error("MD5 - md5 file error : " + file, e);
            return null;
        }
    }

    public static String MD5DigestFile(File file) {
        return md5(file);
    }

    /**
     * A password as the server takes it: its digest.
     */
    public static String md5Password(String password) {
        return md5(password);
    }

    public static String MD5DigestFileToFileMgr(File file) {
        return md5(file);
    }
}
