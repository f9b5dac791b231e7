/*
 * Mirrors RecordShare field for field under snake_case names and converts to it through getData.
 * The accessors only read and write fields; nothing here validates or transforms values.
 */
package com.up366.mobile.logic.flipbook.speech.urlmodel;

/**
 * 录音分享列表项，可转换为 RecordShare
 */
public class UrlListOfRecordShare
{

    private int class_id; // 班级id
    private String book_id; // 书id
    private String chapter_id; // 内容id
    private long upload_time; // 添加时间
    private String record_id; // 录音id
    private String page_id; // 页id
    private int school_id; // 学校id
    private String name;
    private String guid; // 每题的Id
    private String upload_url; // 云存储的文件名
    private String photo_url; // 录音界面照片文件名
    private int record_score; // 录音的得分
    private String student_uuid;

    /**
     * Builds a new RecordShare on each call by copying all 13 fields; strings are passed as
     * references, and nulls stay null. A field added here or in RecordShare must also be mapped in
     * this method, or the RecordShare keeps its default of null or 0.
     */
    public RecordShare getData()
    {
        RecordShare info = new RecordShare();
        info.setClassId(this.class_id);
        info.setBookId(this.book_id);
        info.setUploadTime(this.upload_time);
        info.setRecordId(this.record_id);
        info.setPageId(this.page_id);
        info.setSchoolId(this.school_id);
        info.setName(this.name);
        info.setGuid(this.guid);
        info.setUploadUrl(this.upload_url);
        info.setRecordScore(this.record_score);
        info.setPhotoUrl(this.photo_url);
        info.setChapterId(this.chapter_id);
        // Reads the field without this, which still refers to the same field as the lines above.
        info.setStudentUuid(student_uuid);
        return info;
    }

    /**
     * Accessor names keep the field's underscores, e.g. getClass_id, unlike RecordShare's
     * getClassId.
     */
    public int getClass_id()
    {
        return class_id;
    }

    public void setClass_id(int class_id)
    {
        this.class_id = class_id;
    }

    public String getBook_id()
    {
        return book_id;
    }

    public void setBook_id(String book_id)
    {
        this.book_id = book_id;
    }

    public long getUpload_time()
    {
        return upload_time;
    }

    public void setUpload_time(long upload_time)
    {
        this.upload_time = upload_time;
    }

    public String getRecord_id()
    {
        return record_id;
    }

    public void setRecord_id(String record_id)
    {
        this.record_id = record_id;
    }

    public String getPage_id()
    {
        return page_id;
    }

    public void setPage_id(String page_id)
    {
        this.page_id = page_id;
    }

    public int getSchool_id()
    {
        return school_id;
    }

    public void setSchool_id(int school_id)
    {
        this.school_id = school_id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public String getUpload_url()
    {
        return upload_url;
    }

    public void setUpload_url(String upload_url)
    {
        this.upload_url = upload_url;
    }

    public int getRecord_score()
    {
        return record_score;
    }

    public void setRecord_score(int record_score)
    {
        this.record_score = record_score;
    }

    public String getPhoto_url()
    {
        return photo_url;
    }

    public void setPhoto_url(String photo_url)
    {
        this.photo_url = photo_url;
    }

    public String getChapter_id()
    {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id)
    {
        this.chapter_id = chapter_id;
    }

    public String getStudent_uuid()
    {
        return student_uuid;
    }

    public void setStudent_uuid(String student_uuid)
    {
        this.student_uuid = student_uuid;
    }

}
