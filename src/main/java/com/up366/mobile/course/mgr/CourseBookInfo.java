/*
 * Holds one book linked to a course, either mapped from JSON with fastjson annotations or built
 * through the all-fields constructor. Some JSON keys map to fields with other names, so the names
 * here do not always match the payload. Integer flags such as isGoods and isShelf can be read raw
 * or as booleans that test for 1. getRemainDay works out whole days left from endTime against an
 * NTP-based clock. equals and hashCode cover every field, including the transient isNew.
 */
package com.up366.mobile.course.mgr;

import com.alibaba.fastjson.annotation.JSONField;
import com.up366.common.TimeUtils;

public class CourseBookInfo {
    /**
     * A boxed Long that may be null; equals and hashCode handle the null case.
     */
    private Long rowId;
    private String guid;
    private int courseId;
    private String bookId;
    private String bookName;
    private int goodsId;
    private float goodsPrice;
    private float marketPrice;
    /**
     * The payload key goodsVerticalImg fills this field, not a key named goodsImg.
     */
    @JSONField(name = "goodsVerticalImg")
    private String goodsImg;
    /**
     * The payload key "goodsImg" is routed into this field by the annotation.
     */
    @JSONField(name = "goodsImg")
    private String goodsBigImg;
    private int isShelf;
    /**
     * Kept as text, not a number, so no arithmetic is done on it here.
     */
    private String buyCount;
    private int bookType;
    private int categoryType;
    private int isGoods;
    /**
     * Maps the upper-case payload key "toPC".
     */
    @JSONField(name = "toPC")
    private int toPc;
    /**
     * Defaults to 1 only for the no-arg constructor; the full constructor overwrites it with
     * whatever it is given.
     */
    private int toMobile = 1;
    private int packType;
    private int stageId;
    private int subjectId;
    private String fileId;
    private String pcFileId;
    private String wordsFlag;
    private String specialFlag;
    private String studyTraceFlag;//学习痕迹
    private long addCourseTime;
    @JSONField(name = "autherName")
    private String authorName;
    private String mobileRevision;
    /**
     * Java-transient, yet it still counts in equals and hashCode, so two otherwise identical
     * entries differ if only this flag differs.
     */
    private transient boolean isNew;
    /**
     * In milliseconds, since getRemainDay subtracts an NTP time in milliseconds from it.
     */
    private long endTime;

    public CourseBookInfo() {
    }

    /**
     * Sets every field except isNew, which stays false.
     */
    public CourseBookInfo(Long rowId, String guid, int courseId, String bookId, String bookName,
                          int goodsId, float goodsPrice, float marketPrice, String goodsImg,
                          String goodsBigImg, int isShelf, String buyCount, int bookType,
                          int categoryType, int isGoods, int toPc, int toMobile, int packType,
                          int stageId, int subjectId, String fileId, String pcFileId,
                          String wordsFlag, String specialFlag, String studyTraceFlag,
                          long addCourseTime, String authorName, String mobileRevision, long endTime) {
        this.rowId = rowId;
        this.guid = guid;
        this.courseId = courseId;
        this.bookId = bookId;
        this.bookName = bookName;
        this.goodsId = goodsId;
        this.goodsPrice = goodsPrice;
        this.marketPrice = marketPrice;
        this.goodsImg = goodsImg;
        this.goodsBigImg = goodsBigImg;
        this.isShelf = isShelf;
        this.buyCount = buyCount;
        this.bookType = bookType;
        this.categoryType = categoryType;
        this.isGoods = isGoods;
        this.toPc = toPc;
        this.toMobile = toMobile;
        this.packType = packType;
        this.stageId = stageId;
        this.subjectId = subjectId;
        this.fileId = fileId;
        this.pcFileId = pcFileId;
        this.wordsFlag = wordsFlag;
        this.specialFlag = specialFlag;
        this.studyTraceFlag = studyTraceFlag;
        this.addCourseTime = addCourseTime;
        this.authorName = authorName;
        this.mobileRevision = mobileRevision;
        this.endTime = endTime;
    }

