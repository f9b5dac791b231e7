/*
 * Holds one attachment's details as plain strings, with getters and setters and no checks; a list
 * of them lives in MediaData and goes into each question's JSON under "attachs".
 */
package com.up366.logic.homework.logic.engine.media.attachment;

/**
 * A file attached to a question: where it is, its title, type and size.
 */
public class Attachment {
    private String key;
    private String src;
    private String path;
    private String fileTitle;
    private String fileExt;
    /**
     * The size is kept as text, so any unit or format passes through unchanged; nothing here
     * parses it.
     */
    private String fileSize;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
