package com.up366.common.file;

import com.up366.common.exception.NetException;

/**
 * The outcome of one FileUplaodMgr upload, on the main thread.
 */
public abstract class FileUploadRequestFaceBack {

    public abstract void onSuccess(StorageObject result);

    public abstract void onFailure(NetException netException, String error);
}
