package com.up366.logic.errorque.model;

/**
 * A book the student has wrong questions (or words) from.
 */
public class ErrorQueBookInfo {
    private String bookId;
    private String bookName;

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
}
