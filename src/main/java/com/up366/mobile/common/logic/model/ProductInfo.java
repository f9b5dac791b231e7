/*
 * Holds book and goods data for one product, filled through its JSON field mappings or built with
 * the full constructor, plus two transient fields that callers set for display. getRemainDay
 * derives the whole days left until endDate from the current time given by TimeUtils. equals and
 * hashCode cover every field, the transient ones included, so changing lastStudyTime or isNew
 * changes how an instance behaves as a map key or set member.
 */
package com.up366.mobile.common.logic.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.up366.common.TimeUtils;

public class ProductInfo {
    private String bookId;
    private String bookName;
    /**
     * The next two image fields have crossed JSON names. The JSON key goodsImg fills goodsBigImg
     * and goodsVerticalImg fills goodsImg, so getGoodsImg returns the value sent as
     * goodsVerticalImg.
     */
    private int goodsId;
    //大尺寸产品图
    @JSONField(name = "goodsImg")
    private String goodsBigImg;
    //小尺寸产品图
    @JSONField(name = "goodsVerticalImg")
    private String goodsImg;
    private long addTime;
    /**
     * getRemainDay subtracts the TimeUtils millisecond clock from endDate, so endDate must be in
     * milliseconds on that same scale for the day count to hold.
     */
    private long startDate;
    private long endDate;
    /**
     * validDays is stored as received, and nothing here checks it against startDate and endDate.
     */
    private int validDays;
    private int stageId;
    private int subjectId;
    private int categoryType;
    private int packType;
    private String fileId;
    private String pcFileId;
    private int spId;
    private int bookType;
    private int toPC;
    private int toMobile;
    private int isShelf;
    private int isGoods;
    /**
     * goodsPrice is a float, so prices with more than about seven significant digits are not held
     * exactly.
     */
    private float goodsPrice;
    /**
     * The JSON key is spelled autherName while the field and its accessors use authorName, so
     * changing the annotation value would stop the author from being read.
     */
    @JSONField(name = "autherName")
    private String authorName;
    private String mobileRevision;
    /**
     * rowId is a boxed Long and may be null, and equals and hashCode both handle the null case.
     */
    private Long rowId;
    //以下字段不从网络读取，只提供给前端使用
    private transient long lastStudyTime;
    private transient boolean isNew;

    /**
     * Parameters run in a different order from the field declarations, with rowId first, so
     * callers must match this order by position. The two transient fields are not set here and
     * keep their defaults of 0 and false.
     */
    public ProductInfo(Long rowId, String bookId, String bookName, int goodsId, String goodsBigImg, String goodsImg, long addTime, long startDate, long endDate, int validDays, int stageId, int subjectId, int categoryType, int packType, String fileId, String pcFileId, int spId, int bookType, int toPC, int toMobile, int isShelf, int isGoods, float goodsPrice, String authorName, String mobileRevision) {
        this.rowId = rowId;
        this.bookId = bookId;
        this.bookName = bookName;
        this.goodsId = goodsId;
        this.goodsBigImg = goodsBigImg;
        this.goodsImg = goodsImg;
        this.addTime = addTime;
        this.startDate = startDate;
        this.endDate = endDate;
        this.validDays = validDays;
        this.stageId = stageId;
        this.subjectId = subjectId;
        this.categoryType = categoryType;
        this.packType = packType;
        this.fileId = fileId;
        this.pcFileId = pcFileId;
        this.spId = spId;
        this.bookType = bookType;
        this.toPC = toPC;
        this.toMobile = toMobile;
        this.isShelf = isShelf;
        this.isGoods = isGoods;
        this.goodsPrice = goodsPrice;
        this.authorName = authorName;
        this.mobileRevision = mobileRevision;
    }

    /**
     * Leaves every field at its default of null, zero or false for setters or deserialization to
     * fill.
     */
    public ProductInfo() {
    }

    /**
     * lastStudyTime is set only through setLastStudyTime, and it takes part in equals and
     * hashCode.
     */
    public long getLastStudyTime() {
        return lastStudyTime;
    }

    public void setLastStudyTime(long lastStudyTime) {
        this.lastStudyTime = lastStudyTime;
    }

