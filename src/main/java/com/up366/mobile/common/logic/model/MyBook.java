/*
 * Builds one book view from either of two sources. A ProductInfo record always marks the book as
 * bought. A CourseBookInfo first makes the constructor ask the current Auth session's book store
 * for a ProductInfo with the same book id, and the course fields are used only when none is found.
 * Course links are collected separately through addCourseBookInfo into a map keyed by course id,
 * which containsCourseId reads. equals and hashCode cover every scalar and string field but not
 * that map, so two views with different course links can still compare equal.
 */
package com.up366.mobile.common.logic.model;

import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.course.mgr.CourseBookInfo;

import java.util.HashMap;
import java.util.Map;

public class MyBook {

    /**
     * Set to true on every ProductInfo path; only the CourseBookInfo fallback asks the book store
     * whether the book was bought.
     */
    private boolean hasBuy;
    private int toMobile;
    private String bookId;
    private String bookName;
    private int validDays;
    private String bookPic;
    private int remainDay;
    private long endDate;
    private long startDate;
    private boolean isNew;
    private String mobileVersion;
    private long lastStudyTime;
    /**
     * Neither constructor sets this, so it stays 0 until setCurCourseId is called; it still takes
     * part in equals and hashCode.
     */
    private int curCourseId;
    private int bookType;// 2：纸质教材
    private String fileId;

    private int goodsId;//商品ID
    private String goodsBigImg;
    private String goodsImg;
    private long addTime;

    private int stageId;//阶段
    private int subjectId;//学科
    private int categoryType;//课程类别
    private int packType;
    private int isShelf;//是否上架
    private int isGoods;
    private float goodsPrice;//课程价格
    private String authorName;// 作者
    private int toPC;
    private int spId;

    /**
     * Course entries keyed by course id; a second entry with the same course id replaces the
     * first. Neither constructor fills the map, so the CourseBookInfo passed to the constructor is
     * absent unless addCourseBookInfo is also called.
     */
    private Map<Integer, CourseBookInfo> bookInfoMap = new HashMap<Integer, CourseBookInfo>();

    public MyBook(ProductInfo info) {
        initByProductInfo(info);
    }

    /**
     * When a product record exists for the book id, its data is used and only lastStudyTime is
     * replaced with the value from the book progress store. Otherwise fields come from the course
     * info: validDays is forced to 0, the picture is the goods image, and startDate and spId keep
     * their default 0 because the course info is not read for them.
     */
    public MyBook(CourseBookInfo info) {
        ProductInfo data = Auth.cur().book().getProductInfo(info.getBookId());
        if (data != null) {
            initByProductInfo(data);
            this.lastStudyTime = Auth.cur().bookProgress().get(info.getBookId()).getLastStudyTime();
            // Returning here skips the course-field copy below, so for a known product nothing
            // from the CourseBookInfo but its book id is used.
            return;
        }
        lastStudyTime = Auth.cur().bookProgress().get(info.getBookId()).getLastStudyTime();
        // Here the bought state depends on the course id and the goods flag as well as on the book
        // id.
        hasBuy = Auth.cur().book().hasBuy(info.getCourseId(), info.getBookId(), info.isGoods());
        bookId = info.getBookId();
        bookName = info.getBookName();
        validDays = 0;
        bookPic = info.getGoodsImg();
        remainDay = info.getRemainDay();
        endDate = info.getEndTime();
        toMobile = info.getToMobile();
        isNew = info.isNew();
        mobileVersion = info.getMobileRevision();
        bookType = info.getBookType();
        fileId = info.getFileId();


        goodsId = info.getGoodsId();
        goodsBigImg = info.getGoodsBigImg();
        goodsImg = info.getGoodsImg();
        addTime = info.getAddCourseTime();
        this.stageId = info.getStageId();
        this.subjectId = info.getSubjectId();
        this.categoryType = info.getCategoryType();
        this.packType = info.getPackType();
        this.isShelf = info.getIsShelf();
        this.isGoods = info.getIsGoods();
        this.goodsPrice = info.getGoodsPrice();
        this.authorName = info.getAuthorName();
        this.toPC = info.getToPc();
    }

