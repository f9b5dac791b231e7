/*
 * Reports a flag and an error state, plus a book id when the caller supplies one; all fields are
 * fixed at construction and have no setters.
 */
package com.up366.logic.common.event_bus;

/**
 * 教本信息刷新结果；flag 1 书架，2 单本书
 */
public class BookInfoRefresh {
    private int flag;
    private boolean error;
    private String bookId;

    /**
     * This constructor leaves bookId null, so getBookId returns null for events built this way.
     */
    public BookInfoRefresh(int flag, boolean error) {
        this.flag = flag;
        this.error = error;
    }

    public BookInfoRefresh(int flag, String bookId, boolean error) {
        this.flag = flag;
        this.bookId = bookId;
        this.error = error;
    }

    public int getFlag() {
        return flag;
    }

    public boolean isError() {
        return error;
    }

    public String getBookId() {
        return bookId;
    }
}
