package com.up366.mobile.course.task;

import java.io.Serializable;

/**
 * The book of a task report, handed to the report page so that it can open the wrong notes of that book.
 */
public class TaskOpenWrongNoteBookInfo implements Serializable {
    private String bookId;
    private String bookName;
    private int stageId;
    private int subjectId;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }
}