    /**
     * Copies the product record field by field; bookPic and goodsImg both take the goods image,
     * and lastStudyTime comes from the record itself until the CourseBookInfo constructor
     * overwrites it.
     */
    private void initByProductInfo(ProductInfo info) {
        bookId = info.getBookId();
        bookName = info.getBookName();
        validDays = info.getValidDays();
        hasBuy = true;
        bookPic = info.getGoodsImg();
        remainDay = info.getRemainDay();
        endDate = info.getEndDate();
        toMobile = info.getToMobile();
        lastStudyTime = info.getLastStudyTime();
        isNew = info.isNew();
        mobileVersion = info.getMobileRevision();
        bookType = info.getBookType();
        fileId = info.getFileId();

        goodsId = info.getGoodsId();
        goodsBigImg = info.getGoodsBigImg();
        goodsImg = info.getGoodsImg();
        addTime = info.getAddTime();
        startDate = info.getStartDate();
        this.stageId = info.getStageId();
        this.subjectId = info.getSubjectId();
        this.categoryType = info.getCategoryType();
        this.packType = info.getPackType();
        this.spId = info.getSpId();
        this.isShelf = info.getIsShelf();
        this.isGoods = info.getIsGoods();
        this.goodsPrice = info.getGoodsPrice();
        this.authorName = info.getAuthorName();
        this.toPC = info.getToPC();
    }

    /**
     * Type 2 is the only value treated as a textbook; every other bookType returns false.
     */
    public boolean isTextBook() {
        return bookType == 2;
    }

