/*
 * Holds one book's catalog, purchase, course-progress and download data as a row of the
 * xUtils-mapped table book_info. Fields marked Column are persisted, while the Transient fields
 * (download progress, sort weight, cached name parts, view type) exist only in memory. The primary
 * key guid is rebuilt from bookId and courseId whenever either setter runs. getDownloadInfo turns
 * the file fields into a DownloadInfo for the downloader. initWeight turns viewType, purchase
 * state and downState into a sort weight. getMainName and getSubName split bookName at its first
 * parenthesis and cache the parts.
 */
package com.up366.logic.flipbook.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.up366.common.download.DownloadInfo;
import com.up366.common.StringUtils;
import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;
import com.up366.logic.mine.logic.account.buystate.BuyStateUtil;

import java.io.Serializable;

/**
 * Because Transient fields are not stored, a BookInfo read back from the database starts with
 * downState, weight, viewType and the name caches at their defaults, so callers must set them
 * again.
 */
@Table(name = "book_info")
public class BookInfo implements Serializable
{
    public static final int NO_BUY = 0;
    public static final int HAS_BUY = 1;

    public static final int SHELF_NO = 0;
    public static final int SHELF_YES = 1;

    /**
     * Default courseId for a new instance; isCourseBook treats any other value as a course book,
     * and guid for a market book ends in "-1", e.g. bookId "b1" gives "b1-1".
     */
    public static final int COURSE_ID_MARKET = -1;

    public static final int PACK_TYPE_L = 1;
    public static final int PACK_TYPE_VLS = 2;
    public static final int PACK_TYPE_S = 3;
    public static final int PACK_TYPE_LDX = 4;
    public static final int PACK_TYPE_LS = 5;
    public static final int PACK_TYPE_GJS = 6;

    public static final int TYPE_STANDARD = 1;  //电子教材
    public static final int TYPE_SCHOOL = 2; //校本资源
    /**
     * initWeight adds a buy weight (16 or 4) to a download weight (2 or 1), so every bought book
     * scores 17 or 18 and every unbought one 5 or 6; the help weight 8 falls between the two
     * groups.
     */
    private static final int NOT_BOOK_WEIGHT_NO_DOWN = 1;   //默认未下载权重
    private static final int NOT_BOOK_WEIGHT_DOWN = 2;      //预下载权重
    private static final int NOT_BOOK_WEIGHT_NO_BUY = 4;    //未购买权重
    private static final int NOT_BOOK_WEIGHT_BUY = 16;      //已购买权重
    private static final int NOT_BOOK_WEIGHT_HELP = 8;      //帮助页权重

    @Id(column = "guid")
    private String guid;   //本地唯一标识， bookId + courseId

    @Column(column = "course_id")
    private int courseId = COURSE_ID_MARKET;

    @Column(column = "book_id")
    private String bookId;
    @Column(column = "valid")
    private int valid = 0;
    @Column(column = "valid_time")
    private long validTime;
    @Column(column = "stage_id")
    private int stageId;
    @Column(column = "subject_id")
    private int subjectId;

    @Column(column = "book_name")
    private String bookName;                //名字
    @Column(column = "version")
    private String version;                 //版本
    @Column(column = "img_url")
    private String imgUrl;
    @Column(column = "price")
    private float price;                   //价格
    @Column(column = "product_id")
    private int productId;                 //商品ID
    @Column(column = "zipfile_url")
    private String zipfileUrl;             //下载地址
    @Column(column = "papers_num")
    private int papersNum;
    @Column(column = "min_version")
    private int minVersion;                //最小版本
    @Column(column = "display_order")
    private int displayOrder;
    @Column(column = "file_id")
    private long fileId;                    //文件ID
    @Column(column = "filesize")
    private int filesize;                   //文件大小
    @Column(column = "extname")
    private String extname;                 //文件扩展名
    @Column(column = "filemd5")
    private String filemd5;                 //文件MD5

    @Column(column = "category_type")   //专辑类型
    private int categoryType;

    @Column(column = "pack_type")       //点读机类型: 1 L，2 VLS，3 S，4 LDX，5 LS，6 GJS
    private int packType;

    @Column(column = "to_mobile")       //是否为客户端书
    private int toMobile;
    @Column(column = "to_pc")
    private int toPc;
    @Column(column = "to_ios")
    private int toIos;

