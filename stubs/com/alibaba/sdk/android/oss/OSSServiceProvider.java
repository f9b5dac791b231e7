// Stand-in for the old Aliyun OSS SDK API (not in the served oss-android-sdk 2.9.21): the one service of the process.
package com.alibaba.sdk.android.oss;

public class OSSServiceProvider {
    private static final OSSService service = new OSSService();

    public static OSSService getService() {
        return service;
    }
}