    public int getIsGoods() {
        return isGoods;
    }

    public void setIsGoods(int isGoods) {
        this.isGoods = isGoods;
    }

    /**
     * True only for the raw value 1; 0, 2 or -1 all give false.
     */
    public boolean isGoods() {
        return isGoods == 1;
    }

    public int getToPc() {
        return toPc;
    }

    public void setToPc(int toPc) {
        this.toPc = toPc;
    }

    public int getToMobile() {
        return toMobile;
    }

    public void setToMobile(int toMobile) {
        this.toMobile = toMobile;
    }

    /**
     * Builds the key from bookId and courseId, e.g. bookId "abc" with courseId 12 gives "abc-12",
     * and a null bookId gives "null-12". Call it after both are set, because the setters do not
     * refresh guid.
     */
    public void genGuid() {
        this.guid = bookId + "-" + courseId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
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

    public String getGoodsBigImg() {
        return goodsBigImg;
    }

    public void setGoodsBigImg(String goodsBigImg) {
        this.goodsBigImg = goodsBigImg;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public float getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(float goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getIsShelf() {
        return isShelf;
    }

    /**
     * Same rule as isGoods: only a raw 1 counts as true.
     */
    public boolean isShelf() {
        return isShelf == 1;
    }

    public void setIsShelf(int isShelf) {
        this.isShelf = isShelf;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public int getCategoryType() {
        return categoryType;
    }

    /**
     * Rounds the time left up to whole days; the result is 0 or negative once endTime has passed,
     * and an unset endTime of 0 gives a large negative count.
     */
    public int getRemainDay() {
        long sub = getEndTime() - TimeUtils.getCurrentNtpTimeInMillisecond();
        // The 1f factor forces float division. Example: 36 h = 129,600,000 ms / 86,400,000 = 1.5,
        // which rounds up to 2. For -36 h the value is -1.5, which rounds up to -1. A gap of
        // exactly zero gives 0.
        return (int) Math.ceil(1f * sub / 24 / 60 / 60 / 1000);
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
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

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getPcFileId() {
        return pcFileId;
    }

    public void setPcFileId(String pcFileId) {
        this.pcFileId = pcFileId;
    }

    public String getWordsFlag() {
        return wordsFlag;
    }

    public void setWordsFlag(String wordsFlag) {
        this.wordsFlag = wordsFlag;
    }

    public String getSpecialFlag() {
        return specialFlag;
    }

    public void setSpecialFlag(String specialFlag) {
        this.specialFlag = specialFlag;
    }

    public String getStudyTraceFlag() {
        return studyTraceFlag;
    }

    public void setStudyTraceFlag(String studyTraceFlag) {
        this.studyTraceFlag = studyTraceFlag;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getAddCourseTime() {
        return addCourseTime;
    }

    public void setAddCourseTime(long addCourseTime) {
        this.addCourseTime = addCourseTime;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getMobileRevision() {
        return mobileRevision;
    }

    public void setMobileRevision(String mobileRevision) {
        this.mobileRevision = mobileRevision;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Only sets the in-memory marker; no other field changes.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    /**
     * Compares all fields, so copies of the same book with different rowId, guid or isNew values
     * are not equal. Floats go through Float.compare, which treats NaN as equal to NaN and 0.0f as
     * different from -0.0f.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CourseBookInfo that = (CourseBookInfo) o;

        if (courseId != that.courseId) return false;
        if (goodsId != that.goodsId) return false;
        if (Float.compare(that.goodsPrice, goodsPrice) != 0) return false;
        if (Float.compare(that.marketPrice, marketPrice) != 0) return false;
        if (isShelf != that.isShelf) return false;
        if (bookType != that.bookType) return false;
        if (categoryType != that.categoryType) return false;
        if (isGoods != that.isGoods) return false;
        if (toPc != that.toPc) return false;
        if (toMobile != that.toMobile) return false;
        if (packType != that.packType) return false;
        if (stageId != that.stageId) return false;
        if (subjectId != that.subjectId) return false;
        if (addCourseTime != that.addCourseTime) return false;
        if (isNew != that.isNew) return false;
        if (endTime != that.endTime) return false;
        // Null-safe checks: two null values match, and a null never matches a non-null value.
        if (rowId != null ? !rowId.equals(that.rowId) : that.rowId != null) return false;
        if (guid != null ? !guid.equals(that.guid) : that.guid != null) return false;
        if (bookId != null ? !bookId.equals(that.bookId) : that.bookId != null) return false;
        if (bookName != null ? !bookName.equals(that.bookName) : that.bookName != null)
            return false;
        if (goodsImg != null ? !goodsImg.equals(that.goodsImg) : that.goodsImg != null)
            return false;
        if (goodsBigImg != null ? !goodsBigImg.equals(that.goodsBigImg) : that.goodsBigImg != null)
            return false;
        if (buyCount != null ? !buyCount.equals(that.buyCount) : that.buyCount != null)
            return false;
        if (fileId != null ? !fileId.equals(that.fileId) : that.fileId != null) return false;
        if (pcFileId != null ? !pcFileId.equals(that.pcFileId) : that.pcFileId != null)
            return false;
        if (wordsFlag != null ? !wordsFlag.equals(that.wordsFlag) : that.wordsFlag != null)
            return false;
        if (specialFlag != null ? !specialFlag.equals(that.specialFlag) : that.specialFlag != null)
            return false;
        if (studyTraceFlag != null ? !studyTraceFlag.equals(that.studyTraceFlag) : that.studyTraceFlag != null)
            return false;
        if (authorName != null ? !authorName.equals(that.authorName) : that.authorName != null)
            return false;
        return mobileRevision != null ? mobileRevision.equals(that.mobileRevision) : that.mobileRevision == null;
    }

    /**
     * Uses the same fields as equals, each folded in with the usual multiplier of 31, so equal
     * objects always get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = rowId != null ? rowId.hashCode() : 0;
        result = 31 * result + (guid != null ? guid.hashCode() : 0);
        result = 31 * result + courseId;
        result = 31 * result + (bookId != null ? bookId.hashCode() : 0);
        result = 31 * result + (bookName != null ? bookName.hashCode() : 0);
        result = 31 * result + goodsId;
        // A price of zero adds 0 instead of its bit pattern; -0.0f also passes this test and adds
        // 0.
        result = 31 * result + (goodsPrice != +0.0f ? Float.floatToIntBits(goodsPrice) : 0);
        result = 31 * result + (marketPrice != +0.0f ? Float.floatToIntBits(marketPrice) : 0);
        result = 31 * result + (goodsImg != null ? goodsImg.hashCode() : 0);
        result = 31 * result + (goodsBigImg != null ? goodsBigImg.hashCode() : 0);
        result = 31 * result + isShelf;
        result = 31 * result + (buyCount != null ? buyCount.hashCode() : 0);
        result = 31 * result + bookType;
        result = 31 * result + categoryType;
        result = 31 * result + isGoods;
        result = 31 * result + toPc;
        result = 31 * result + toMobile;
        result = 31 * result + packType;
        result = 31 * result + stageId;
        result = 31 * result + subjectId;
        result = 31 * result + (fileId != null ? fileId.hashCode() : 0);
        result = 31 * result + (pcFileId != null ? pcFileId.hashCode() : 0);
        result = 31 * result + (wordsFlag != null ? wordsFlag.hashCode() : 0);
        result = 31 * result + (specialFlag != null ? specialFlag.hashCode() : 0);
        result = 31 * result + (studyTraceFlag != null ? studyTraceFlag.hashCode() : 0);
        // Folds the long into an int by XOR-ing its high and low 32 bits, the same mix
        // Long.hashCode uses.
        result = 31 * result + (int) (addCourseTime ^ (addCourseTime >>> 32));
        result = 31 * result + (authorName != null ? authorName.hashCode() : 0);
        result = 31 * result + (mobileRevision != null ? mobileRevision.hashCode() : 0);
        // The transient isNew flag still affects the hash, matching its use in equals.
        result = 31 * result + (isNew ? 1 : 0);
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        return result;
    }
}