    @Column(column = "book_type")       //书籍类型 电子教材 或 校本资源
    private int bookType = TYPE_STANDARD;

    @Column(column = "schedule")       //绑定课程进度
    private String schedule;

    @Column(column = "is_shelf")       //是否在书架  , 0 不在， 1 在
    private int isShelf = SHELF_NO;

    @Column(column = "percent")         //课程百分比
    private int percent;

    @Column(column = "chapter_name")
    private String chapterName;

    @Column(column = "task_id")
    private String taskId;

    @Column(column = "task_no")
    private int taskNo;

    @Column(column = "chapter_id")
    private String chapterId;

    @Column(column = "page_id")
    private String pageId;

    @Column(column = "schedule_local")       //绑定课程进度本地保存的
    private String scheduleLocal;

    @Column(column = "short_schedule")
    private String shortSchedule;

    @Column(column = "study_time")
    private long studyTime;

    @Column(column = "chapter_study_task_num")
    private int chapterStudyTaskNum;

    @Column(column = "end_time")
    private long endTime; //结束时间

    @Column(column = "start_time")
    private long startTime; //开始时间

    @Column(column = "unique_id")
    private int uniqueId;

    @Column(column = "author_name")
    private String authorName;

    /**
     * Copied into DownloadInfo.state by getDownloadInfo; initWeight counts the book as downloaded
     * only when this equals 4.
     */
    @Transient
    private int downState = 0;

    @Transient
    private int downPercent = 0;

    @Transient
    private int unzipPercent = 0;

    @Transient
    private boolean needUpdate = false;

    @Transient
    protected int hasJoinCourse;    //是否参加课程

    @Transient
    private int viewType; //区分资源库书籍类型

    /**
     * Stays 0 until initWeight or setWeight runs; it is not recomputed when buy or download state
     * changes.
     */
    @Transient
    private int weight = 0;  //用于排序用

    /**
     * Lazily filled cache of the part of bookName before the first parenthesis; an empty or null
     * value makes getMainName recompute it.
     */
    @Transient
    private String mainName;

    @Transient
    private String subName;

    /**
     * Builds a new DownloadInfo on every call, keyed by bookId and pointed at the book's directory
     * from FlipbookFileHelper. Unzip and check are both switched on, and the version, URL, MD5 and
     * size come from this book. Changes made to the returned object are not written back here.
     */
    public DownloadInfo getDownloadInfo()
    {
        DownloadInfo info = new DownloadInfo();
        info.setKey(bookId);
        info.setFilePath(FlipbookFileHelper.getFlipBookDir(bookId));
        info.setNeedUnzip(true);
        info.setName(bookName);
        info.setDowntype(1);
        info.setNeedCheck(true);
        info.setFileVersion(version); // 文件版本
        info.setDownloadUrl(zipfileUrl);
        info.setFileMD5(filemd5);
        info.setFilesize(filesize);

        info.setState(downState);
        return info;
    }

    /**
     * Must run after downState, viewType and the data BuyStateUtil.hasBuy reads are current.
     * Example: a bought book with downState 4 gets 16 + 2 = 18; an unbought one with downState 0
     * gets 4 + 1 = 5.
     */
    public void initWeight(){
        switch (viewType){
            // View types 3 and 4 take the fixed help weight and skip the purchase and download
            // checks.
            case 3:
            case 4:
                weight = NOT_BOOK_WEIGHT_HELP;
                break;

            default:
                weight = BuyStateUtil.hasBuy(this) ? NOT_BOOK_WEIGHT_BUY : NOT_BOOK_WEIGHT_NO_BUY;
                // Adds to the value assigned just above, so the buy weight has to be set first or
                // the sum would start from a stale weight.
                weight += downState == 4 ? NOT_BOOK_WEIGHT_DOWN : NOT_BOOK_WEIGHT_NO_DOWN;
                break;
        }
    }


    /****************************GETTER/SETTER********************************************/

    public int getDisplayOrder()
    {
        return displayOrder;
    }


    public void setDisplayOrder(int displayOrder)
    {
        this.displayOrder = displayOrder;
    }

    public long getFileId()
    {
        return fileId;
    }

    public void setFileId(long fileId)
    {
        this.fileId = fileId;
    }

    public int getFilesize()
    {
        return filesize;
    }

    public void setFilesize(int filesize)
    {
        this.filesize = filesize;
    }

    public String getExtname()
    {
        return extname;
    }

