package com.up366.common.file;

/**
 * A file that FileUplaodMgr stored: its key in the bucket and the address to fetch it from.
 */
public class StorageObject {
    private final String objectId;
    private final String downloadUrl;

    public StorageObject(String objectId, String downloadUrl) {
        this.objectId = objectId;
        this.downloadUrl = downloadUrl;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String toString() {
        return "StorageObject{objectId=" + objectId + ", downloadUrl=" + downloadUrl + "}";
    }
}
