/*
 * Receives one upload's progress, success or failure; a failure carries a code, a message and a
 * possibly null request.
 */
package com.up366.logic.common.utils.file.alifile;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

public interface AliFileOSSPrgoressCallBack {
    void onProgress(PutObjectRequest request, long currentSize, long totalSize);

    void onFailure(PutObjectRequest request, int code, String info);

    void onSuccess(PutObjectRequest request);
}
