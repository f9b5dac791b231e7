/*
 * Maps one row of table image_attach_info through xUtils annotations, with one column per field
 * except the local path. A row ties an attachment to a reply or discussion by replyId and
 * discussId. It also keeps the attachment's name, size, extension and three server addresses.
 */
package com.up366.logic.course.logic.imgupload;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * A picture or file attached to a question, a reply, a note or a feedback: its address on the
 * server (id) and, while it is being uploaded, its local path.
 */
@Table(name = "image_attach_info")
public class ImageAttachInfo {
    /**
     * Primary key of the table, a String.
     */
    @Id(column = "id")
    private String id;
    /**
     * Separate from id; both are Strings and nothing here links their values.
     */
    @Column(column = "guid")
    private String guid;
    /**
     * Either link may be null; nothing here requires one of them to be set.
     */
    @Column(column = "reply_id")
    private String replyId;
    @Column(column = "discuss_id")
    private String discussId;
    /**
     * Plain int with no constants defined here, so its values come from the code that fills it.
     */
    @Column(column = "type")
    private int type;
    @Column(column = "file_name")
    private String fileName;
    /**
     * A long, so large files fit; the extension is kept apart from fileName in ext.
     */
    @Column(column = "size")
    private long size;
    @Column(column = "ext")
    private String ext;
    @Column(column = "picture_url")
    private String pictureUrl;
    @Column(column = "view_url")
    private String viewUrl;
    @Column(column = "download_url")
    private String downloadUrl;
    @Transient
    private String localPath;

    /**
     * Named unlike get/set, so tools that find bean properties through getters and setters do not
     * see localPath.
     */
    public void initLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String loadLocalPath() {
        return localPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getDiscussId() {
        return discussId;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
