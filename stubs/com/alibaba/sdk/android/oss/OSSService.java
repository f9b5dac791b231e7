// Stand-in for the old Aliyun OSS SDK API (not in the served oss-android-sdk 2.9.21): the settings that its files' transfers use (host, signing, time, network).
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.StsTokenGetter;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

public class OSSService {
    private String hostId;
    private AuthenticationType authenticationType = AuthenticationType.ORIGIN_AKSK;
    private StsTokenGetter stsTokenGetter;
    private TokenGenerator tokenGenerator;
    private long timeOffsetMillis;
    private ClientConfiguration clientConfiguration = new ClientConfiguration();

    /**
     * The context is ignored in this stub, while the SDK keeps it for its own work.
     */
    public void setApplicationContext(Context context) {
    }

    public void setGlobalDefaultHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getGlobalDefaultHostId() {
        return hostId;
    }

    /**
     * The ACL is dropped in this stub, so buckets from getOssBucket carry no access setting, while
     * in the SDK it becomes the default access of the buckets it hands out.
     */
    public void setGlobalDefaultACL(AccessControlList acl) {
    }

    /** The server's time now; requests are dated by it. */
    public void setCustomStandardTimeWithEpochSec(long epochSec) {
        timeOffsetMillis = epochSec * 1000 - System.currentTimeMillis();
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis() + timeOffsetMillis;
    }

    public void setClientConfiguration(ClientConfiguration clientConfiguration) {
        this.clientConfiguration = clientConfiguration;
    }

    public ClientConfiguration getClientConfiguration() {
        return clientConfiguration;
    }

    public void setAuthenticationType(AuthenticationType authenticationType) {
        this.authenticationType = authenticationType;
    }

    public AuthenticationType getAuthenticationType() {
        return authenticationType;
    }

    public void setGlobalDefaultStsTokenGetter(StsTokenGetter stsTokenGetter) {
        this.stsTokenGetter = stsTokenGetter;
    }

    public StsTokenGetter getStsTokenGetter() {
        return stsTokenGetter;
    }

    public void setGlobalDefaultTokenGenerator(TokenGenerator tokenGenerator) {
        this.tokenGenerator = tokenGenerator;
    }

    public TokenGenerator getTokenGenerator() {
        return tokenGenerator;
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(bucketName);
    }

    public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
        return new OSSFile(this, bucket, objectKey);
    }
}
