package com.up366.common.global;

/**
 * Holds the app's IGlobalUp; get() and getCallBack() return the same object.
 */
public class GB {
    private static IGlobalUp callBack;

    public static IGlobalUp get() {
        return callBack;
    }

    public static IGlobalUp getCallBack() {
        return callBack;
    }

    public static void setCallBack(IGlobalUp callBack) {
        GB.callBack = callBack;
    }
}
