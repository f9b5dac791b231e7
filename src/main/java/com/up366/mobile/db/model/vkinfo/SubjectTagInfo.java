/*
 * A Serializable row of the subject_tags table, keyed by guid. It also carries an id, a parent id,
 * stage, subject, flevel and display order. isTheSubTag links a tag to its parent by id, subject
 * and stage, while equals and hashCode look at guid alone.
 */
package com.up366.mobile.db.model.vkinfo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 视频课程知识标签 (getDictOfKnowtagV10): a first-level tag has an empty parentId, a sub-tag
 * carries its parent's id. Tags are equal when their guid is.
 */
@Table(name = "subject_tags")
public class SubjectTagInfo implements Serializable {
    private static final long serialVersionUID = 3284718920174637261L;

    /**
     * guid, not id, is the primary key, and the caller supplies it. isTheSubTag matches on id
     * instead.
     */
    @Id(column = "guid")
    @NoAutoIncrement
    private String guid;
    @Column(column = "id")
    private String id;
    @Column(column = "parent_id")
    private String parentId;
    @Column(column = "stage_id")
    private int stageId;
    @Column(column = "subject_id")
    private int subjectId;
    @Column(column = "name")
    private String name;
    @Column(column = "flevel")
    private int flevel;
    @Column(column = "display_order")
    private int displayOrder;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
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

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlevel() {
        return flevel;
    }

    public void setFlevel(int flevel) {
        this.flevel = flevel;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    // 是否为 pTag 下的子标签
    public boolean isTheSubTag(SubjectTagInfo pTag) {
        // True only when pTag and its id are non-null, this tag's parentId equals that id, and
        // subject and stage both match. With a pTag of id "12", subject 3 and stage 2, a tag with
        // parentId "12", subject 3 and stage 2 qualifies, but the same tag at stage 1 does not.
        return pTag != null && pTag.getId() != null && pTag.getId().equals(parentId)
                && pTag.getSubjectId() == subjectId && pTag.getStageId() == stageId;
    }

    @Override
    public boolean equals(Object o) {
        // Only guid counts, so two rows that differ in every other field are equal. A null guid
        // makes the result false for any argument.
        return o instanceof SubjectTagInfo && guid != null && guid.equals(((SubjectTagInfo) o).guid);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so equal tags land in the same bucket; a
        // null guid hashes to 0.
        return guid == null ? 0 : guid.hashCode();
    }
}
