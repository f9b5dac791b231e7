package com.up366.common.digest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a key given as hex.
 */
public class AES {
    private final SecretKeySpec key;

    public AES(String hexKey) {
        key = new SecretKeySpec(Hex.hexStringToBytes(hexKey), "AES");
    }

    public byte[] encrytor(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(text.getBytes("UTF-8"));
    }

    public byte[] decryptor(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
