/*
 * Serves encrypted JavaScript files to a WebView as streams that decrypt while they are read. The
 * constructor builds an AES key and checks that an AES/CBC/PKCS5 cipher is available.
 * getJsWebResourceResponse finds the file with a .u3enc suffix, reads its IV header, and returns
 * the remaining bytes wrapped in a CipherInputStream inside a WebResourceResponse.
 */
package com.up366.mobile.book.webview;

import android.util.Base64;
import android.webkit.WebResourceResponse;

import com.up366.common.FileUtilsUp;
import com.up366.common.IOUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.common.onlinelog.OpLog;

import java.io.FileInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class DecryptFileHelper {

    /**
     * Used only as a flag that setup succeeded; it stays null if the constructor throws.
     */
    private Cipher cipher;
    private SecretKeySpec skeySpec;

    public DecryptFileHelper() {
        try {
            // If decoding or cipher lookup throws, the error is logged and reported, and every
            // later request returns null.
            byte[] keyBytes = Base64.decode("YOUR_BASE64_AES_KEY", Base64.DEFAULT);
            skeySpec = new SecretKeySpec(keyBytes, "AES");
            cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        } catch (Exception e) {
            Logger.error("TAG - DecryptFileHelper - DecryptFileHelper - ", e);
            OpLog.report("ERROR-DecryptFileHelper-create", e.getMessage(), e);
        }
    }

    /**
     * Returns null when no encrypted file exists, the cipher is missing, the IV is short, or setup
     * throws. A fresh cipher is created on each call and decrypts lazily as the WebView
     * reads the stream.
     */
    public WebResourceResponse getJsWebResourceResponse(String path) {
        String encFile = path + ".u3enc";
        // A missing encrypted file yields null, so the WebView handles the request as it would
        // without this helper.
        if(!FileUtilsUp.isFileExists(encFile)) return null;
        if (cipher == null) {
            Logger.error("TAG - DecryptFileHelper - getJsWebResourceResponse - cipher == null - path:"+path);
            return null;
        }

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(encFile);

            // The first 16 bytes of the file are the IV
            byte[] iv = new byte[16];
            // A single read must fill all 16 bytes; any shorter result, including -1 for an empty
            // file, closes the stream and gives null.
            int read = inputStream.read(iv);
            if(read != iv.length){
                Logger.error( "TAG - DecryptFileHelper - getJsWebResourceResponse - read : " + read + " - path:"+path);
                inputStream.close();
                return null;
            }

            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            Cipher decryptCipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            Logger.info("TAG - DecryptFileHelper - getJsWebResourceResponse - decrypt load - path:"+path);
            // The file stream is already past the IV, so the cipher reads only ciphertext, and the
            // stream now belongs to the response and is not closed here.
            CipherInputStream decryptStream = new CipherInputStream(inputStream, decryptCipher);
            return new WebResourceResponse("application/javascript", "UTF-8", decryptStream);
        } catch (Exception e) {
            OpLog.report("ERROR-DecryptFileHelper-decrypt", path, e);
            Logger.error( e);
            // On failure the file stream is closed here, since no response will own it.
            IOUtils.close(inputStream);
        }
        return null;
    }

}
