/*
 * Maps a resource open to all users onto the public_resources_info table through xUtils
 * annotations, binding each field to one column and keying rows by resource_id; plain getters and
 * setters carry the values.
 */
package com.up366.logic.resources.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A resource (courseware or tutoring) open to everyone.
 */
@Table(name = "public_resources_info")
public class PublicResourcesInfo {
    /**
     * Primary key of the table, held as a String and set by the caller through setResourceId
     * before a row is saved.
     */
    @Id(column = "resource_id")
    private String resourceId;
    @Column(column = "name")
    private String name;
    @Column(column = "file_url")
    private String fileUrl;
    /**
     * Kept as a long, so sizes beyond the int range still fit.
     */
    @Column(column = "file_size")
    private long fileSize;
    @Column(column = "create_time")
    private long createTime;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
