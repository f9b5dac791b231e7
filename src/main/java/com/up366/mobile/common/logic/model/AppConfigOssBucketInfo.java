/*
 * Holds one set of storage settings as plain mutable state: six private fields, each read and
 * written only through its own getter and setter, with no checks, copies or derived values.
 * Whatever a caller sets, including null for a name or a credential, is stored and returned
 * unchanged.
 */
package com.up366.mobile.common.logic.model;

/**
 * OSS bucket, host and temporary credentials; currentTime is when they were issued.
 */
public class AppConfigOssBucketInfo {
    private String bucketname;
    private String defaulthostid;
    private String tmpAkId;
    private String tmpAkSecret;
    private String securityToken;
    private long currentTime;

    /**
     * Leaves every string field null and currentTime at 0 until the setters run, so an instance
     * that no setter has touched reports 0 from getCurrentTime.
     */
    public AppConfigOssBucketInfo() {
    }

    public String getBucketname() {
        return bucketname;
    }

    public void setBucketname(String bucketname) {
        this.bucketname = bucketname;
    }

    public String getDefaulthostid() {
        return defaulthostid;
    }

    public void setDefaulthostid(String defaulthostid) {
        this.defaulthostid = defaulthostid;
    }

    public String getTmpAkId() {
        return tmpAkId;
    }

    public void setTmpAkId(String tmpAkId) {
        this.tmpAkId = tmpAkId;
    }

    public String getTmpAkSecret() {
        return tmpAkSecret;
    }

    public void setTmpAkSecret(String tmpAkSecret) {
        this.tmpAkSecret = tmpAkSecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
