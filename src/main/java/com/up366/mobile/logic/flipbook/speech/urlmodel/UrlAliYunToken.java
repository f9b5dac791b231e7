/*
 * Plain data holder for a temporary access id and secret, a security token, a bucket name, a
 * default host id and a time value. Each accessor reads or writes one field, with no checks,
 * conversion or expiry handling.
 */
package com.up366.mobile.logic.flipbook.speech.urlmodel;

public class UrlAliYunToken {

	private long currentTime;
	private String tmpAkId;
	private String securityToken;
	private String bucketname;
	private String defaulthostid;
	private String tmpAkSecret;

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public String getTmpAkId() {
		return tmpAkId;
	}

	public void setTmpAkId(String tmpAkId) {
		this.tmpAkId = tmpAkId;
	}

	public String getSecurityToken() {
		return securityToken;
	}

	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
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

	public String getTmpAkSecret() {
		return tmpAkSecret;
	}

	public void setTmpAkSecret(String tmpAkSecret) {
		this.tmpAkSecret = tmpAkSecret;
	}

}
