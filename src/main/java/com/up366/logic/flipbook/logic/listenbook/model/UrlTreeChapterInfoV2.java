/*
 * Represents one node of a book's chapter tree and converts it into a database ChapterInfo with
 * getTreeChapterInfo. The course and book ids on the result come from the BookInfo argument, not
 * from this node's own bookId. Tree structure is carried through by parentId, which becomes pid,
 * and displayOrder, which becomes orderNo. Download details come from the inner ZipUrl object when
 * present; otherwise paperId is used as the zip url.
 */
package com.up366.logic.flipbook.logic.listenbook.model;

import com.up366.common.StringUtils;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.db.ChapterInfo;

public class UrlTreeChapterInfoV2 {
    private int pcStatus;
    private int mobileStatus;
    private String id;
    private String bookId;
    private String parentId;
    private String welFileName;
    private String name;
    private int type;
    /**
     * A float here, while the book-level version fields in the sibling models are strings.
     */
    private float version;
    private int isContent;
    private int level;
    private int displayOrder;
    /**
     * Starts at 0 and is copied to ChapterInfo's lock flag unless setIs_lock changes it.
     */
    private int is_lock = 0;
    private int isFree;
    private String paperId;
    private float unitStudyPercent;
    private String taskId;
    private int chapterType;
    private String xotPaperId;
    /*************  zipUrl  ************/
    private ZipUrl zipUrl;

    /**
     * book must not be null, because its course id and book id are read first. Every call builds a
     * new ChapterInfo, and the scalar fields are copied as they are, nulls included.
     */
    public ChapterInfo getTreeChapterInfo(BookInfo book) {
        ChapterInfo info = new ChapterInfo();
        info.setCourseId(book.getCourseId());
        info.setBookId(book.getBookId());
        info.setId(id);
        info.setLevel(level);
        info.setWelFile(welFileName);
        info.setName(name);
        info.setType(type);
        info.setIsContent(isContent);
        info.setVersion(version);
        info.setPid(parentId);
        info.setOrderNo(displayOrder);
        info.setIsFree(isFree);
        info.setPaperId(paperId);
        info.setMobileStatus(mobileStatus);
        info.setIsLock(is_lock);
        info.setTaskId(taskId);
        info.setUnitStudyPercent(unitStudyPercent);
        info.setChapterType(chapterType);
        info.setXotPaperId(xotPaperId);
        // zipUrl wins over paperId. For example, with zipUrl null and paperId "p1", the zip url
        // becomes "p1" and the file id, size, md5 and extension are not set. If zipUrl is null and
        // StringUtils.isEmptyOrNull(paperId) is true, no zip field is set at all.
        if(zipUrl != null) {
            info.setZipUrl(zipUrl.getViewurl());
            info.setFileId(zipUrl.getFileId());
            info.setFilesize(zipUrl.getFilesize());
            info.setFilemd5(zipUrl.getFilemd5());
            info.setExtname(zipUrl.getExtname());
        } else if(!StringUtils.isEmptyOrNull(paperId)){
            info.setZipUrl(paperId);
        }
        return info;
    }

    public int getPcStatus() {
        return pcStatus;
    }

    public void setPcStatus(int pcStatus) {
        this.pcStatus = pcStatus;
    }

    public int getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public ZipUrl getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(ZipUrl zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getWelFileName() {
        return welFileName;
    }

    public void setWelFileName(String welFileName) {
        this.welFileName = welFileName;
    }

    public int getIsContent() {
        return isContent;
    }

    public void setIsContent(int isContent) {
        this.isContent = isContent;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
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

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getIs_lock() {
        return this.is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public float getUnitStudyPercent() {
        return unitStudyPercent;
    }

    public void setUnitStudyPercent(float unitStudyPercent) {
        this.unitStudyPercent = unitStudyPercent;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    /**
     * Inner class, so it needs an enclosing UrlTreeChapterInfoV2. Unlike the zip classes in the
     * other models, it has no copy method.
     */
    public class ZipUrl {

        private String extname;
        private long fileId;
        private String filemd5;
        private int filesize;
        private String viewurl;

        public void setFilesize(int filesize) {
            this.filesize = filesize;
        }

        public int getFilesize() {
            return filesize;
        }

        public void setFilemd5(String filemd5) {
            this.filemd5 = filemd5;
        }

        public String getFilemd5() {
            return filemd5;
        }

        public void setViewurl(String viewurl) {
            this.viewurl = viewurl;
        }

        public String getViewurl() {
            return viewurl;
        }

        public void setFileId(long fileId) {
            this.fileId = fileId;
        }

        public long getFileId() {
            return fileId;
        }

        public void setExtname(String extname) {
            this.extname = extname;
        }

        public String getExtname() {
            return extname;
        }

    }
}
