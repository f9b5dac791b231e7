/*
 * Maps one row of the flipbook_info table through xUtils annotations and adds it to the purchase
 * state inherited from BuyState. Persisted columns hold catalog data and local status such as
 * download state, validity and minimum version. @Transient fields hold only in-memory data:
 * chapter list, progress, update flag and sort weight. getDownloadInfo turns the book into a
 * download request keyed by bookId. initWeight must run before getWeight returns a meaningful sort
 * value, because weight stays 0 until initWeight or setWeight sets it.
 */
package com.up366.mobile.db.model.flipbook;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.up366.common.download.DownloadInfo;
import com.up366.common.StringUtils;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.logic.account.buystate.BuyState;
import com.up366.mobile.logic.account.buystate.BuyStateUtil;
import com.up366.mobile.logic.flipbook.common.FlipbookFileHelper;

import java.util.List;

/**
 * 电子书（精品、练习册、乐档学... 都映射该类）
 */
@Table(name = "flipbook_info")
public class FlipBookInfo extends BuyState {

    private static final long serialVersionUID = 4089404658590237655L;

    // 是否没有下载、没有购买、帮助
    // weight 计算规则：已购买 > 帮助 > 未购买，购买状态相同时已下载 > 未下载
    private static final int NOT_BOOK_WEIGHT_BUY = 16; // 已购买
    /**
     * Weights are added together. The purchase term (16 or 4) always outweighs the download term
     * (2 or 1), so purchase state decides the order first.
     */
    private static final int NOT_BOOK_WEIGHT_NO_BUY = 4; // 未购买
    private static final int NOT_BOOK_WEIGHT_DOWN = 2; // 已下载
    private static final int NOT_BOOK_WEIGHT_NO_DOWN = 1; // 未下载
    /**
     * A help entry gets 8. That lies between every bought total (17 or 18) and every unbought
     * total (5 or 6).
     */
    private static final int NOT_BOOK_WEIGHT_HELP = 8; // 帮助

    // 不是电子书的（未购买、试用、免费）
    public static final int NOT_BOOK_NO_BUY = 3;
    /**
     * These values are stored in the flag column. The flag field defaults to NOT_BOOK_NO_BUY.
     */
    public static final int NOT_BOOK_BUY_SCHOOL = 2;
    public static final int NOT_BOOK_BUY_USE = 1;
    public static final int NOT_BOOK_FREE = 3;

    // 电子课本书籍逻辑类型
    public static final int BOOK_TYPE_L = 1;// 学习
    /**
     * These values are stored in book_type. The bookType field defaults to BOOK_TYPE_L.
     */
    public static final int BOOK_TYPE_LS = 2;// 测试
    public static final int BOOK_TYPE_S = 3;// 审核
    public static final int BOOK_TYPE_LDX = 4;// 乐档学

    // 电子书有效性
    public static final int BOOK_V_GQ = 0;// 过期
    /**
     * These values are stored in the valid column. New objects start at BOOK_V_MXZ until a check
     * sets another value.
     */
    public static final int BOOK_V_MGQ = 1;// 没过期
    public static final int BOOK_V_MXZ = 2;// 未知/还未进行校验

    /**
     * The primary key. It is also the DownloadInfo key and selects the local directory through
     * FlipbookFileHelper.
     */
    @Id(column = "book_id")
    private String bookId;

    @Column(column = "free_num")
    private int freeNum;

    @Column(column = "stage_id")
    private int stageId;

    @Column(column = "area_id")
    private int areaId;

    @Column(column = "book_name")
    private String bookName;

    @Column(column = "version")
    private String version;

    @Column(column = "update_time")
    private String updateTime;

    @Column(column = "grade_id")
    private int gradeId;

    @Column(column = "img_url")
    private String imgUrl;

    @Column(column = "price")
    private float price;

    @Column(column = "zipfile_url")
    private String zipfileUrl;

    /**
     * Starts as NOT_BOOK_NO_BUY for rows built in code, until a purchase flag is set.
     */
    @Column(column = "flag")
    private int flag = NOT_BOOK_NO_BUY;

    @Column(column = "comment_score")
    private int commentScore;

    @Column(column = "comment_count")
    private int commentCount;

    @Column(column = "papers_num")
    private int papersNum;

    @Column(column = "status")
    private int status;

    @Column(column = "insert_time")
    private String insertTime;

