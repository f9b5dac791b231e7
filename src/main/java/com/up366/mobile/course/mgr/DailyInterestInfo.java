/*
 * Holds one featured-book entry parsed from the daily list, with its ids, name, images, book type,
 * revisions and mark, plus an isNew flag that CourseMgr sets by comparing the mobile revision with
 * the version cached for the book.
 */
package com.up366.mobile.course.mgr;

public class DailyInterestInfo {

    /**
     * Also forms the cache key "book-cached-version-" plus this id that CourseMgr reads to decide
     * isNew.
     */
    private String bookId;
    private String bookName;
    private String coverImg;
    private String goodsImg;
    private String goodsVerticalImg;
    /**
     * An entry parsed without a bookType keeps the default of 1 rather than 0.
     */
    private int bookType = 1;
    /**
     * Compared with the cached book version; a different value marks the entry new.
     */
    private String mobileRevision;
    private String pcRevision;
    private String mark;

    /**
     * Computed on the client after parsing rather than received from the server; the transient
     * modifier keeps it out of standard Java serialization.
     */
    private transient boolean isNew;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsVerticalImg() {
        return goodsVerticalImg;
    }

    public void setGoodsVerticalImg(String goodsVerticalImg) {
        this.goodsVerticalImg = goodsVerticalImg;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMobileRevision() {
        return mobileRevision;
    }

    public void setMobileRevision(String mobileRevision) {
        this.mobileRevision = mobileRevision;
    }

    public String getPcRevision() {
        return pcRevision;
    }

    public void setPcRevision(String pcRevision) {
        this.pcRevision = pcRevision;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Overwritten on each load or fetch, so a value set elsewhere lasts only until the next
     * refresh of the list.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    /**
     * Compares every field including isNew, so the same book before and after its flag changes is
     * not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DailyInterestInfo that = (DailyInterestInfo) o;

        if (bookType != that.bookType) return false;
        if (isNew != that.isNew) return false;
        if (bookId != null ? !bookId.equals(that.bookId) : that.bookId != null) return false;
        if (bookName != null ? !bookName.equals(that.bookName) : that.bookName != null)
            return false;
        if (coverImg != null ? !coverImg.equals(that.coverImg) : that.coverImg != null)
            return false;
        if (goodsImg != null ? !goodsImg.equals(that.goodsImg) : that.goodsImg != null)
            return false;
        if (goodsVerticalImg != null ? !goodsVerticalImg.equals(that.goodsVerticalImg) : that.goodsVerticalImg != null)
            return false;
        if (mark != null ? !mark.equals(that.mark) : that.mark != null) return false;
        if (mobileRevision != null ? !mobileRevision.equals(that.mobileRevision) : that.mobileRevision != null)
            return false;
        return pcRevision != null ? pcRevision.equals(that.pcRevision) : that.pcRevision == null;
    }

    /**
     * Built from the same fields as equals, so equal entries hash alike; setting isNew changes the
     * hash, so an entry should not be flagged while it sits in a hash-based set or map.
     */
    @Override
    public int hashCode() {
        int result = bookId != null ? bookId.hashCode() : 0;
        result = 31 * result + bookType;
        result = 31 * result + (bookName != null ? bookName.hashCode() : 0);
        result = 31 * result + (coverImg != null ? coverImg.hashCode() : 0);
        result = 31 * result + (goodsImg != null ? goodsImg.hashCode() : 0);
        result = 31 * result + (goodsVerticalImg != null ? goodsVerticalImg.hashCode() : 0);
        result = 31 * result + (mark != null ? mark.hashCode() : 0);
        result = 31 * result + (mobileRevision != null ? mobileRevision.hashCode() : 0);
        result = 31 * result + (pcRevision != null ? pcRevision.hashCode() : 0);
        result = 31 * result + (isNew ? 1 : 0);
        return result;
    }
}
