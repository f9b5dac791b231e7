/*
 * Event naming, by book id, the book whose chapters changed.
 */
package com.up366.mobile.common.event_bus;

public class ChaptersUpdate {

    private String bookId;

    public ChaptersUpdate(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }
}
