/*
 * Plain data holder for paging state: the current page, the page size and the total row count.
 */
package com.up366.logic.errorque.model;

/**
 * Paging of the wrong questions to browse.
 */
public class ErrorQueSeparateLoadInfo {
    private int currentPage;
    /**
     * No page count is stored; (totalCount + pageSize - 1) / pageSize gives one, e.g. 45 and 20
     * give 3, but it needs pageSize above 0.
     */
    private int pageSize;
    private int totalCount;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
