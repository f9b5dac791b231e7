/*
 * Maps one row of the vcourse_info table, keyed by uclassId, holding a video course's catalogue
 * data (subject, stage, grade, price, teacher, flags) plus local state such as purchase,
 * collection, watch progress and download percentage. Most integer columns are coded by the public
 * constants declared at the top, e.g. classType takes SHORT_COURSE or LONG_COURSE. The static pair
 * encryptHasBuy and checkHasBuy ties hasBuy to a hash of uclassId and hasBuy: encryptHasBuy stores
 * that hash in encrypt, and checkHasBuy later recomputes it and drops hasBuy to 0 on any mismatch.
 * Three fields are @Transient and live only in memory.
 */
package com.up366.mobile.db.model.vkinfo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.up366.common.digest.MD5;

import java.io.Serializable;

/**
 * 
 * @ClassDesc:视频课程列表
 * 
 */
@Table(name = "vcourse_info")
public class VCourseInfo implements Serializable {
	/**
	 * A fixed value stops Java serialization from deriving one from the class shape; changing it
	 * makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -7954784255320260760L;
	/** 新课 */
	public static final int NEW_COURSE = 0;
	/** 老课 */
	public static final int OLD_COURSE = 1;

	///课程类型1 短课 2长课
	public static final int SHORT_COURSE = 1;
	/**
	 * Values for classType: 1 short course, 2 long course.
	 */
	public static final int LONG_COURSE = 2;
	///播放类型1 点播 2直播
	public static final int DIAN_BO = 1;
	/**
	 * Values for playType: 1 on demand, 2 live.
	 */
	public static final int ZHI_BO = 2;

	///课程的资源类型 1 资源库课程
	public static final int SOURCE_LIB = 1;

	/**
	 * Values for diffLevel, where a smaller number means harder; the field defaults to LEVEL_EASY
	 * (3).
	 */
	public static final int LEVEL_HARD = 1;
	public static final int LEVEL_MEDIUM = 2;
	public static final int LEVEL_EASY = 3;

	/**
	 * Values for isShelf; new objects default to IS_SHELF (1).
	 */
	public static final int IS_SHELF = 1;
	public static final int NO_SHELF = 0;

	/**
	 * Values for isRecommend, matching its column comment: 1 recommended, 0 not.
	 */
	public static final int NO_RECOMMEND = 0;
	public static final int RECOMMEND = 1;

	/**
	 * Among these push values only 0 and 2 are named; nothing here defines 1.
	 */
	public static final int NO_PUSH = 0;
	/** 已推送此数据 */
	public static final int PUSHED = 2;

	/**
	 * 24 * 60 * 60 evaluates to 86400, 1440 times REFRESH_VCOURSE_TIME below; both values share a
	 * unit.
	 */
	public static final int REFRESH_VCOURSE_TIME_LONG = 24 * 60 * 60;

	public static final int REFRESH_VCOURSE_TIME = 60;

///	homework_info的明细属性id
	public static final int ATTACH_COURSE_IMG = 1;
	/**
	 * Attachment detail ids 1 to 3: course image, course answer image, homework image.
	 */
	public static final int ATTACH_COURSE_ANSWER_IMG = 2;
	public static final int ATTACH_HOMEWORK_IMG = 3;
	///购买情况
	public static final int TESTING = 1;

	/**
	 * Values for hasBuy; checkHasBuy writes 0, the NO_BUY value. TESTING above also equals 1, the
	 * same number as HAS_BUY.
	 */
	public static final int NO_BUY = 0;
	public static final int HAS_BUY = 1;

	/**
	 * Values for collect, which starts at NO_COLLECT (0).
	 */
	public static final int NO_COLLECT = 0;
	public static final int HAS_COLLECT = 1;

	// 科目名称
	@Column(column = "subject_name")
	private String subjectName;

	// 内容id、列表主键
	@Id(column = "uclass_id")
	private String uclassId;

	// 产品id
	@Column(column = "product_id")
	private int productId;

	// 内容名称
	@Column(column = "class_name")
	private String className;

	// 课程类型1 短课 2长课
	@Column(column = "class_type")
	private int classType;

	// 播放类型1 点播 2直播
	@Column(column = "play_type")
	private int playType;

	// 学段id
	@Column(column = "stage_id")
	private int stageId;

	// 年级id
	@Column(column = "grade_id")
	private int gradeId;

	// 科目id
	@Column(column = "subject_id")
	private int subjectId;

	// 产品封面图片
	@Column(column = "img_url")
	private String imgUrl;

	// 地区
	@Column(column = "area_id")
	private int areaId;

	// 学年
	@Column(column = "fyear")
	private int fyear;

	// 状态
	@Column(column = "status")
	private int status;

	// 价格
	@Column(column = "price")
	private float price = -1;

	/**
	 * addTime and updateTime are kept as text, unlike lastUpdateTime and insertTime, which are int
	 * columns.
	 */
	@Column(column = "add_time")
	private String addTime;

