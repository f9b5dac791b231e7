/*
 * Maps one row of the subjects table: a subject within a school stage, with its name, display
 * order and enabled flag. The stored key is derived from id and stageId, and isMyFirstLevelTag
 * matches a tag against that same subject and stage pair.
 */
package com.up366.mobile.db.model.vkinfo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.up366.common.StringUtils;

import java.io.Serializable;

/**
 * 视频课程科目分类
 * @classDesc: 功能描述:(科目表)
 */
@Table(name = "subjects")
public class SubjectInfo implements Serializable {
    private static final long serialVersionUID = 7892731865760577604L;
    /**
     * isEnabled takes DISABLE (0) or ENABLE (1), and new objects start as ENABLE.
     */
    public static int DISABLE =0;
    public static int ENABLE =1;

    @Id(column = "key_id")
	private String keyId;
    @Column(column = "id")
	private int id;
    //科目所属学段
    @Column(column = "stage_id")
	private int stageId;
    //科目名称
    @Column(column = "name")
	private String name;
    //展示顺序
    @Column(column = "display_order")
    private int displayOrder;
    //是否启用
    @Column(column = "is_enabled")
    private int isEnabled = ENABLE;

    // 主键由科目id和学段id拼成
    public String getKeyId() {
    	// Rebuilds keyId on every call, so a value passed to setKeyId is overwritten as soon as
    	// this runs; id 5 with stageId 2 gives "5-2". Set both fields before the key is read.
    	keyId = String.valueOf(id)+"-" +String.valueOf(stageId);
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

	public int getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(int isEnabled) {
		this.isEnabled = isEnabled;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	//判断是否为第一级标签
	public boolean isMyFirstLevelTag(SubjectTagInfo tagInof) {
        // A tag counts as first-level only when it is non-null, has a null or empty parent id, and
        // matches both this subject's id and its stage id.
        return tagInof != null && StringUtils.isEmptyOrNull(tagInof.getParentId()) &&
                tagInof.getSubjectId() == getId() && tagInof.getStageId() == getStageId();
    }
}
