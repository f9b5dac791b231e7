/*
 * Link rows between books and courses. Each row is keyed by a string built from both ids, so each
 * book-course pair has exactly one key.
 */
package com.up366.logic.course.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Which book belongs to which course.
 */
@Table(name = "book_course_mapper")
public class BookCourseMapper {
    @Id(column = "id")
    private String id;
    @Column(column = "book_id")
    private String bookId;
    @Column(column = "course_id")
    private int courseId;

    /**
     * Declaring the two-argument constructor removes Java's implicit no-argument one. This keeps a
     * no-argument constructor for code that builds instances reflectively, as xUtils does when it
     * reads rows.
     */
    public BookCourseMapper() {
    }

    public BookCourseMapper(String bookId, int courseId) {
        // Book "b7" with course 12 gives the id "b7_12", and a null book id gives "null_12". setId
        // can replace the key later without touching bookId or courseId.
        this.id = bookId + "_" + courseId;
        this.bookId = bookId;
        this.courseId = courseId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
