// Stand-in for the old Aliyun OSS SDK API (not in the served oss-android-sdk 2.9.21): an upload's outcome.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface SaveCallback {
    void onSuccess(String objectKey);

    void onProgress(String objectKey, int byteCount, int totalSize);

    void onFailure(String objectKey, OSSException ossException);
}
