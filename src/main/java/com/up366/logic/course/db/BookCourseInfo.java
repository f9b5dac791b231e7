/*
 * Maps the book_course_info table through xUtils annotations, with one row per course keyed by the
 * course id. Each row holds the course's name, teacher and picture URL, with the book id as an
 * ordinary column.
 */
package com.up366.logic.course.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * A course that has the book: one row per course of a book.
 */
@Table(name = "book_course_info")
public class BookCourseInfo {
    @NoAutoIncrement
    @Id(column = "course_id")
    private int courseId;
    @Column(column = "book_id")
    private String bookId;
    @Column(column = "course_name")
    private String courseName;
    @Column(column = "teacher_name")
    private String teacherName;
    @Column(column = "picture_url")
    private String pictureUrl;
    /**
     * Not a column. It is kept only in memory, so every object read from the table starts with 0.
     */
    @Transient
    private int viewType;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
