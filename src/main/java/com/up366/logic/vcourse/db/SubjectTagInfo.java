/*
 * Maps one knowledge tag onto the subject_tag_info table through xUtils column annotations. Rows
 * are keyed by guid rather than by id, and each row carries its stage_id, subject_id, parent id,
 * level and display order as plain columns.
 */
package com.up366.logic.vcourse.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A knowledge tag of a subject in the micro-course store.
 */
@Table(name = "subject_tag_info")
public class SubjectTagInfo {
    /**
     * The primary key; id below is an ordinary column, so two rows may share an id as long as
     * their guids differ.
     */
    @Id(column = "guid")
    private String guid;
    @Column(column = "id")
    private String id;
    /**
     * A String like id, so it can hold the same kind of value; the class itself links no rows to
     * each other.
     */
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
    /**
     * An int column, so sorting on it is numeric rather than textual: 10 comes after 9, not before
     * 2.
     */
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
}
