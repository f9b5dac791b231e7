/*
 * Holds one entry of the knowledge-tag dictionary in the server's field names and turns it into a
 * SubjectTagInfo row. getSubjectTagInfo is the only logic, and the accessors store and return
 * fields unchanged.
 */
package com.up366.mobile.logic.vcourse.url_model;

import com.up366.mobile.db.model.vkinfo.SubjectTagInfo;

/**
 * One knowledge tag as getDictOfKnowtagV10 answers it (underscore names); getSubjectTagInfo
 * copies it onto the SubjectTagInfo table row.
 */
public class UrlDictOfKnowtag {
    private String guid;
    private String id;
    /**
     * parent_id is a String like id and is passed to setParentId unchanged. Nothing here checks
     * that it names another tag.
     */
    private String parent_id;
    /**
     * The int fields are 0 when never set, and that 0 is copied to the row as it is.
     */
    private int stage_id;
    private int subject_id;
    private String name;
    private int flevel;
    private int display_order;

    /**
     * Creates a new row on each call and copies all eight fields one to one, changing only the
     * names, such as parent_id to parentId and display_order to displayOrder. Two calls give two
     * separate rows with equal values. No field is validated, so a null guid, id or name reaches
     * the row as null.
     */
    public SubjectTagInfo getSubjectTagInfo() {
        SubjectTagInfo info = new SubjectTagInfo();
        info.setGuid(guid);
        info.setId(id);
        info.setParentId(parent_id);
        info.setStageId(stage_id);
        info.setSubjectId(subject_id);
        info.setName(name);
        info.setFlevel(flevel);
        info.setDisplayOrder(display_order);
        return info;
    }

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

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public int getStage_id() {
        return stage_id;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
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

    public int getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }
}
