// Stand-in for the old Aliyun OSS SDK API (not in the served oss-android-sdk 2.9.21): how requests are signed: STS tokens or the account's own key.
package com.alibaba.sdk.android.oss.model;

public enum AuthenticationType {
    ORIGIN_AKSK, FEDERATION_TOKEN
}
