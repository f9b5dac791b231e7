// Stand-in for the old Aliyun OSS SDK API (not in the served oss-android-sdk 2.9.21): signs a request with the account's own key ("OSS <key id>:<signature>").
package com.alibaba.sdk.android.oss.model;

public interface TokenGenerator {
    String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders, String resource);
}
