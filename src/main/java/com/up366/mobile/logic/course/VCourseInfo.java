/*
 * Maps one course record between a flat JSON object and typed fields, and keeps a few display and
 * download fields that exist only in memory. The JSON constructor reads each known key if present,
 * keeping the field's default otherwise. toJsonObject writes the same keys back, but downPecent,
 * watchProgress, downState, select, btnName and detailInfos are neither read nor written there.
 * The purchase flag is guarded by a digest: encryptHasBuy stores a hash of uclassId and hasBuy in
 * encrypt, and checkHasBuy later clears hasBuy when the stored hash no longer matches. Equality
 * and hashing depend only on uclassId.
 */
package com.up366.mobile.logic.course;

import com.up366.common.digest.MD5;
import com.up366.common.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VCourseInfo implements Serializable {
	
	/**
	 * Java serialization compares this value on reading, so changing it makes earlier serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = -7954784255320260760L;
	
	/**
	 * Plain int codes compared against the int fields below; of these, only NO_BUY is referenced
	 * inside this class (by checkHasBuy).
	 */
	public static final int FINAL_DELETE = 3;
	public static final int NO_PUSH = 0;
	public static final int HAS_BUY = 1;
	public static final int NO_BUY = 0;
	public static final int SOURCE_LIB = 1;
	public static final int NO_RECOMMEND = 0;
	public static final int RECOMMEND = 1;
	public static final int LEVEL_EASY = 3;
	public static final int LEVEL_MEDIUM = 2;
	public static final int LEVEL_HARD = 1;
	public static final int NO_COLLECT = 0;
	public static final int HAS_COLLECT = 1;
	public static final int TESTING = 1;
    public static final int PUSHED = 2;
    public static final int ATTACH_COURSE_IMG = 1;
    public static final int ATTACH_COURSE_ANSWER_IMG = 2;
    public static final int ATTACH_HOMEWORK_IMG = 3;

    public static final int ZHI_BO = 2;
    public static final int DIAN_BO = 1;

    public static final int IS_SHELF = 1;
    public static final int NO_SHELF = 0;

    public static final int OLD_COURSE = 1;
    public static final int NEW_COURSE = 0;

    public static final int SHORT_COURSE = 1;
    public static final int LONG_COURSE = 2;

    public static final int NO_DELETE = 1;
    public static final int HAS_DELETE = 2;

    /**
     * The long interval evaluates to 24 * 60 * 60 = 86400, which is 1440 times
     * REFRESH_VCOURSE_TIME.
     */
    public static final int REFRESH_VCOURSE_TIME = 60;
    public static final int REFRESH_VCOURSE_TIME_LONG = 24 * 60 * 60;

	/**
	 * Key names shared by the JSON constructor and toJsonObject, so renaming one changes both the
	 * parsed and the emitted form together.
	 */
	private final String kJsonUclassId = "uclass_id";
	private final String kJsonProductId = "product_id";
	private final String kJsonClassName = "class_name";
	private final String kJsonClassType = "class_type";
	private final String kJsonPlayType = "play_type";
    private final String kJsonStageId = "stage_id";
    private final String kJsonGradeId = "grade_id";
    private final String kJsonSubjectId = "subject_id";
    private final String kJsonSubjectName = "subject_id_name";
    private final String kJsonImgUrl = "img_url";
    private final String kJsonAreaId = "area_id";
    private final String kJsonFyear = "fyear";
    private final String kJsonStatus = "status";
    private final String kJsonPrice = "price";
    private final String kJsonAddTime = "add_time";
    private final String kJsonUpdateTime = "update_time";
    private final String kJsonVersion = "version";
    private final String kJsonIsFree = "is_free";
	private final String kJsonSourceType = "source_type";
    private final String kJsonSourceUrl = "source_url";
    private final String kJsonTeacherName = "teacher_name";
    private final String kJsonDuration = "duration";
    private final String kJsonKnowledgeTag = "knowledge_tag";
    private final String kJsonIsRecommend = "is_recommend";
    private final String kJsonRecommendRank = "recommend_rank";
    private final String kJsonDescription = "description";
    private final String kJsonRelatedcoureses = "relatedcoureses";
    private final String kJsonHasDelete = "has_delete";
    private final String kJsonLastUpdateTime = "last_update_time";
    private final String kJsonHasBuy = "has_buy";
    private final String kJsonAttach = "attach";
    private final String kJsonDisplayOrder = "display_order";
    private final String kJsonGroupNo = "group_no";
    private final String kJsonIsShelf = "is_shelf";
    private final String kJsonEncrypt = "encrypt";
    private final String kJsonIsNew = "is_new";
    private final String kJsonInsertTime = "insert_time";
    private final String kJsonRecommendCount = "liked_count";
    private final String kJsonHardLevel = "diff_level";
    private final String kJsonCollect = "collect";

	/**
	 * Initial values here matter beyond new objects: the JSON constructor passes each current
	 * value as the fallback, so a missing or unconvertible key leaves it in place. For example, a
	 * record without "price" keeps -1, and one without "diff_level" keeps hardLevel 3, the same
	 * value as LEVEL_EASY.
	 */
	private String uclassId;
	private int productId;
	private String className;
	private int classType = 1;
	private int playType = 1;
	private String addTime;
	private String updateTime;
	private int version;
	private int stageId;
	private int gradeId;
	private int subjectId;
	private int areaId;
	private int fyear;
	private int status = 0;
	private float price = -1;
	private int isFree;
	private int sourceType = 1;
	private String imgUrl;
	private String sourceUrl;
	private String teacherName;
	private int duration;
	private String knowledgeTag;
    private int isRecommend = 0;
    private int hardLevel = 3;
    private int recommendRank;
    private String description;
    private String relatedcoureses;
    /**
     * Defaults to 1, the value of NO_DELETE, so a record lacking "has_delete" reads as not
     * deleted.
     */
    private int hasDelete = 1;
    private int lastUpdateTime = 0;
    private int recommendCount;
    private int hasBuy = 0;
    private String attach;
    private int displayOrder;
    private String groupNo;
    /**
     * UI label with a fixed default; it is not part of the JSON form, so a round trip through
     * toJsonObject resets it to this default.
     */
    private String btnName = "查看";

    /**
     * Download and viewing state kept only in memory; none of these fields is written by
     * toJsonObject or read by the JSON constructor.
     */
    private int downPecent;
    private int watchProgress;
    /**
     * Cache filled lazily by getCourseDetailInfos from the attach string.
     */
    private List<CourseDetailInfo> detailInfos;
    private int downState = 0;
    private String subjectName;
    private boolean select = false;
    private int isShelf = 1;
    private String encrypt;
    private int isNew = 1;
    private int insertTime;
    private int collect = 0;

	public VCourseInfo() {
		super();
	}
	
	/**
	 * Each key is tested with has() before its opt call, and the opt call gets the current field
	 * as fallback, so a present key whose value can't be converted (such as "abc" for an int) also
	 * keeps the default. All failures, including a null jsonObj, land in the catch below. That
	 * leaves an object whose fields before the failing key are set and the rest are at defaults.
	 */
	public VCourseInfo(JSONObject jsonObj) {
		try {
			if (jsonObj.has(kJsonUclassId)) {
				uclassId = jsonObj.optString(kJsonUclassId, uclassId);
			}
			if (jsonObj.has(kJsonProductId)) {
				productId = jsonObj.optInt(kJsonProductId, productId);
			}
			if (jsonObj.has(kJsonClassName)) {
				className = jsonObj.optString(kJsonClassName, className);
			}
			if (jsonObj.has(kJsonClassType)) {
				classType = jsonObj.optInt(kJsonClassType, classType);
			}
			if (jsonObj.has(kJsonPlayType)) {
				playType = jsonObj.optInt(kJsonPlayType, playType);
			}
            if (jsonObj.has(kJsonRecommendCount)) {
                recommendCount = jsonObj.optInt(kJsonRecommendCount, recommendCount);
            }
            if (jsonObj.has(kJsonStageId)) {
                stageId = jsonObj.optInt(kJsonStageId, stageId);
            }
            if (jsonObj.has(kJsonGradeId)) {
                gradeId = jsonObj.optInt(kJsonGradeId, gradeId);
            }
            if (jsonObj.has(kJsonSubjectId)) {
                subjectId = jsonObj.optInt(kJsonSubjectId, subjectId);
            }
            if (jsonObj.has(kJsonSubjectName)) {
                subjectName = jsonObj.optString(kJsonSubjectName, subjectName);
            }
            if (jsonObj.has(kJsonImgUrl)) {
                imgUrl = jsonObj.optString(kJsonImgUrl, imgUrl);
            }
            if (jsonObj.has(kJsonAreaId)) {
                areaId = jsonObj.optInt(kJsonAreaId, areaId);
            }
            if (jsonObj.has(kJsonHardLevel)) {
                hardLevel = jsonObj.optInt(kJsonHardLevel, hardLevel);
            }
            if (jsonObj.has(kJsonFyear)) {
                fyear = jsonObj.optInt(kJsonFyear, fyear);
            }
            if (jsonObj.has(kJsonStatus)) {
                status = jsonObj.optInt(kJsonStatus, status);
            }
			// optDouble falls back to the float default widened to double, and the result is
			// narrowed back to float, so a value such as 19.99 is stored as the nearest float.
			if (jsonObj.has(kJsonPrice)) {
				price = (float)jsonObj.optDouble(kJsonPrice, price);
			}
            if (jsonObj.has(kJsonAddTime)) {
                addTime = jsonObj.optString(kJsonAddTime, addTime);
            }
            if (jsonObj.has(kJsonUpdateTime)) {
                updateTime = jsonObj.optString(kJsonUpdateTime, updateTime);
            }
            if (jsonObj.has(kJsonVersion)) {
                version = jsonObj.optInt(kJsonVersion, version);
            }
            if (jsonObj.has(kJsonIsFree)) {
                isFree = jsonObj.optInt(kJsonIsFree, isFree);
            }
            if (jsonObj.has(kJsonSourceType)) {
                sourceType = jsonObj.optInt(kJsonSourceType, sourceType);
            }
            if (jsonObj.has(kJsonSourceUrl)) {
                sourceUrl = jsonObj.optString(kJsonSourceUrl, sourceUrl);
            }
            if (jsonObj.has(kJsonTeacherName)) {
                teacherName = jsonObj.optString(kJsonTeacherName, teacherName);
            }
            if (jsonObj.has(kJsonDuration)) {
                duration = jsonObj.optInt(kJsonDuration, duration);
            }
            if (jsonObj.has(kJsonKnowledgeTag)) {
                knowledgeTag = jsonObj.optString(kJsonKnowledgeTag, knowledgeTag);
            }
            if (jsonObj.has(kJsonIsRecommend)) {
                isRecommend = jsonObj.optInt(kJsonIsRecommend, isRecommend);
            }
            if (jsonObj.has(kJsonRecommendRank)) {
                recommendRank = jsonObj.optInt(kJsonRecommendRank, recommendRank);
            }
            if (jsonObj.has(kJsonDescription)) {
                description = jsonObj.optString(kJsonDescription, description);
            }
            if (jsonObj.has(kJsonRelatedcoureses)) {
                relatedcoureses = jsonObj.optString(kJsonRelatedcoureses, relatedcoureses);
            }
            if (jsonObj.has(kJsonHasDelete)) {
                hasDelete = jsonObj.optInt(kJsonHasDelete, hasDelete);
            }
            if (jsonObj.has(kJsonLastUpdateTime)) {
                lastUpdateTime = jsonObj.optInt(kJsonLastUpdateTime, lastUpdateTime);
            }
            if (jsonObj.has(kJsonHasBuy)) {
                hasBuy = jsonObj.optInt(kJsonHasBuy, hasBuy);
            }
            if (jsonObj.has(kJsonAttach)) {
                attach = jsonObj.optString(kJsonAttach, attach);
            }
            if (jsonObj.has(kJsonDisplayOrder)) {
                displayOrder = jsonObj.optInt(kJsonDisplayOrder, displayOrder);
            }
            if (jsonObj.has(kJsonGroupNo)) {
                groupNo = jsonObj.optString(kJsonGroupNo, groupNo);
            }
            if (jsonObj.has(kJsonIsShelf)) {
                isShelf = jsonObj.optInt(kJsonIsShelf, isShelf);
            }
            if (jsonObj.has(kJsonEncrypt)) {
                encrypt = jsonObj.optString(kJsonEncrypt, encrypt);
            }
            if (jsonObj.has(kJsonIsNew)) {
                isNew = jsonObj.optInt(kJsonIsNew, isNew);
            }
            if (jsonObj.has(kJsonInsertTime)) {
                insertTime = jsonObj.optInt(kJsonInsertTime, insertTime);
            }
            if (jsonObj.has(kJsonCollect)) {
                collect = jsonObj.optInt(kJsonCollect, collect);
            }
		} catch (Exception e) {
            Logger.error(e.getMessage());
		}
	}
	
	/**
	 * Writes every persisted field under the same keys the constructor reads, so a new object
	 * built from the result gets the same persisted values. The in-memory-only fields are left
	 * out.
	 */
	public JSONObject toJsonObject() {
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject();
			jsonObj.put(kJsonUclassId, uclassId);
			jsonObj.put(kJsonProductId, productId);
			jsonObj.put(kJsonClassName, className);
			jsonObj.put(kJsonClassType, classType);
			jsonObj.put(kJsonPlayType, playType);
            jsonObj.put(kJsonStageId, stageId);
            jsonObj.put(kJsonGradeId, gradeId);
            jsonObj.put(kJsonSubjectId, subjectId);
            jsonObj.put(kJsonSubjectName, subjectName);
            jsonObj.put(kJsonImgUrl, imgUrl);
            jsonObj.put(kJsonAreaId, areaId);
            jsonObj.put(kJsonFyear, fyear);
            jsonObj.put(kJsonStatus, status);
            // The float is widened to double here; org.json rejects NaN and infinite doubles with
            // JSONException, which takes the catch path.
            jsonObj.put(kJsonPrice, price);
            jsonObj.put(kJsonAddTime, addTime);
            jsonObj.put(kJsonUpdateTime, updateTime);
            jsonObj.put(kJsonVersion, version);
            jsonObj.put(kJsonIsFree, isFree);
			jsonObj.put(kJsonSourceType, sourceType);
            jsonObj.put(kJsonSourceUrl, sourceUrl);
            jsonObj.put(kJsonTeacherName, teacherName);
            jsonObj.put(kJsonDuration, duration);
            jsonObj.put(kJsonKnowledgeTag, knowledgeTag);
            jsonObj.put(kJsonIsRecommend, isRecommend);
            jsonObj.put(kJsonRecommendRank, recommendRank);
            jsonObj.put(kJsonDescription, description);
            jsonObj.put(kJsonRelatedcoureses, relatedcoureses);
            jsonObj.put(kJsonHasDelete, hasDelete);
            jsonObj.put(kJsonLastUpdateTime, lastUpdateTime);
            jsonObj.put(kJsonHasBuy, hasBuy);
            jsonObj.put(kJsonAttach, attach);
            jsonObj.put(kJsonDisplayOrder, displayOrder);
            jsonObj.put(kJsonGroupNo, groupNo);
            jsonObj.put(kJsonIsShelf, isShelf);
            jsonObj.put(kJsonEncrypt, encrypt);
            jsonObj.put(kJsonIsNew, isNew);
            jsonObj.put(kJsonInsertTime, insertTime);
            jsonObj.put(kJsonRecommendCount, recommendCount);
            jsonObj.put(kJsonHardLevel, hardLevel);
            jsonObj.put(kJsonCollect, collect);
		} catch (JSONException e) {
            Logger.error("VCourseInfo.toJsonObject()", e);
            jsonObj = null;
		}
		return jsonObj;
	}

    /**
     * Two instances are equal when their uclassId values match, including when both are null; no
     * other field is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof VCourseInfo) {
            VCourseInfo vci = (VCourseInfo) o;
            if (this.uclassId == null ? vci.getUclassId() == null : this.uclassId.equals(vci.getUclassId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same single field as equals, keeping hash-based collections consistent; changing
     * uclassId on an object already in such a collection makes it unreachable there.
     */
    @Override
    public int hashCode() {
        return uclassId == null ? 0 : uclassId.hashCode();
    }

    public String getUclassId() {
		return uclassId;
	}

	/**
	 * Besides changing equality and hash code, a new id makes the stored encrypt digest stale, so
	 * checkHasBuy will clear hasBuy unless encryptHasBuy is called again.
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

	public float getPrice() {
		return price;
	}

	/**
	 * A value of -1 is the default used when no price has been read or set.
	 */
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

	public int getHardLevel() {
		return hardLevel;
	}

	public void setHardLevel(int hardLevel) {
		this.hardLevel = hardLevel;
	}

	public int getRecommendRank() {
		return recommendRank;
	}

	public void setRecommendRank(int recommendRank) {
		this.recommendRank = recommendRank;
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

	public String getRelatedcoureses() {
		return relatedcoureses;
	}

	public void setRelatedcoureses(String relatedcoureses) {
		this.relatedcoureses = relatedcoureses;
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

	public int getRecommendCount() {
		return recommendCount;
	}

	public void setRecommendCount(int recommendCount) {
		this.recommendCount = recommendCount;
	}

	public int getHasBuy() {
		return hasBuy;
	}

	/**
	 * Changing the flag after encryptHasBuy without calling it again leaves a mismatched digest,
	 * and the next checkHasBuy resets the flag to NO_BUY.
	 */
	public void setHasBuy(int hasBuy) {
		this.hasBuy = hasBuy;
	}

	/**
	 * Parses attach into CourseDetailInfo objects on first use and caches them. Because the test
	 * treats an empty list as missing, an attach that yields no items is parsed again on every
	 * call. The cached list itself is returned, so changes a caller makes to it persist in this
	 * object.
	 */
	public List<CourseDetailInfo> getCourseDetailInfos() {
		if (detailInfos == null || detailInfos.size() == 0) {
			detailInfos = new ArrayList<CourseDetailInfo>();
			try {
				// Elements are added one by one, so a JSONException partway through leaves the
				// earlier elements in the list.
				JSONArray jsonArray = new JSONArray(attach);
				for (int i = 0; i < jsonArray.length(); i++) {
					CourseDetailInfo courseDetailInfo = new CourseDetailInfo(jsonArray.getJSONObject(i));
					detailInfos.add(courseDetailInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return detailInfos;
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

	public String getBtnName() {
		return btnName;
	}

	public void setBtnName(String btnName) {
		this.btnName = btnName;
	}

	public int getIsShelf() {
		return isShelf;
	}

	public void setIsShelf(int isShelf) {
		this.isShelf = isShelf;
	}

	public String getEncrypt() {
		return encrypt;
	}

	/**
	 * Normally set through encryptHasBuy; a value set directly must equal the digest of the
	 * current uclassId and hasBuy, or checkHasBuy will clear hasBuy.
	 */
	public void setEncrypt(String encrypt) {
		this.encrypt = encrypt;
	}

    /**
     * Recomputes the digest from the current uclassId and hasBuy and compares it with the stored
     * one. On mismatch, including a null stored digest, hasBuy is forced to NO_BUY (0); a match
     * leaves everything unchanged. It never sets hasBuy to HAS_BUY, so it can only remove a
     * purchase, not grant one.
     */
    public static void checkHasBuy(VCourseInfo info) {
        if (!encrypt(info).equals(info.getEncrypt())) {
            info.setHasBuy(NO_BUY);
        }
    }

    /**
     * Must run after uclassId and hasBuy hold their final values, since the digest covers exactly
     * those two fields.
     */
    public static void encryptHasBuy(VCourseInfo info) {
        info.setEncrypt(encrypt(info));
        Logger.debug("VVVVV - VCourseInfo encrypt : " + info.getEncrypt());
    }

    /**
     * Three chained MD5 rounds over the id and flag, with a fixed constant appended in the last
     * round. With uclassId "42" and hasBuy 1, the first round hashes "42142", the second hashes
     * that hex result followed by "1" and "42", and the third hashes the second result followed by
     * the constant. A null uclassId takes part as the text "null" through string concatenation.
     * Changing the constant or the round order makes every stored digest mismatch.
     */
    private static String encrypt(VCourseInfo info) {
        String uclassId = info.getUclassId();
        int hasBuy = info.getHasBuy();
        String laststr = "☺☺☆♡♡♢☍☋";
        String ss1 = MD5.md5(uclassId + hasBuy + uclassId);
        String ss2 = MD5.md5(ss1 + hasBuy + uclassId);
        return MD5.md5(ss2 + laststr);
    }

    public int getIsNew() {
        return isNew;
    }

    /**
     * Defaults to 1 before any JSON or setter value is applied.
     */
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

    /**
     * Defaults to 0, the same value as NO_COLLECT, when "collect" is absent from the JSON.
     */
    public void setCollect(int collect) {
        this.collect = collect;
    }
}