    public void setExtname(String extname)
    {
        this.extname = extname;
    }

    public String getFilemd5()
    {
        return filemd5;
    }

    public void setFilemd5(String filemd5)
    {
        this.filemd5 = filemd5;
    }

    public String getBookId()
    {
        return bookId;
    }

    public void setBookId(String bookId)
    {
        this.bookId = bookId;
        // Keeps the key in step with the new bookId.
        this.guid = bookId + courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
        this.guid = bookId + courseId;
    }

    /**
     * Precondition: bookName must be non-null on the first call, since split is called on it.
     * Example: "Math (Grade 7)" gives "Math". The result is cached, and only an empty or null
     * cache triggers a new split.
     */
    public String getMainName() {
        if(StringUtils.isEmptyOrNull(mainName))
        {
            String temp = getBookName();
            // The regex matches either an ASCII "(" or a full-width "（" (U+FF08); element 0 is the
            // text before the first match, or the whole name if there is none.
            mainName = temp.split("(\\(|\uFF08)")[0].trim();
            return mainName;
        }
        else
        {
            return mainName;
        }
    }

    /**
     * Recomputes mainName as well, then strips it and every ASCII or full-width parenthesis from
     * bookName. Example: "Math (Grade 7)" gives mainName "Math", then " (Grade 7)", then "Grade
     * 7". A name with no parenthesis gives "".
     */
    public String getSubName() {
        if(StringUtils.isEmptyOrNull(subName))
        {
            String temp = getBookName();
            // Overwrites mainName even when setMainName supplied a different value, so the two
            // parts always come from the same split.
            mainName = temp.split("(\\(|\uFF08)")[0].trim();
            // String.replace removes every occurrence of mainName in the name, not only the
            // leading one.
            subName = temp.replace(mainName, "");
            subName = subName.replaceAll("[\\(\\)\uFF08\uFF09]", "").trim();
        }
        return subName;
    }

    public int getStageId()
    {
        return stageId;
    }

    public void setStageId(int stageId)
    {
        this.stageId = stageId;
    }

    public int getSubjectId()
    {
        return subjectId;
    }

    public void setSubjectId(int subjectId)
    {
        this.subjectId = subjectId;
    }

    public String getBookName()
    {
        return bookName;
    }

