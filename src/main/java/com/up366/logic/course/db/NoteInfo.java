/*
 * Maps the note_info table through xUtils annotations, with one row per note keyed by its string
 * id. course_id is an ordinary column, so a course can have many notes.
 */
package com.up366.logic.course.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A note written on a course.
 */
@Table(name = "note_info")
public class NoteInfo {
    /**
     * A String key is not auto-increment in xUtils, so the note id must be set before saving.
     */
    @Id(column = "note_id")
    private String noteId;
    @Column(column = "course_id")
    private int courseId;
    @Column(column = "content")
    private String content;
    /**
     * The row holds only a URL string, not the attachment itself. userName is kept as text, not as
     * an id.
     */
    @Column(column = "attachment_url")
    private String attachmentUrl;
    @Column(column = "user_name")
    private String userName;
    /**
     * A long with no unit fixed here. A row saved without it holds 0.
     */
    @Column(column = "add_time")
    private long addTime;

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
