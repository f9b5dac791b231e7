/*
 * Loads native-lib once when the class initializes. Every method here runs in that native library.
 */
package com.up366.common.utils;

public class EncryptUtil {

    static {
        System.loadLibrary("native-lib");
    }

    public static native byte[] enc(byte[] input, int mode);

    public static native boolean generateValid(String packageName);

    public static native boolean valid(String packageName);

    public static native String errMsg();

}
