/*
 * Carries one catalog entry, loaded from JSON through fastjson annotations or built with the full
 * constructor, plus one field computed on the client. Integer flags are read through paired
 * boolean helpers that compare them against the constants below. type decides whether
 * CatalogChapter treats the entry as a chapter, page or task. equals and hashCode cover every
 * field, including the computed progress, so two entries match only when all data and progress
 * agree.
 */
package com.up366.mobile.book.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.up366.common.StringUtils;

public class ChapterInfo {

    /**
     * These are the values stored in chapterType; CatalogPage.isInOnlinePaperChapter tests it
     * against CHAPTER_TYPE_ONLINE_PAPER.
     */
    public static final int CHAPTER_TYPE_NORMAL = 1;
    public static final int CHAPTER_TYPE_ORAL = 2;
    public static final int CHAPTER_TYPE_SPEECH = 3;
    public static final int CHAPTER_TYPE_ONLINE_PAPER = 4; //在线试卷查看类型

    /**
     * A nullable boxed key; equals and hashCode treat null as a value of its own.
     */
    private Long rowId;
    private String id;// id
    private String parentId;// 父ID
    private String bookId; // 课本ID
    private String name; // 名称
    private String welFileName;// 介绍图
    /**
     * 1 is chapter, 2 is page and 3 is task, as read by isChapter, isPage and isTask; any other
     * value matches none of them.
     */
    private int type; // 类型
    private int level; // 级别
    private int displayOrder; // 序号
    private int isContent; // 是否在目录显示现
    private int isFree; // 是否试读课程
    private int chapterType;// 章节类型
    /**
     * A negative value means no weight is set; CatalogChapter.countScore then gives the entry an
     * equal share of its parent's score instead of weighting it.
     */
    private float weight = -1.0F; // 权重
    private String taskId;
    private int pcStatus;
    private String fileId;
    private String mobileStatus;
    private String xotPaperId; //试卷ID
    private String pictureUrl; //图标位置
    private int isTest;
    /**
     * Filled from the JSON key score, not totalScore.
     */
    @JSONField(name = "score")
    private float totalScore;
    @JSONField(name = "extendParams")
    private String extendParams;
    private long addTime;
    /**
     * Defaults to unlocked; 1 means locked, both for isLock and for the lock walk in CatalogPage.
     */
    private int isLock = 0;
    //这个是计算获得的，不是接口中带过来的
    private float unitStudyPercent;
    
    
    public static final int FREE_NO = 0;
    public static final int FREE_YES = 1;

    public static final int OPEN_NO = 0;
    public static final int OPEN_YES = 1;
    
    /**
     * LOCK_YES and CONTENT_YES are the only values isLock and isContent treat as true; any other
     * integer reads as no.
     */
    public static final int LOCK_NO = 0;
    public static final int LOCK_YES = 1;
    public static final int CONTENT_NO = 0;
    public static final int CONTENT_YES = 1;
    
    
    

    /**
     * Leaves weight at -1, isLock at 0 and every other field at its Java default, ready for
     * setters or a JSON mapper to fill.
     */
    public ChapterInfo() {
    }