    public void addCourseBookInfo(CourseBookInfo info) {
        bookInfoMap.put(info.getCourseId(), info);
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller show up in
     * containsCourseId and later reads.
     */
    public Map<Integer, CourseBookInfo> getBookInfoMap() {
        return bookInfoMap;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public int getValidDays() {
        return validDays;
    }

    public boolean isHasBuy() {
        return hasBuy;
    }

    public String getBookPic() {
        return bookPic;
    }

    public int getRemainDay() {
        return remainDay;
    }

    public long getEndDate() {
        return endDate;
    }

    public boolean containsCourseId(int courseId) {
        return bookInfoMap.containsKey(courseId);
    }

    public void setCurCourseId(int curCourseId) {
        this.curCourseId = curCourseId;
    }

    public int getCurCourseId() {
        return curCourseId;
    }

    public long getLastStudyTime() {
        return lastStudyTime;
    }

    public void setLastStudyTime(long lastStudyTime) {
        this.lastStudyTime = lastStudyTime;
    }

    public int getToMobile() {
        return toMobile;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getMobileVersion() {
        return mobileVersion;
    }

    public int getBookType() {
        return bookType;
    }


    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsBigImg() {
        return goodsBigImg;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public long getAddTime() {
        return addTime;
    }

    public long getStartDate() {
        return startDate;
    }

    public int getStageId() {
        return stageId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public int getPackType() {
        return packType;
    }

    public String getFileId() {
        return fileId;
    }

    public int getSpId() {
        return spId;
    }

    public int getIsShelf() {
        return isShelf;
    }

    public int getIsGoods() {
        return isGoods;
    }

    public float getGoodsPrice() {
        return goodsPrice;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getToPC() {
        return toPC;
    }

    /**
     * Compares every field except bookInfoMap, including the mutable lastStudyTime, curCourseId
     * and isNew. Changing those through their setters changes equality and the hash, so do it only
     * while the object is not a key in a hashed collection.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MyBook myBook = (MyBook) o;

        if (validDays != myBook.validDays) return false;
        if (hasBuy != myBook.hasBuy) return false;
        if (remainDay != myBook.remainDay) return false;
        if (endDate != myBook.endDate) return false;
        if (toMobile != myBook.toMobile) return false;
        if (bookType != myBook.bookType) return false;
        if (lastStudyTime != myBook.lastStudyTime) return false;
        if (curCourseId != myBook.curCourseId) return false;
        if (goodsId != myBook.goodsId) return false;
        if (addTime != myBook.addTime) return false;
        if (startDate != myBook.startDate) return false;
        if (stageId != myBook.stageId) return false;
        if (subjectId != myBook.subjectId) return false;
        if (categoryType != myBook.categoryType) return false;
        if (packType != myBook.packType) return false;
        if (spId != myBook.spId) return false;
        if (isShelf != myBook.isShelf) return false;
        if (isGoods != myBook.isGoods) return false;
        // Float.compare tells 0.0f from -0.0f and treats NaN as equal to itself, unlike ==.
        if (Float.compare(myBook.goodsPrice, goodsPrice) != 0) return false;
        if (toPC != myBook.toPC) return false;
        if (isNew != myBook.isNew) return false;
        if (bookId != null ? !bookId.equals(myBook.bookId) : myBook.bookId != null) return false;
        if (bookName != null ? !bookName.equals(myBook.bookName) : myBook.bookName != null)
            return false;
        if (bookPic != null ? !bookPic.equals(myBook.bookPic) : myBook.bookPic != null)
            return false;
        if (goodsBigImg != null ? !goodsBigImg.equals(myBook.goodsBigImg) : myBook.goodsBigImg != null)
            return false;
        if (goodsImg != null ? !goodsImg.equals(myBook.goodsImg) : myBook.goodsImg != null)
            return false;
        if (fileId != null ? !fileId.equals(myBook.fileId) : myBook.fileId != null) return false;
        if (authorName != null ? !authorName.equals(myBook.authorName) : myBook.authorName != null)
            return false;
        return mobileVersion != null ? mobileVersion.equals(myBook.mobileVersion) : myBook.mobileVersion == null;

    }

    @Override
    public int hashCode() {
        int result = bookId != null ? bookId.hashCode() : 0;
        result = 31 * result + (bookName != null ? bookName.hashCode() : 0);
        result = 31 * result + validDays;
        result = 31 * result + (hasBuy ? 1 : 0);
        result = 31 * result + (bookPic != null ? bookPic.hashCode() : 0);
        result = 31 * result + remainDay;
        // A long is folded into an int by XORing its high and low 32 bits: for endDate =
        // 4,294,967,297 the XOR with 1 gives 4,294,967,296, whose low 32 bits are 0, so it adds 0.
        result = 31 * result + (int) (endDate ^ (endDate >>> 32));
        result = 31 * result + toMobile;
        result = 31 * result + bookType;
        result = 31 * result + (int) (lastStudyTime ^ (lastStudyTime >>> 32));
        result = 31 * result + curCourseId;
        result = 31 * result + goodsId;
        result = 31 * result + (goodsBigImg != null ? goodsBigImg.hashCode() : 0);
        result = 31 * result + (goodsImg != null ? goodsImg.hashCode() : 0);
        result = 31 * result + (int) (addTime ^ (addTime >>> 32));
        result = 31 * result + (int) (startDate ^ (startDate >>> 32));
        result = 31 * result + stageId;
        result = 31 * result + subjectId;
        result = 31 * result + categoryType;
        result = 31 * result + packType;
        result = 31 * result + (fileId != null ? fileId.hashCode() : 0);
        result = 31 * result + spId;
        result = 31 * result + isShelf;
        result = 31 * result + isGoods;
        // Both zeros hash to 0 because -0.0f != +0.0f is false; equals still tells them apart,
        // which is allowed because unequal objects may share a hash.
        result = 31 * result + (goodsPrice != +0.0f ? Float.floatToIntBits(goodsPrice) : 0);
        result = 31 * result + (authorName != null ? authorName.hashCode() : 0);
        result = 31 * result + toPC;
        result = 31 * result + (isNew ? 1 : 0);
        result = 31 * result + (mobileVersion != null ? mobileVersion.hashCode() : 0);
        return result;
    }
}