    public void setBookName(String bookName)
    {
        this.bookName = bookName;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public void setSchedule(String schedule) { this.schedule = schedule; }

    public String getSchedule() { return schedule; }

    public String getImgUrl()
    {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    public float getPrice()
    {
        return price;
    }

    public void setPrice(float price)
    {
        this.price = price;
    }

    public int getProductId()
    {
        return productId;
    }

    public void setProductId(int productId)
    {
        this.productId = productId;
    }

    public String getZipfileUrl()
    {
        return zipfileUrl;
    }

    public void setZipfileUrl(String zipfileUrl)
    {
        this.zipfileUrl = zipfileUrl;
    }

    public int getToMobile()
    {
        return toMobile;
    }

    public void setToMobile(int toMobile)
    {
        this.toMobile = toMobile;
    }

    public int getToIos() {
        return toIos;
    }

    public void setToIos(int toIos) {
        this.toIos = toIos;
    }

    public int getToPc() {
        return toPc;
    }

    public void setToPc(int toPc) {
        this.toPc = toPc;
    }

    /**
     * Only the value 1 counts as usable; any other value, including 2, returns false.
     */
    public boolean canUseByMobile()
    {
        return this.toMobile == 1;
    }

    public int getPapersNum()
    {
        return papersNum;
    }

    public void setPapersNum(int papersNum)
    {
        this.papersNum = papersNum;
    }

    public int getDownState()
    {
        return downState;
    }

    public void setDownState(int downState)
    {
        this.downState = downState;
    }

    public int getDownPercent()
    {
        return downPercent;
    }

    public void setDownPercent(int downPercent)
    {
        this.downPercent = downPercent;
    }

    public int getUnzipPercent()
    {
        return unzipPercent;
    }

    public void setUnzipPercent(int unzipPercent)
    {
        this.unzipPercent = unzipPercent;
    }

    public boolean isNeedUpdate()
    {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate)
    {
        this.needUpdate = needUpdate;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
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

    public int getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public int getHasJoinCourse() {
        return hasJoinCourse;
    }

    public void setHasJoinCourse(int hasJoinCourse) {
        this.hasJoinCourse = hasJoinCourse;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getIsShelf() {
        return isShelf;
    }

    public String getGuid() {
        return guid;
    }

    /**
     * Direct override of the derived key; the next setBookId or setCourseId replaces it.
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(int taskNo) {
        this.taskNo = taskNo;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getScheduleLocal() {
        return scheduleLocal;
    }

    public void setScheduleLocal(String scheduleLocal) {
        this.scheduleLocal = scheduleLocal;
    }

    public String getShortSchedule() {
        return shortSchedule;
    }

    public void setShortSchedule(String shortSchedule) {
        this.shortSchedule = shortSchedule;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public int getChapterStudyTaskNum() {
        return chapterStudyTaskNum;
    }

    public void setChapterStudyTaskNum(int chapterStudyTaskNum) {
        this.chapterStudyTaskNum = chapterStudyTaskNum;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setIsShelf(int isShelf) {
        this.isShelf = isShelf;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public String getAuthorName() {
        return authorName;
    }

    /**
     * Includes the transient fields as well, so the output shows in-memory state that the database
     * row does not hold.
     */
    @Override
    public String toString() {
        return "BookInfo{" +
                "guid='" + guid + '\'' +
                ", courseId=" + courseId +
                ", bookId='" + bookId + '\'' +
                ", valid=" + valid +
                ", validTime=" + validTime +
                ", stageId=" + stageId +
                ", subjectId=" + subjectId +
                ", bookName='" + bookName + '\'' +
                ", version='" + version + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", price=" + price +
                ", productId=" + productId +
                ", zipfileUrl='" + zipfileUrl + '\'' +
                ", papersNum=" + papersNum +
                ", minVersion=" + minVersion +
                ", displayOrder=" + displayOrder +
                ", fileId=" + fileId +
                ", filesize=" + filesize +
                ", extname='" + extname + '\'' +
                ", filemd5='" + filemd5 + '\'' +
                ", categoryType=" + categoryType +
                ", packType=" + packType +
                ", toMobile=" + toMobile +
                ", toPc=" + toPc +
                ", toIos=" + toIos +
                ", bookType=" + bookType +
                ", schedule='" + schedule + '\'' +
                ", isShelf=" + isShelf +
                ", percent=" + percent +
                ", chapterName='" + chapterName + '\'' +
                ", taskId='" + taskId + '\'' +
                ", taskNo=" + taskNo +
                ", chapterId='" + chapterId + '\'' +
                ", pageId='" + pageId + '\'' +
                ", scheduleLocal='" + scheduleLocal + '\'' +
                ", shortSchedule='" + shortSchedule + '\'' +
                ", studyTime=" + studyTime +
                ", chapterStudyTaskNum=" + chapterStudyTaskNum +
                ", downState=" + downState +
                ", endTime=" + endTime +
                ", startTime=" + startTime +
                ", uniqueId=" + uniqueId +
                ", authorName='" + authorName + '\'' +
                ", downPercent=" + downPercent +
                ", unzipPercent=" + unzipPercent +
                ", needUpdate=" + needUpdate +
                ", mainName='" + mainName + '\'' +
                ", subName='" + subName + '\'' +
                ", weight=" + weight +
                ", hasJoinCourse=" + hasJoinCourse +
                ", viewType=" + viewType +
                '}';
    }

    /**
     * Chooses the message from toPc and toIos alone, ignoring toMobile. The case where both are 1
     * is tested first, so the single-platform messages appear only when the other flag is not 1.
     * When neither flag is 1, the message says no client version exists yet.
     */
    public String getCanUseTip() {
        if (toPc == 1 && toIos == 1)
            return "您好，这本书目前还没有android客户端可以使用的版本，但是已经有了PC和IOS版，请使用PC或IOS客户端学习。";
        else if (toPc == 1)
            return "您好，这本书目前还没有android客户端可以使用的版本，但是已经有了PC版，请使用PC客户端学习。";
        else if (toIos == 1)
            return "您好，这本书目前还没有android客户端可以使用的版本，但是已经有了IOS版，请使用IOS客户端学习。";
        else
            return "您好，这本书目前还没有客户端可以使用的版本，请等待本书制作完成时再用。";
    }

    /**
     * True for every courseId except -1, including 0 and other negative values.
     */
    public boolean isCourseBook(){
        return courseId != BookInfo.COURSE_ID_MARKET;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
}
