/*
 * Holds one book's study context: identity, shelf and goods flags, purchase state, validity window
 * and pending jump targets. Each constructor or init method copies fields from one source model
 * (MyBook, ProductInfo, BookDetailInfo or CourseBookInfo) through the setters. initHasBuy and the
 * CourseBookInfo constructor read purchase state and validity dates from Auth.cur().book(). The
 * jump methods resolve jumpOpenTask, jumpOpenPage and jumpOpenChapter against the chapter tree, so
 * setBookChapterInfo must run before findJumpPage, findJumpChapter or isShowNotBuyDialog, which
 * all dereference bookChapterInfo. The tree and closeToCatalog are transient and drop out of Java
 * serialization.
 */
package com.up366.mobile.book.model;

import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.MyBook;
import com.up366.mobile.common.logic.model.ProductInfo;
import com.up366.mobile.course.mgr.CourseBookInfo;

import java.io.Serializable;

/**
 * Serializable so the object can be passed whole; only non-transient fields survive, so a
 * deserialized copy needs its chapter tree set again.
 */
public class BookInfoStudy implements Serializable {

    private String bookId;
    private String bookName;
    private int courseId;
    private String picture;
    private String bigPicture;
    private String fileId;
    private int isShelf;   //书本是否已上架，1上架，0未上架
    private int isGoods;
    private int bookType; //图书类型 1单元，2书
    private int packType;
    private int categoryType;
    private long addTime;
    private long endTime;
    private long startTime;
    private int stageId;
    private int subjectId;
    /**
     * Filled by initHasBuy or setHasBuy; when true, checkIsJumpFreePage returns true without
     * looking at the tree.
     */
    private boolean hasBuy;
    private int percent; //完成度
    private int productId;
    private float price;
    private int validDays;
    /**
     * Defaults to 0; only the three init methods overwrite it from their source.
     */
    private int toPC; //跳转PC (线上:1,线下:0)
    /**
     * Defaults to 1, so toMobile() is true for an instance built from CourseBookInfo or the empty
     * constructor, since neither sets it.
     */
    private int toMobile = 1; //跳转移动端(线上:1，线下:0)
    private String extDailyDate; // 练习中心会有日期

    //判断是否及如何跳转进来到具体的章节和页面
    private String jumpOpenChapter;
    /**
     * Can be overwritten by findJumpPage or findJumpChapter when jumpOpenTask resolves to a page
     * in the tree.
     */
    private String jumpOpenPage;
    private String jumpOpenTask;

    private boolean hasJump; //是否需要直接跳转到jumpOpen...

    private String studyTaskId;           // 学习内容的taskId
    private String reTestTaskId;          // 重测内容的taskId

    //从tasklist里带进来的Task
    private String enterTaskIdFromTaskList;

    /**
     * Null until setBookChapterInfo is called, and null again after deserialization.
     */
    private transient TreeBookChapter bookChapterInfo;
    //获取完，回到目录页
    private transient boolean closeToCatalog = false;

    public String getExtDailyDate() {
        return extDailyDate;
    }