	@Column(column = "update_time")
	private String updateTime;

	// 版本
	@Column(column = "version")
	private int version;

	// 是否免费 1是0不是
	@Column(column = "is_free")
	private int isFree;

	/**
	 * SOURCE_LIB (1) is the only value named for this column.
	 */
	@Column(column = "source_type")
	private int sourceType;

	@Column(column = "source_url")
	private String sourceUrl;

	@Column(column = "teacher_name")
	private String teacherName;

	//时长
	@Column(column = "duration")
	private int duration;

	// 知识标签
	@Column(column = "knowledge_tag")
	private String knowledgeTag;

	// 是否推荐内容1是0不是
	@Column(column = "is_recommend")
	private int isRecommend;

	// 推荐层级
	@Column(column = "recommend_rank")
	private int recommendRank;

	/**
	 * Sort position of the course in lists; nothing here enforces uniqueness, since uclassId is
	 * the key.
	 */
	@Column(column = "display_order")
	private int displayOrder;

	// 所属分组
	@Column(column = "group_no")
	private String groupNo;

	// 是否上架1上架0下架
	@Column(column = "is_shelf")
	private int isShelf = IS_SHELF;

	// 内容描述
	@Column(column = "description")
	private String description;

	// 附件集合 跳转时传过去
	@Column(column = "attach")
	private String attach;

	@Column(column = "res_type")
	private int resType;

	@Column(column = "res_url")
	private int resUrl;

	// 难度：1难、2中、3易
	@Column(column = "diff_level")
	private int diffLevel = LEVEL_EASY;

	/**
	 * Counter of likes as received; nothing in this class changes it apart from the setter.
	 */
	@Column(column = "liked_count")
	private int likedCount;

	// 是否删除1未删除2已删除3彻底删除
	@Column(column = "has_delete")
	private int hasDelete = NO_DELETE;

	//记录最后更新时间
	@Column(column = "last_update_time")
	private int lastUpdateTime = 0;
	///是否购买
	@Column(column = "has_buy")
	private int hasBuy = 0;
	/// hasBuy 加密算法
	@Column(column = "encrypt")
	private String encrypt;
	/// 是否为新课程
	@Column(column = "is_new")
	private int isNew = 1;
	/// 插入时间
	@Column(column = "insert_time")
	private int insertTime;
	///是否收藏
	@Column(column = "collect")
	private int collect = 0;

	/**************************************************************************/
	///下载状态（非正式）
	@Transient
	private int downState = 0;

	///记录观看进度
	@Column(column = "watch_progress")
	private int watchProgress;
	///下载百分比
	@Column(column = "down_pecent")
	private int downPecent;
	///页面选择用(非正式)
	@Transient
	private String btnName = "查看";
	///用于下载时的标记(非正式)
	@Transient
	private boolean select = false;


	//课程状态
	public static final int NO_DELETE = 1;
	/**
	 * States for hasDelete, which defaults to NO_DELETE (1). The field initializer refers to
	 * NO_DELETE before its declaration, which Java accepts because it is a compile-time constant,
	 * so new objects get 1.
	 */
	public static final int HAS_DELETE = 2;
	public static final int FINAL_DELETE = 3;



	public String getUclassId() {
		return uclassId;
	}

