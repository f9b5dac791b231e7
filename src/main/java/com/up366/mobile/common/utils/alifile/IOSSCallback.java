package com.up366.mobile.common.utils.alifile;

/**
 * Progress and result of an upload to OSS; a caller overrides the steps it needs.
 */
public interface IOSSCallback {

    default void onSuccess() {
    }

    default void onFailure(int code, String msg) {
    }

    default void onProgress(long currentSize, long totalSize) {
    }
}