    /**
     * Sets every field directly, including the computed unitStudyPercent, with no checks or
     * defaults applied.
     */
    public ChapterInfo(Long rowId, String id, String parentId, String bookId, String name, String welFileName, int type, int level, int displayOrder, int isContent, int isFree, int chapterType, float weight, String taskId, int pcStatus, String fileId, String mobileStatus, String xotPaperId, String pictureUrl, int isTest, float totalScore, String extendParams, long addTime, int isLock, float unitStudyPercent) {
        this.rowId = rowId;
        this.id = id;
        this.parentId = parentId;
        this.bookId = bookId;
        this.name = name;
        this.welFileName = welFileName;
        this.type = type;
        this.level = level;
        this.displayOrder = displayOrder;
        this.isContent = isContent;
        this.isFree = isFree;
        this.chapterType = chapterType;
        this.weight = weight;
        this.taskId = taskId;
        this.pcStatus = pcStatus;
        this.fileId = fileId;
        this.mobileStatus = mobileStatus;
        this.xotPaperId = xotPaperId;
        this.pictureUrl = pictureUrl;
        this.isTest = isTest;
        this.totalScore = totalScore;
        this.extendParams = extendParams;
        this.addTime = addTime;
        this.isLock = isLock;
        this.unitStudyPercent = unitStudyPercent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWelFileName() {
        return welFileName;
    }

    public void setWelFileName(String welFileName) {
        this.welFileName = welFileName;
    }

    /**
     * Always false, so in CatalogChapter's page walks only isPage decides what counts as a page.
     */
    public boolean isWelcome() {
        return false;
    }
    
    public int getIsContent() {
        return isContent;
    }
    
    
    
    
    

    public void setIsContent(int isContent) {
        this.isContent = isContent;
    }
    
    

    /**
     * Entries that pass this check are where CatalogPage.getContentPPage stops when searching
     * ancestors.
     */
    public boolean isContent() {
        return isContent == CONTENT_YES;
    }

    /**
     * A root has level 0 and a parentId that is null or empty by StringUtils.isEmptyOrNull; an
     * entry at level 0 that has a parent is not a root.
     */
    public boolean isRootNode() {
        return (this.level == 0 && StringUtils.isEmptyOrNull(this.parentId));
    }
    
    public boolean isChapter(){
        return this.type == 1;
    }
    
    public boolean isPage(){
        return this.type == 2;
    }
    
    public boolean isTask(){
        return this.type == 3;
    }

    public int getIsLock() {
        return isLock;
    }
    
    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    /**
     * Boolean view of isLock; getIsLock returns the raw integer that CatalogPage compares to 1.
     */
    public boolean isLock() {
        return isLock == LOCK_YES;
    }
    
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getIsFree() {
        return isFree;
    }
    
    public boolean isFree() {
        return isFree == FREE_YES;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    /**
     * CatalogPage compares this with ==, so it must hold exactly one of the CHAPTER_TYPE constants
     * to match.
     */
    public int getChapterType() {
        return chapterType;
    }

    public void setChapterType(int chapterType) {
        this.chapterType = chapterType;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getPcStatus() {
        return pcStatus;
    }

    public void setPcStatus(int pcStatus) {
        this.pcStatus = pcStatus;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(String mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public String getXotPaperId() {
        return xotPaperId;
    }

    public void setXotPaperId(String xotPaperId) {
        this.xotPaperId = xotPaperId;
    }

    /**
     * Holds the progress fraction that countScore derives for the owning CatalogChapter; the
     * parent's countScore reads it back.
     */
    public float getUnitStudyPercent() {
        return unitStudyPercent;
    }

    public void setUnitStudyPercent(float unitStudyPercent) {
        this.unitStudyPercent = unitStudyPercent;
    }

    public int getIsTest() {
        return isTest;
    }

    public void setIsTest(int isTest) {
        this.isTest = isTest;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public String getExtendParams() {
        return extendParams;
    }

    public void setExtendParams(String extendParams) {
        this.extendParams = extendParams;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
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

    /**
     * Compares every field. Floats go through Float.compare, so NaN equals NaN but 0.0f and -0.0f
     * differ, and the getClass check keeps subclasses from matching.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChapterInfo that = (ChapterInfo) o;

        if (type != that.type) return false;
        if (level != that.level) return false;
        if (displayOrder != that.displayOrder) return false;
        if (isContent != that.isContent) return false;
        if (isFree != that.isFree) return false;
        if (chapterType != that.chapterType) return false;
        if (Float.compare(that.weight, weight) != 0) return false;
        if (pcStatus != that.pcStatus) return false;
        if (isTest != that.isTest) return false;
        if (Float.compare(that.totalScore, totalScore) != 0) return false;
        if (addTime != that.addTime) return false;
        if (isLock != that.isLock) return false;
        if (Float.compare(that.unitStudyPercent, unitStudyPercent) != 0) return false;
        // Object fields are compared so that two nulls match, but a null and a non-null do not.
        if (rowId != null ? !rowId.equals(that.rowId) : that.rowId != null) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (parentId != null ? !parentId.equals(that.parentId) : that.parentId != null) return false;
        if (bookId != null ? !bookId.equals(that.bookId) : that.bookId != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (welFileName != null ? !welFileName.equals(that.welFileName) : that.welFileName != null) return false;
        if (taskId != null ? !taskId.equals(that.taskId) : that.taskId != null) return false;
        if (fileId != null ? !fileId.equals(that.fileId) : that.fileId != null) return false;
        if (mobileStatus != null ? !mobileStatus.equals(that.mobileStatus) : that.mobileStatus != null) return false;
        if (xotPaperId != null ? !xotPaperId.equals(that.xotPaperId) : that.xotPaperId != null) return false;
        if (pictureUrl != null ? !pictureUrl.equals(that.pictureUrl) : that.pictureUrl != null) return false;
        return extendParams != null ? extendParams.equals(that.extendParams) : that.extendParams == null;

    }

    /**
     * Folds the same fields as equals through the usual multiply-by-31 chain, so equal entries
     * hash alike.
     */
    @Override
    public int hashCode() {
        int result = rowId != null ? rowId.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (parentId != null ? parentId.hashCode() : 0);
        result = 31 * result + (bookId != null ? bookId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (welFileName != null ? welFileName.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + level;
        result = 31 * result + displayOrder;
        result = 31 * result + isContent;
        result = 31 * result + isFree;
        result = 31 * result + chapterType;
        // Both zeros compare equal to +0.0f and hash to 0; any other float hashes by its bit
        // pattern.
        result = 31 * result + (weight != +0.0f ? Float.floatToIntBits(weight) : 0);
        result = 31 * result + (taskId != null ? taskId.hashCode() : 0);
        result = 31 * result + pcStatus;
        result = 31 * result + (fileId != null ? fileId.hashCode() : 0);
        result = 31 * result + (mobileStatus != null ? mobileStatus.hashCode() : 0);
        result = 31 * result + (xotPaperId != null ? xotPaperId.hashCode() : 0);
        result = 31 * result + (pictureUrl != null ? pictureUrl.hashCode() : 0);
        result = 31 * result + isTest;
        result = 31 * result + (totalScore != +0.0f ? Float.floatToIntBits(totalScore) : 0);
        result = 31 * result + (extendParams != null ? extendParams.hashCode() : 0);
        // The XOR of the high and low 32 bits folds the long into an int, the same way
        // Long.hashCode does.
        result = 31 * result + (int) (addTime ^ (addTime >>> 32));
        result = 31 * result + isLock;
        result = 31 * result + (unitStudyPercent != +0.0f ? Float.floatToIntBits(unitStudyPercent) : 0);
        return result;
    }
}
