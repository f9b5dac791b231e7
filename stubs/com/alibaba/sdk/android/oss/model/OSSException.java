// Stand-in for the old Aliyun OSS SDK API (not in the served oss-android-sdk 2.9.21): a failed transfer.
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {

    public OSSException(String message, Throwable cause) {
        super(message, cause);
    }
}
