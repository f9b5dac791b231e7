// Stand-in for the old Aliyun OSS SDK API (not in the served oss-android-sdk 2.9.21): a bucket's access.
package com.alibaba.sdk.android.oss.model;

public enum AccessControlList {
    PRIVATE, PUBLIC_READ, PUBLIC_READ_WRITE
}
