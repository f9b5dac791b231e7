/*
 * Callback that reports unzip progress for a download key: one of three states, current and total
 * counts, and a code with a message.
 */
package com.up366.common.download;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IUnZipListener {

    //文件解压状态
    int STATE_UNZIPING = 0;
    int STATE_SUCCESS = 1;
    int STATE_FAILED = 2;

    @Retention(RetentionPolicy.SOURCE)
    @interface FileUnZipState {
    }

    //文件解压错误码
    @Retention(RetentionPolicy.SOURCE)
    @interface FileUnZipErrorCode {
    }

    void onUnzip(String key, @FileUnZipState int state, int current, int total, @FileUnZipErrorCode int code, String msg);
}