    public void setExtDailyDate(String extDailyDate) {
        this.extDailyDate = extDailyDate;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Subtracts NTP "now" from endTime and rounds up to whole days, e.g. 36 hours left gives 1.5,
     * then 2; 12 hours past gives -0.5, which ceil turns into 0; 36 hours past gives -1. An unset
     * endTime of 0 gives a large negative count.
     */
    public int getRemainDay() {
        long remainMilliseconds = getEndTime() - TimeUtils.getCurrentNtpTimeInMillisecond();
        return (int) Math.ceil((remainMilliseconds * 1F / 24 / 60 / 60 / 1000));
    }

    public String getBookId() {
        return this.bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setBigPicture(String bigPicture) {
        this.bigPicture = bigPicture;
    }

    public String getPicture() {
        return this.picture;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getBookType() {
        return this.bookType;
    }

    /**
     * True only for the value 1; 0 and any other value read as not shelved.
     */
    public boolean isShelf() {
        return isShelf == 1;
    }

    //get server value isShelf
    public int getIsShelf() {
        return isShelf;
    }

    public int getIsGoods() {
        return isGoods;
    }

    /**
     * True only when isGoods is 1; this flag is passed to the purchase check in initHasBuy.
     */
    public boolean isGoods() {
        return isGoods == 1;
    }

    public void setIsGoods(int isGoods) {
        this.isGoods = isGoods;
    }

    public void setIsShelf(int isShelf) {
        this.isShelf = isShelf;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getStageId() {
        return this.stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getSubjectId() {
        return this.subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public boolean isHasBuy() {
        return hasBuy;
    }

    public void setHasBuy(boolean hasBuy) {
        this.hasBuy = hasBuy;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    /**
     * Uses courseId, bookId and isGoods, so those must be set first. The validity fields are
     * replaced only when a ProductInfo is found; otherwise the values copied earlier stay.
     */
    public void initHasBuy() {
        setHasBuy(Auth.cur().book().hasBuy(courseId, bookId, isGoods()));
        ProductInfo productInfo = Auth.cur().book().getProductInfo(bookId);
        if (productInfo != null) {
            setValidDays(productInfo.getValidDays());
            setStartTime(productInfo.getStartDate());
            setEndTime(productInfo.getEndDate());
            setAddTime(productInfo.getAddTime());
        }
    }

    public BookInfoStudy() {
    }

    /**
     * Delegates to initWithBookDetailInfo, so courseId ends up -1 because it is still 0 here.
     */
    public BookInfoStudy(BookDetailInfo bookDetailInfo) {
        initWithBookDetailInfo(bookDetailInfo);
    }

    public BookInfoStudy(MyBook myBook) {
        initWithMyBook(myBook);
    }

    public BookInfoStudy(ProductInfo productInfo) {
        initWithProductInfo(productInfo);
    }

    // 跳转到课堂信息里面学习时
    public BookInfoStudy(CourseBookInfo cbi) {
        setBookId(cbi.getBookId());
        setProductId(cbi.getGoodsId());
        setBookName(cbi.getBookName());
        setPicture(cbi.getGoodsImg());
        setBigPicture(cbi.getGoodsBigImg());
        setCourseId(cbi.getCourseId());
        setBookType(cbi.getBookType());
        setPackType(cbi.getPackType());
        setSubjectId(cbi.getSubjectId());
        setStageId(cbi.getStageId());
        setIsShelf(cbi.getIsShelf());
        setIsGoods(cbi.getIsGoods());
        setPrice(cbi.getGoodsPrice());
        ProductInfo productInfo = Auth.cur().book().getProductInfo(cbi.getBookId());
        if (productInfo != null) {
            setValidDays(productInfo.getValidDays());
            setStartTime(productInfo.getStartDate());
            setEndTime(productInfo.getEndDate());
            setAddTime(productInfo.getAddTime());
        }
    }

    /**
     * Copies the same fields as initWithProductInfo and initWithBookDetailInfo; jump fields,
     * hasBuy and task ids are not touched.
     */
    private void initWithMyBook(MyBook pInfo) {
        setBookId(pInfo.getBookId());
        setProductId(pInfo.getGoodsId());
        setBookName(pInfo.getBookName());
        setPicture(pInfo.getGoodsImg());
        setBigPicture(pInfo.getGoodsBigImg());
        // Called from a constructor, courseId is still 0 and becomes -1; a positive course id set
        // earlier is kept, e.g. 5 stays 5.
        if (courseId < 1) {
            setCourseId(-1);
        }
        setPackType(pInfo.getPackType());
        setIsShelf(pInfo.getIsShelf());
        setPrice(pInfo.getGoodsPrice());
        setValidDays(pInfo.getValidDays());
        setStartTime(pInfo.getStartDate());
        setAddTime(pInfo.getAddTime());
        setEndTime(pInfo.getEndDate());
        setBookType(pInfo.getBookType());
        setIsGoods(pInfo.getIsGoods());
        setStageId(pInfo.getStageId());
        setSubjectId(pInfo.getSubjectId());
        setToMobile(pInfo.getToMobile());
        setToPC(pInfo.getToPC());
    }

    private void initWithProductInfo(ProductInfo pInfo) {
        setBookId(pInfo.getBookId());
        setProductId(pInfo.getGoodsId());
        setBookName(pInfo.getBookName());
        setPicture(pInfo.getGoodsImg());
        setBigPicture(pInfo.getGoodsBigImg());
        if (courseId < 1) {
            setCourseId(-1);
        }
        setPackType(pInfo.getPackType());
        setIsShelf(pInfo.getIsShelf());
        setPrice(pInfo.getGoodsPrice());
        setValidDays(pInfo.getValidDays());
        setStartTime(pInfo.getStartDate());
        setAddTime(pInfo.getAddTime());
        setEndTime(pInfo.getEndDate());
        setBookType(pInfo.getBookType());
        setIsGoods(pInfo.getIsGoods());
        setStageId(pInfo.getStageId());
        setSubjectId(pInfo.getSubjectId());
        setToMobile(pInfo.getToMobile());
        setToPC(pInfo.getToPC());
    }

    /**
     * Public, so it can re-initialise an existing instance; a course id of 1 or more already on
     * the instance is kept rather than reset to -1.
     */
    public void initWithBookDetailInfo(BookDetailInfo pInfo) {
        setBookId(pInfo.getBookId());
        setProductId(pInfo.getGoodsId());
        setBookName(pInfo.getBookName());
        setPicture(pInfo.getGoodsImg());
        setBigPicture(pInfo.getGoodsBigImg());
        if (courseId < 1) {
            setCourseId(-1);
        }
        setPackType(pInfo.getPackType());
        setIsShelf(pInfo.getIsShelf());
        setPrice(pInfo.getGoodsPrice());
        setValidDays(pInfo.getValidDays());
        setStartTime(pInfo.getStartDate());
        setAddTime(pInfo.getAddTime());
        setEndTime(pInfo.getEndDate());
        setBookType(pInfo.getBookType());
        setIsGoods(pInfo.getIsGoods());
        setStageId(pInfo.getStageId());
        setSubjectId(pInfo.getSubjectId());
        setToMobile(pInfo.getToMobile());
        setToPC(pInfo.getToPC());
    }

    public void setJumpOpenChapter(String jumpOpenChapter) {
        this.jumpOpenChapter = jumpOpenChapter;
    }

    public void setJumpOpenPage(String jumpOpenPage) {
        this.jumpOpenPage = jumpOpenPage;
    }

    public void setJumpOpenTask(String jumpOpenTask) {
        this.jumpOpenTask = jumpOpenTask;
    }

    public String getJumpOpenChapter() {
        return this.jumpOpenChapter;
    }

    public String getJumpOpenPage() {
        return jumpOpenPage;
    }

    public String getJumpOpenTask() {
        return jumpOpenTask;
    }

    /**
     * Returns true when bought. Returns false when no jump target is set. Otherwise it starts at
     * the target page, or at the chapter when no page matches, and walks up through getpPage until
     * a node's obj is free. Example: a paid page whose parent chapter is free gives true. A node
     * with null obj, or running out of parents, ends the walk with false.
     */
    private boolean checkIsJumpFreePage() {
        if (hasBuy)
            return true;
        if (StringUtils.isEmptyOrNull(jumpOpenChapter) &&
                StringUtils.isEmptyOrNull(jumpOpenPage) &&
                StringUtils.isEmptyOrNull(jumpOpenTask))
            return false;

        boolean isFree = false;
        // May rewrite jumpOpenPage from jumpOpenTask as a side effect.
        CatalogPage page = findJumpPage();
        if (page == null)
            page = findJumpChapter();

        while (page != null) {
            if (page.obj != null) {
                if (page.obj.isFree()) {
                    isFree = true;
                    break;
                }
                page = page.getpPage();
            } else {
                page = null;
            }
        }
        return isFree;
    }

    /**
     * A resolvable task id takes priority: its page's obj id replaces jumpOpenPage before the
     * lookup. If the task is not found, whatever jumpOpenPage already held is used.
     */
    public CatalogPage findJumpPage() {
        if (!StringUtils.isEmptyOrNull(jumpOpenTask)) {
            CatalogPage catalogPage = bookChapterInfo.getPageByTaskId(jumpOpenTask);
            if (catalogPage != null) {
                jumpOpenPage = catalogPage.obj.getId();
            }
        }
        return bookChapterInfo.getPage(jumpOpenPage);
    }

    /**
     * Applies the same task-to-page rewrite, then looks up jumpOpenChapter. When that fails and
     * bookType is 2, the page id is also tried as a chapter id.
     */
    public CatalogChapter findJumpChapter() {
        if (!StringUtils.isEmptyOrNull(jumpOpenTask)) {
            CatalogPage catalogPage = bookChapterInfo.getPageByTaskId(jumpOpenTask);
            if (catalogPage != null) {
                jumpOpenPage = catalogPage.obj.getId();
            }
        }
        CatalogChapter chapter = bookChapterInfo.getChapter(jumpOpenChapter);
        if (chapter == null && !StringUtils.isEmptyOrNull(jumpOpenPage) && getBookType() == 2) {
            chapter = bookChapterInfo.getChapter(jumpOpenPage);
        }
        return chapter;
    }

    /**
     * An empty chapter list never shows the dialog. Otherwise the dialog shows only when the book
     * is not bought, the target is not under a free node, and a page or task target exists; a
     * chapter-only target never triggers it.
     */
    public boolean isShowNotBuyDialog() {
        if (bookChapterInfo.getChapters().size() == 0)
            return false;
        boolean isFreePage = checkIsJumpFreePage();
        // checkIsJumpFreePage runs first and may fill jumpOpenPage from the task, so the page
        // check here sees the resolved value.
        return !hasBuy && !isFreePage && (!StringUtils.isEmptyOrNull(jumpOpenPage) || !StringUtils.isEmptyOrNull(jumpOpenTask));
    }

    public boolean isHasJump() {
        return hasJump;
    }

    public void setHasJump(boolean hasJump) {
        this.hasJump = hasJump;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setBookChapterInfo(TreeBookChapter tree) {
        this.bookChapterInfo = tree;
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

    /**
     * True only when toMobile is 1.
     */
    public boolean toMobile() {
        return toMobile == 1;
    }

    public void setCloseToCatalog(boolean closeToCatalog) {
        this.closeToCatalog = closeToCatalog;
    }

    public boolean isCloseToCatalog() {
        return closeToCatalog;
    }

    public String getStudyTaskId() {
        return studyTaskId;
    }

    public void setStudyTaskId(String studyTaskId) {
        this.studyTaskId = studyTaskId;
    }

    public void setReTestTaskId(String taskId) {
        this.reTestTaskId = taskId;
    }

    public String getReTestTaskId() {
        return reTestTaskId;
    }

    public String getEnterTaskIdFromTaskList() {
        return enterTaskIdFromTaskList;
    }

    public void setEnterTaskIdFromTaskList(String taskId) {
        this.enterTaskIdFromTaskList = taskId;
    }

    /**
     * A null taskId never matches, even when no enter task id is stored. A mismatch logs both ids
     * before returning false.
     */
    public boolean isSameEnterTaskId(String taskId) {
        if (taskId != null && taskId.equals(this.enterTaskIdFromTaskList)) return true;
        Logger.info("TAG - BookInfoStudy - isSameEnterTaskId - false taskId:" + taskId + " enterTaskId:" + this.enterTaskIdFromTaskList);
        return false;
    }

    public TreeBookChapter getBookChapterInfo() {
        return bookChapterInfo;
    }

    /**
     * Includes the chapter tree through its own toString, so the output can be long once a tree is
     * set.
     */
    @Override
    public String toString() {
        return "BookInfoStudy{" +
                "bookId='" + bookId + '\'' +
                ", bookName='" + bookName + '\'' +
                ", courseId=" + courseId +
                ", picture='" + picture + '\'' +
                ", bigPicture='" + bigPicture + '\'' +
                ", fileId='" + fileId + '\'' +
                ", isShelf=" + isShelf +
                ", isGoods=" + isGoods +
                ", bookType=" + bookType +
                ", packType=" + packType +
                ", categoryType=" + categoryType +
                ", addTime=" + addTime +
                ", endTime=" + endTime +
                ", startTime=" + startTime +
                ", stageId=" + stageId +
                ", subjectId=" + subjectId +
                ", hasBuy=" + hasBuy +
                ", percent=" + percent +
                ", productId=" + productId +
                ", price=" + price +
                ", validDays=" + validDays +
                ", toPC=" + toPC +
                ", toMobile=" + toMobile +
                ", jumpOpenChapter='" + jumpOpenChapter + '\'' +
                ", jumpOpenPage='" + jumpOpenPage + '\'' +
                ", jumpOpenTask='" + jumpOpenTask + '\'' +
                ", hasJump=" + hasJump +
                ", studyTaskId='" + studyTaskId + '\'' +
                ", reTestTaskId='" + reTestTaskId + '\'' +
                ", enterTaskIdFromTaskList='" + enterTaskIdFromTaskList + '\'' +
                ", bookChapterInfo=" + bookChapterInfo +
                ", closeToCatalog=" + closeToCatalog +
                '}';
    }
}
