/*
 * Lets a download's URL be replaced before fetching; this version hands the original URL straight
 * back and ignores state changes.
 */
package com.up366.common.download;

public class PrivateCloudHandle {

    public interface HandlerResult {
        void onNotify(int state, int errCode, String errMsg);
        void onResult(String url);
    }

    public void handle(String key, String downloadUrl, HandlerResult callback) {
        callback.onResult(downloadUrl);
    }

    public void onDownloadStateChange(String key, int state) {

    }
}
