/*
 * Holds one row of the clear-cache list: a display name, the path that gets deleted, a type code,
 * a size in bytes and a selection flag, plus book details for single-book rows. CacheMgr builds
 * these objects and fills in the sizes. ClearCacheActivity wraps them in list items and changes
 * the selection flags and its running total. The adapter hands them to the item views.
 */
package com.up366.mobile.user.setting.clearcache;

public class CacheInfo {
    /**
     * Type codes that tell homework, the whole-book total and single books apart; the activity
     * maps them to the adapter's own view-type numbers.
     */
    public static final int CACHE_TYPE_HOMEWORK = 5;
    public static final int CACHE_TYPE_TOTAL_BOOK = 6;
    public static final int CACHE_TYPE_SINGLE_BOOK = 7;

    private boolean isSelected = false;
    private String cacheName;
    private String cacheDir;
    private int cacheType;
    private long cacheSize;
    private String bookId;
    private String bookName;
    private String bookPicUrl;
    /**
     * False only for the first matched book row, so every later book row has this flag set.
     */
    private boolean showDotLine;
    /**
     * Remaining days copied from the database; rows built only from goods records carry -1.
     */
    private int bookRemainDays;
    private boolean bookIsOwn;



    /**
     * Leaves cacheSize at 0; CacheMgr sets it once the folder on disk has been measured.
     */
    public CacheInfo(String cacheName, String CacheUrl, int cacheType){
        this.cacheName = cacheName;
        this.cacheDir = CacheUrl;
        this.cacheType = cacheType;
    }

    public CacheInfo(String aCacheName, String cacheUrl, int cacheType, long cacheSize){
        this.cacheName = aCacheName;
        this.cacheDir = cacheUrl;
        this.cacheType = cacheType;
        this.cacheSize = cacheSize;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getCacheType() {
        return cacheType;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }


    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheUrl) {
        this.cacheDir = cacheUrl;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }



    public String getCacheName() {
        return cacheName;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookPicUrl() {
        return bookPicUrl;
    }

    public void setBookPicUrl(String bookPicUrl) {
        this.bookPicUrl = bookPicUrl;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public boolean isShowDotLine() {
        return showDotLine;
    }

    public void setShowDotLine(boolean showDotLine) {
        this.showDotLine = showDotLine;
    }

    public int getBookRemainDays() {
        return bookRemainDays;
    }

    public void setBookRemainDays(int bookRemainDays) {
        this.bookRemainDays = bookRemainDays;
    }

    public boolean isBookIsOwn() {
        return bookIsOwn;
    }

    public void setBookIsOwn(boolean bookIsOwn) {
        this.bookIsOwn = bookIsOwn;
    }
}
