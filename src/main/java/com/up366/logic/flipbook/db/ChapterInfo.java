/*
 * Maps one row of table chapter_info through xUtils annotations; rows form a tree by pid and level
 * and carry an orderNo. Int flag columns are exposed both raw and as booleans that test for
 * exactly 1. The type field is read through isChapter, isPage and isTask. The @Transient fields
 * hold download, unzip and update state in memory only, so a reloaded row does not carry them.
 */
package com.up366.logic.flipbook.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * One node of a book's chapter tree: a chapter (type 1), a page (2) or a task (3), with its
 * zip to download and, for the student, its progress and score.
 */
@Table(name = "chapter_info")
public class ChapterInfo {
    /**
     * Matched against type; any other value makes isChapter, isPage and isTask all return false.
     */
    public static final int TYPE_CHAPTER = 1;
    public static final int TYPE_PAGE = 2;
    public static final int TYPE_TASK = 3;

    /**
     * Values for chapterType, a field separate from type; no method here compares against them, so
     * nothing here restricts chapterType to them.
     */
    public static final int CHAPTER_TYPE_NORMAL = 1;
    public static final int CHAPTER_TYPE_ORAL = 2;
    public static final int CHAPTER_TYPE_SPEECH = 3;
    public static final int CHAPTER_TYPE_ONLINE_PAPER = 4;

    /**
     * String primary key; another row's pid holds this value to place it under this node.
     */
    @Id(column = "id")
    private String id;
    @Column(column = "book_id")
    private String bookId;
    /**
     * An int, while bookId and the other ids here are Strings, apart from fileId, which is a long.
     */
    @Column(column = "course_id")
    private int courseId;
    @Column(column = "pid")
    private String pid;
    @Column(column = "name")
    private String name;
    @Column(column = "wel_file")
    private String welFile;
    @Column(column = "type")
    private int type;
    @Column(column = "level")
    private int level;
    @Column(column = "order_no")
    private int orderNo;
    /**
     * Flag read by isContent(), which is true only for 1; values such as 0, 2 or -1 all read
     * false.
     */
    @Column(column = "is_content")
    private int isContent;
    /**
     * No boolean helper exists for isFree, so callers read the raw int.
     */
    @Column(column = "is_free")
    private int isFree;
    @Column(column = "is_lock")
    private int isLock;
    /**
     * mobileStatus and the ids taskId, paperId and xotPaperId are stored as given; no method here
     * reads them.
     */
    @Column(column = "mobile_status")
    private int mobileStatus;
    @Column(column = "task_id")
    private String taskId;
    @Column(column = "paper_id")
    private String paperId;
    @Column(column = "chapter_type")
    private int chapterType;
    @Column(column = "xot_paper_id")
    private String xotPaperId;
    /**
     * A float, so 1.10 and 1.1 are the same stored value; no string form is kept.
     */
    @Column(column = "version")
    private float version;
    @Column(column = "zip_url")
    private String zipUrl;
    @Column(column = "file_id")
    private long fileId;
    /**
     * An int, so it holds sizes up to 2147483647, unlike the long fileId beside it.
     */
    @Column(column = "filesize")
    private int filesize;
    /**
     * filemd5 and extname are kept as given; nothing here checks their format.
     */
    @Column(column = "filemd5")
    private String filemd5;
    @Column(column = "extname")
    private String extname;
    /**
     * Starts at -1 from the constructor, so an object never given a weight differs from one given
     * 0.
     */
    @Column(column = "weight")
    private float weight;
    @Column(column = "score")
    private float score;
    /**
     * A float, while percent below is an int; nothing here keeps either within 0 to 100.
     */
    @Column(column = "unit_study_percent")
    private float unitStudyPercent;
    @Column(column = "percent")
    private int percent;
    /**
     * Read as a boolean by isFinished(), which is true only for 1.
     */
    @Column(column = "is_finished")
    private int isFinished;
    @Transient
    private int downState;
    @Transient
    private int downPercent;
    @Transient
    private int unzipPercent;
    /**
     * update and needUpdate are two separate in-memory flags; nothing here sets one from the
     * other.
     */
    @Transient
    private boolean update;
    @Transient
    private boolean needUpdate;

    /**
     * Only weight gets a non-default start; every other field begins at Java's 0, null or false.
     */
    public ChapterInfo() {
        this.weight = -1;
    }

    public boolean isChapter() {
        return type == TYPE_CHAPTER;
    }

    public boolean isPage() {
        return type == TYPE_PAGE;
    }

    public boolean isTask() {
        return type == TYPE_TASK;
    }

    /**
     * A node of the first level, which has no parent.
     */
    public boolean isRootNode() {
        // Both tests must hold: level 0 with pid "" or null gives true, level 0 with pid "c1"
        // gives false, and level 1 with a null pid also gives false.
        return level == 0 && (pid == null || pid.length() == 0);
    }

    /**
     * Nothing of this book is a welcome page of its own; a chapter's welcome picture is welFile.
     */
    public boolean isWelcome() {
        // Returns false whatever the fields hold.
        return false;
    }

    /**
     * Shares its name with the int field isContent, which Java allows; getIsContent returns the
     * raw value.
     */
    public boolean isContent() {
        return isContent == 1;
    }

    public boolean isLock() {
        return isLock == 1;
    }

    public boolean isFinished() {
        return isFinished == 1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWelFile() {
        return welFile;
    }

    public void setWelFile(String welFile) {
        this.welFile = welFile;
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

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public int getIsContent() {
        return isContent;
    }

    public void setIsContent(int isContent) {
        this.isContent = isContent;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public int getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public int getChapterType() {
        return chapterType;
    }

    public void setChapterType(int chapterType) {
        this.chapterType = chapterType;
    }

    public String getXotPaperId() {
        return xotPaperId;
    }

    public void setXotPaperId(String xotPaperId) {
        this.xotPaperId = xotPaperId;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public int getFilesize() {
        return filesize;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public String getFilemd5() {
        return filemd5;
    }

    public void setFilemd5(String filemd5) {
        this.filemd5 = filemd5;
    }

    public String getExtname() {
        return extname;
    }

    public void setExtname(String extname) {
        this.extname = extname;
    }

    /**
     * Returns -1 for an object whose weight was never set.
     */
    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getUnitStudyPercent() {
        return unitStudyPercent;
    }

    public void setUnitStudyPercent(float unitStudyPercent) {
        this.unitStudyPercent = unitStudyPercent;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public int getDownPercent() {
        return downPercent;
    }

    public void setDownPercent(int downPercent) {
        this.downPercent = downPercent;
    }

    public int getUnzipPercent() {
        return unzipPercent;
    }

    public void setUnzipPercent(int unzipPercent) {
        this.unzipPercent = unzipPercent;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }
}