    // [1] 学习版{有所有的权限 第一次下载小章节按照顺序下载} eq localbook
    // [2]测试版{只下载测试内容 按照试卷 题目顺序下载}
    // [4] 乐档学
    @Column(column = "book_type")
    private int bookType = BOOK_TYPE_L;

    /**
     * Defaults to BOOK_V_MXZ, so a book counts as not yet checked rather than expired.
     */
    @Column(column = "valid")
    private int valid = BOOK_V_MXZ;

    @Column(column = "end_date")
    private int endDate;

    @Column(column = "valid_time")
    private int validTime;

    /**
     * product_id is not among the columns added by DbUpgradeListenerImp.
     */
    @Column(column = "product_id")
    private int productId;

    /**
     * initWeight treats only the value 4 as downloaded. Every other value gets the not-downloaded
     * weight.
     */
    @Column(column = "down_state")
    private int downState;// 下载状态

    /**
     * Not stored in the table. Callers fill it with the book's chapter tree.
     */
    @Transient
    private List<TreeChapterInfo> chapters;
    // 下载百分比
    @Transient
    private int downPercent = 0;
    // 解压百分比
    @Transient
    private int unzipPercent = 0;
    // 需要更新
    @Transient
    private boolean needUpdate = false;

    // 绘本书籍需要的权重，借助权重值进行排序 weight越大权重越大
    @Transient
    private int weight;

    /**
     * Added for version-1 databases by DbUpgradeListenerImp, like book_type, valid, end_date and
     * valid_time.
     */
    @Column(column = "min_version")
    private int minVersion;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * An empty or null zipfileUrl only shows a toast. The DownloadInfo is still built and
     * returned, and it does not contain the URL.
     */
    public DownloadInfo getDownloadInfo() {
        if (StringUtils.isEmptyOrNull(zipfileUrl)) {
            ToastUtils.showToastMessage("文件下载地址不存在。");
        }

        DownloadInfo info = new DownloadInfo();
        info.setKey(bookId);
        info.setFilePath(FlipbookFileHelper.getFlipBookDir(bookId));
        info.setNeedUnzip(true);
        info.setName(bookName);
        // A book uses download type 1, while a chapter in TreeChapterInfo uses 6.
        info.setDowntype(1);
        info.setNeedCheck(true);

        return info;
    }

    // 帮助书籍权重固定为 NOT_BOOK_WEIGHT_HELP，其他书籍按是否购买再加上是否已下载（下载状态 4）计算
    public void initWeight() {
        // The bookId "HELP" always weighs 8, whatever its purchase or download state.
        if ("HELP".equals(bookId)) {
            weight = NOT_BOOK_WEIGHT_HELP;
        } else {
            // The purchase test is left to BuyStateUtil.hasBuy, using the BuyState data this
            // object inherits.
            int state = BuyStateUtil.hasBuy(this) ? NOT_BOOK_WEIGHT_BUY : NOT_BOOK_WEIGHT_NO_BUY;
            // Worked example: bought and downState 4 gives 16 + 2 = 18; bought but not downloaded
            // gives 17; unbought and downloaded gives 4 + 2 = 6; unbought and not downloaded gives
            // 5.
            state += (downState == 4) ? NOT_BOOK_WEIGHT_DOWN : NOT_BOOK_WEIGHT_NO_DOWN;
            weight = state;
        }
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getFreeNum() {
        return freeNum;
    }

    public void setFreeNum(int freeNum) {
        this.freeNum = freeNum;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    /**
     * Mapped to the description column, although it is declared after the methods above.
     */
    @Column(column = "description")
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getZipfileUrl() {
        return zipfileUrl;
    }

    public void setZipfileUrl(String zipfileUrl) {
        this.zipfileUrl = zipfileUrl;
    }

    public int getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(int commentScore) {
        this.commentScore = commentScore;
    }

    public int getPapersNum() {
        return papersNum;
    }

    public void setPapersNum(int papersNum) {
        this.papersNum = papersNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<TreeChapterInfo> getChapters() {
        return chapters;
    }

    public void setChapters(List<TreeChapterInfo> chapters) {
        this.chapters = chapters;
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

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Overwrites any value computed by initWeight. A later initWeight call replaces it again.
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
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

    public int getEndDate() {
        return endDate;
    }

    public void setEndDate(int endDate) {
        this.endDate = endDate;
    }

    public int getValidTime() {
        return validTime;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }
}