    /**
     * Returns the days left until endDate rounded up, so any part of a day counts as a whole day.
     * An endDate in the past gives zero or a negative number.
     */
    public int getRemainDay() {
        long remain = getEndDate() - TimeUtils.getCurrentNtpTimeInMillisecond();
        // The long difference becomes a float before the divisions by 24, 60, 60 and 1000 so the
        // fraction survives for Math.ceil. For example, 1.5 days left (129,600,000 ms) gives 2,
        // half a day past gives 0, and 1.5 days past gives -1.
        int day = (int)Math.ceil((remain * 1F) / 24 / 60 / 60 / 1000);
        return day;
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

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsBigImg() {
        return goodsBigImg;
    }

    public void setGoodsBigImg(String goodsBigImg) {
        this.goodsBigImg = goodsBigImg;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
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

    public int getCategoryType() {
        return categoryType;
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

    public int getSpId() {
        return spId;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public int getToPC() {
        return toPC;
    }

    public void setToPC(int toPC) {
        this.toPC = toPC;
    }

    public int getToMobile() {
        return toMobile;
    }

    public void setToMobile(int toMobile) {
        this.toMobile = toMobile;
    }

    public int getIsShelf() {
        return isShelf;
    }

    public void setIsShelf(int isShelf) {
        this.isShelf = isShelf;
    }

    public int getIsGoods() {
        return isGoods;
    }

    public void setIsGoods(int isGoods) {
        this.isGoods = isGoods;
    }

    public float getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(float goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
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
     * setNew writes the isNew field, which also takes part in equals and hashCode, so setting it
     * on an instance stored in a hash set changes that instance's hash.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    /**
     * Compares every field, including the transient lastStudyTime and isNew. Two products with the
     * same JSON data can therefore differ once one of them has these display values set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProductInfo that = (ProductInfo) o;

        if (goodsId != that.goodsId) return false;
        if (addTime != that.addTime) return false;
        if (startDate != that.startDate) return false;
        if (endDate != that.endDate) return false;
        if (validDays != that.validDays) return false;
        if (stageId != that.stageId) return false;
        if (subjectId != that.subjectId) return false;
        if (categoryType != that.categoryType) return false;
        if (packType != that.packType) return false;
        if (spId != that.spId) return false;
        if (bookType != that.bookType) return false;
        if (toPC != that.toPC) return false;
        if (toMobile != that.toMobile) return false;
        if (isShelf != that.isShelf) return false;
        if (isGoods != that.isGoods) return false;
        // Float.compare is used rather than != so that NaN prices equal each other and -0.0
        // differs from 0.0.
        if (Float.compare(that.goodsPrice, goodsPrice) != 0) return false;
        if (lastStudyTime != that.lastStudyTime) return false;
        if (isNew != that.isNew) return false;
        if (rowId != null ? !rowId.equals(that.rowId) : that.rowId != null) return false;
        if (bookId != null ? !bookId.equals(that.bookId) : that.bookId != null) return false;
        if (bookName != null ? !bookName.equals(that.bookName) : that.bookName != null)
            return false;
        if (goodsBigImg != null ? !goodsBigImg.equals(that.goodsBigImg) : that.goodsBigImg != null)
            return false;
        if (goodsImg != null ? !goodsImg.equals(that.goodsImg) : that.goodsImg != null)
            return false;
        if (fileId != null ? !fileId.equals(that.fileId) : that.fileId != null) return false;
        if (pcFileId != null ? !pcFileId.equals(that.pcFileId) : that.pcFileId != null)
            return false;
        if (authorName != null ? !authorName.equals(that.authorName) : that.authorName != null)
            return false;
        return mobileRevision != null ? mobileRevision.equals(that.mobileRevision) : that.mobileRevision == null;
    }

    @Override
    public int hashCode() {
        // Starts from rowId and folds in each field with the usual 31 multiplier, using the same
        // field set as equals so that equal products hash alike.
        int result = rowId != null ? rowId.hashCode() : 0;
        result = 31 * result + (bookId != null ? bookId.hashCode() : 0);
        result = 31 * result + (bookName != null ? bookName.hashCode() : 0);
        result = 31 * result + goodsId;
        result = 31 * result + (goodsBigImg != null ? goodsBigImg.hashCode() : 0);
        result = 31 * result + (goodsImg != null ? goodsImg.hashCode() : 0);
        // A long is folded to an int by XORing its high 32 bits into its low 32 bits, which gives
        // the same result as Long.hashCode.
        result = 31 * result + (int) (addTime ^ (addTime >>> 32));
        result = 31 * result + (int) (startDate ^ (startDate >>> 32));
        result = 31 * result + (int) (endDate ^ (endDate >>> 32));
        result = 31 * result + validDays;
        result = 31 * result + stageId;
        result = 31 * result + subjectId;
        result = 31 * result + categoryType;
        result = 31 * result + packType;
        result = 31 * result + (fileId != null ? fileId.hashCode() : 0);
        result = 31 * result + (pcFileId != null ? pcFileId.hashCode() : 0);
        result = 31 * result + spId;
        result = 31 * result + bookType;
        result = 31 * result + toPC;
        result = 31 * result + toMobile;
        result = 31 * result + isShelf;
        result = 31 * result + isGoods;
        // -0.0f compares equal to +0.0f under !=, so both zeros hash to 0. Any other price, NaN
        // included, uses its float bit pattern.
        result = 31 * result + (goodsPrice != +0.0f ? Float.floatToIntBits(goodsPrice) : 0);
        result = 31 * result + (authorName != null ? authorName.hashCode() : 0);
        result = 31 * result + (mobileRevision != null ? mobileRevision.hashCode() : 0);
        // lastStudyTime and isNew are mixed in last, matching their checks in equals.
        result = 31 * result + (int) (lastStudyTime ^ (lastStudyTime >>> 32));
        result = 31 * result + (isNew ? 1 : 0);
        return result;
    }
}
