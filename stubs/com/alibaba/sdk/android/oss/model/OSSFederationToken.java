// Stand-in for the old Aliyun OSS SDK API (not in the served oss-android-sdk 2.9.21): STS credentials.
package com.alibaba.sdk.android.oss.model;

public class OSSFederationToken {
    private final String tempAk;
    private final String tempSk;
    private final String securityToken;
    private final long expiration;

    public OSSFederationToken(String tempAk, String tempSk, String securityToken, long expiration) {
        this.tempAk = tempAk;
        this.tempSk = tempSk;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    public String getTempAk() {
        return tempAk;
    }

    public String getTempSk() {
        return tempSk;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public long getExpiration() {
        return expiration;
    }
}