	/**
	 * uclassId is both the primary key and an input to the purchase hash, so changing it after
	 * encryptHasBuy makes the next checkHasBuy reset hasBuy to 0.
	 */
	public void setUclassId(String uclassId) {
		this.uclassId = uclassId;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getClassType() {
		return classType;
	}

	public void setClassType(int classType) {
		this.classType = classType;
	}

	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getFyear() {
		return fyear;
	}

	public void setFyear(int fyear) {
		this.fyear = fyear;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Price defaults to -1, so a record whose price was never set reads -1 instead of 0.
	 */
	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getIsFree() {
		return isFree;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getKnowledgeTag() {
		return knowledgeTag;
	}

	public void setKnowledgeTag(String knowledgeTag) {
		this.knowledgeTag = knowledgeTag;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public int getRecommendRank() {
		return recommendRank;
	}

	public void setRecommendRank(int recommendRank) {
		this.recommendRank = recommendRank;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getGroupNo() {
		return groupNo;
	}

	public void setGroupNo(String groupNo) {
		this.groupNo = groupNo;
	}

	public int getIsShelf() {
		return isShelf;
	}

	public void setIsShelf(int isShelf) {
		this.isShelf = isShelf;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public int getResType() {
		return resType;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public int getResUrl() {
		return resUrl;
	}

	public void setResUrl(int resUrl) {
		this.resUrl = resUrl;
	}

	public int getDiffLevel() {
		return diffLevel;
	}

	public void setDiffLevel(int diffLevel) {
		this.diffLevel = diffLevel;
	}

	public int getLikedCount() {
		return likedCount;
	}

	public void setLikedCount(int likedCount) {
		this.likedCount = likedCount;
	}

	public int getHasDelete() {
		return hasDelete;
	}

	public void setHasDelete(int hasDelete) {
		this.hasDelete = hasDelete;
	}

	public int getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(int lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public int getDownPecent() {
		return downPecent;
	}

	public void setDownPecent(int downPecent) {
		this.downPecent = downPecent;
	}

	public int getWatchProgress() {
		return watchProgress;
	}

	public void setWatchProgress(int watchProgress) {
		this.watchProgress = watchProgress;
	}

	public int getHasBuy() {
		return hasBuy;
	}

	/**
	 * Setting a different value here leaves encrypt stale; unless encryptHasBuy runs afterwards,
	 * the next checkHasBuy sees a mismatch and puts hasBuy back to 0.
	 */
	public void setHasBuy(int hasBuy) {
		this.hasBuy = hasBuy;
	}

	public String getEncrypt() {
		return encrypt;
	}

	/**
	 * Holds the hash produced by encryptHasBuy; a record loaded with a null or altered value fails
	 * checkHasBuy.
	 */
	public void setEncrypt(String encrypt) {
		this.encrypt = encrypt;
	}

	public String getBtnName() {
		return btnName;
	}

	public void setBtnName(String btnName) {
		this.btnName = btnName;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public int getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(int insertTime) {
		this.insertTime = insertTime;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public int getDownState() {
		return downState;
	}

	public void setDownState(int downState) {
		this.downState = downState;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	// 校验值不符时视为未购买
	public static void checkHasBuy(VCourseInfo vCourseInfo) {
		// equals is called on the freshly computed hash, so a null stored encrypt does not throw
		// and simply counts as a mismatch. The check can only lower hasBuy to 0, never raise it; a
		// record already at 0 is left as is.
		if(!encrypt(vCourseInfo).equals(vCourseInfo.getEncrypt())){
			vCourseInfo.setHasBuy(0);
		}
	}
	public static void encryptHasBuy(VCourseInfo vCourseInfo) {
		// Captures the hash for the current uclassId and hasBuy, so it has to run after both are
		// final; any later change to either breaks the match.
		vCourseInfo.setEncrypt(encrypt(vCourseInfo));
	}

	private static String encrypt(VCourseInfo vCourseInfo) {
		// A null uclassId does not throw here: string concatenation turns it into the text "null",
		// which then enters the hash like any other id.
		String uclassId = vCourseInfo.getUclassId();
		int buy = vCourseInfo.getHasBuy();
		// First stage hashes the id, the flag and the id again; uclassId "u1" with hasBuy 1 hashes
		// the text "u11u1".
		String encryptStr = MD5.md5(uclassId + buy + uclassId);
		// Second stage hashes encryptStr followed by the flag and id ("…1u1" in the example), then
		// hashes that result with a fixed suffix appended, three MD5 calls in all. Changing the
		// suffix or the order of parts turns every stored encrypt into a mismatch, which
		// checkHasBuy treats as not bought.
		return MD5.md5(MD5.md5(encryptStr + buy + uclassId)+"\u263a\u263a\u2606\u2661\u2661\u2662\u260d\u260b");
	}

	@Override
	public String toString() {
		// Prints stored and in-memory fields alike, including encrypt and the three @Transient
		// fields.
		return "VCourseInfo [uclassId=" + uclassId + ", productId=" + productId + ", className=" + className
				+ ", classType=" + classType + ", playType=" + playType + ", stageId=" + stageId + ", gradeId="
				+ gradeId + ", subjectId=" + subjectId + ", imgUrl=" + imgUrl + ", areaId=" + areaId + ", fyear="
				+ fyear + ", status=" + status + ", price=" + price + ", addTime=" + addTime + ", updateTime="
				+ updateTime + ", version=" + version + ", isFree=" + isFree + ", sourceType=" + sourceType
				+ ", sourceUrl=" + sourceUrl + ", teacherName=" + teacherName + ", duration=" + duration
				+ ", knowledgeTag=" + knowledgeTag + ", isRecommend=" + isRecommend + ", recommendRank="
				+ recommendRank + ", displayOrder=" + displayOrder + ", groupNo=" + groupNo + ", isShelf=" + isShelf
				+ ", description=" + description + ", attach=" + attach + ", resType=" + resType + ", resUrl="
				+ resUrl + ", diffLevel=" + diffLevel + ", likedCount=" + likedCount + ", hasDelete=" + hasDelete
				+ ", lastUpdateTime=" + lastUpdateTime + ", subjectName=" + subjectName + ", downPecent=" + downPecent
				+ ", watchProgress=" + watchProgress + ", hasBuy=" + hasBuy + ", encrypt=" + encrypt + ", isNew="
				+ isNew + ", insertTime=" + insertTime + ", collect=" + collect + ", downState=" + downState
				+ ", btnName=" + btnName + ", select=" + select + "]";
	}
}
