package com.up366.mobile.course.wrongnote.modle;

/**
 * A book that holds wrong questions or words; the pickers add "0" (all) and "WORK" (homework).
 */
public class WrongNoteBookInfo {
    private String bookId;
    private String bookName;

    public WrongNoteBookInfo() {
    }

    public WrongNoteBookInfo(String bookId, String bookName) {
        this.bookId = bookId;
        this.bookName = bookName;
    }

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
