// Stand-in for the old Aliyun OSS SDK API (not in the served oss-android-sdk 2.9.21): a bucket of the service.
package com.alibaba.sdk.android.oss.storage;

public class OSSBucket {
    private final String bucketName;

    public OSSBucket(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketName() {
        return bucketName;
    }
}
