/*
 * Maps one node of a book's chapter tree in tree_chapter_info. Each row points to its parent
 * through pid and to its book through bookId; level 0 marks a root and orderNo gives the sibling
 * order. type separates chapters (1) from pages (2). Persisted columns sit beside transient
 * download progress and update flags. The copy constructor lets subclasses such as LDXChapter wrap
 * an existing node, and getDownloadInfo builds a per-chapter download request.
 */
package com.up366.mobile.db.model.flipbook;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.up366.common.download.DownloadInfo;
import com.up366.common.StringUtils;
import com.up366.mobile.logic.account.buystate.BuyState;
import com.up366.mobile.logic.flipbook.common.FlipbookFileHelper;

/**
 * 树状结构映射类
 *
 */

@Table(name = "tree_chapter_info")
public class TreeChapterInfo extends BuyState {

    private static final long serialVersionUID = 556475659862983169L;
    /**
     * YES and NO are the stored values of is_content. FREE and NO_FREE are the stored values of
     * is_free.
     */
    public static final int YES = 1;
    public static final int NO = 0;
    public static final int FREE = 1;
    public static final int NO_FREE = 0;
    @Id(column = "id")
    private String id;
    @Column(column = "pid")
    private String pid;
    @Column(column = "book_id")
    private String bookId;
    @Column(column = "name")
    private String name;
    @Column(column = "wel_file")
    private String welFile;
    @Column(column = "type")
    private int type;
    /**
     * Defaults to 0, which equals NO_FREE.
     */
    @Column(column = "is_free")
    private int isFree = 0;
    @Column(column = "level")
    private int level;
    @Column(column = "order_no")
    private int orderNo;
    /**
     * Defaults to YES, so isContent() is true unless the row stores another value.
     */
    @Column(column = "is_content")
    private int isContent = YES;
    /**
     * Stored as a float, unlike the String version column in FlipBookInfo.
     */
    @Column(column = "version")
    private float version;
    @Column(column = "zip_url")
    private String zipUrl;
    /**
     * The two transient update flags start differently. update is false and needUpdate is true.
     */
    @Transient
    private boolean update = false;
    @Transient
    private boolean needUpdate = true;

    @Transient
    private int downState = 0;
    @Transient
    private int downPercent = 0;
    @Transient
    private int unzipPercent = 0;

    public TreeChapterInfo() {
        super();
    }

    public TreeChapterInfo(TreeChapterInfo info) {
        // The inherited BuyState part is copied through the parent constructor first. Persisted
        // columns and the three progress fields are copied next, and update and needUpdate keep
        // their defaults (false and true) instead of the source's values.
        super(info);
        this.id = info.id;
        this.pid = info.pid;
        this.bookId = info.bookId;
        this.name = info.name;
        this.welFile = info.welFile;
        this.type = info.type;
        this.isFree = info.isFree;
        this.level = info.level;
        this.orderNo = info.orderNo;
        this.isContent = info.isContent;
        this.version = info.version;
        this.zipUrl = info.zipUrl;
        this.downState = info.downState;
        this.downPercent = info.downPercent;
        this.unzipPercent = info.unzipPercent;
    }

    /**
     * The key is the node id, and the target directory depends on both bookId and id. Download
     * type 6 separates chapter downloads from whole-book downloads. No URL is placed in the info
     * here.
     */
    public DownloadInfo getDownloadInfo() {
        DownloadInfo info = new DownloadInfo();
        info.setKey(id);
        info.setFilePath(FlipbookFileHelper.getChapterDir(bookId, id));
        info.setNeedUnzip(true);
        info.setNeedCheck(true);
        info.setDowntype(6);
        info.setName(name);
        return info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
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

    public String getWelFile() {
        return welFile;
    }

    /**
     * A node counts as a welcome node when welFile is neither null nor empty.
     */
    public boolean isWelcome() {
        return !StringUtils.isEmptyOrNull(welFile);
    }

    public void setWelFile(String welFile) {
        this.welFile = welFile;
    }

    public int getType() {
        return type;
    }

    /**
     * isChapter and isPage check two type values. Any other type value makes both return false.
     */
    public boolean isChapter() {
        return type == 1;
    }

    public boolean isPage() {
        return type == 2;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Only level 0 counts as a root. Nodes with any other level are children, whatever their pid
     * holds.
     */
    public boolean isRootNode() {
        return level == 0;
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

    /**
     * Compares against YES, so any stored value other than 1 reads as non-content.
     */
    public boolean isContent() {
        return isContent == YES;
    }

    public void setIsContent(int isContent) {
        this.isContent = isContent;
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


    @Override
    public String toString() {
        // Lists every field except needUpdate, including the transient progress fields.
        return "TreeChapterInfo [id=" + id + ", pid=" + pid + ", bookId=" + bookId + ", name=" + name + ", welFile=" + welFile + ", type=" + type + ", isFree=" + isFree + ", level=" + level + ", orderNo=" + orderNo + ", isContent=" + isContent + ", version=" + version + ", zipUrl=" + zipUrl + ", update=" + update + ", downState=" + downState + ", downPercent=" + downPercent + ", unzipPercent=" + unzipPercent + "]";
    }

}
