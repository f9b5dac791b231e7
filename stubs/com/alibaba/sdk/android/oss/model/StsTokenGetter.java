// Stand-in for the old Aliyun OSS SDK API (not in the served oss-android-sdk 2.9.21): hands out the STS credentials for each request.
package com.alibaba.sdk.android.oss.model;

public interface StsTokenGetter {
    OSSFederationToken getFederationToken();
}
