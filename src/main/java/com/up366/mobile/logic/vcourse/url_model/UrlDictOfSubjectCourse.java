/*
 * Holds one subject of the subject dictionary in the server's field names and turns it into a
 * SubjectInfo row through getSubject.
 */
package com.up366.mobile.logic.vcourse.url_model;

import com.up366.mobile.db.model.vkinfo.SubjectInfo;

/**
 * One subject as getDictOfSubjectCourseV10 answers it (underscore names); getSubject copies it
 * onto the SubjectInfo table row.
 */
public class UrlDictOfSubjectCourse {
    private int id;
    private int stage_id;
    private String name;
    private int display_order;
    /**
     * is_enabled starts at SubjectInfo.ENABLE, so an object whose flag was never set is copied to
     * the row as enabled.
     */
    private int is_enabled = SubjectInfo.ENABLE;

    /**
     * Creates a new row on each call and copies the five fields one to one without checking them,
     * so a null name reaches the row as null.
     */
    public SubjectInfo getSubject() {
        SubjectInfo info = new SubjectInfo();
        info.setId(id);
        info.setStageId(stage_id);
        info.setName(name);
        info.setDisplayOrder(display_order);
        info.setIsEnabled(is_enabled);
        info.getKeyId();
        return info;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStage_id() {
        return stage_id;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }

    public int getIs_enabled() {
        return is_enabled;
    }

    public void setIs_enabled(int is_enabled) {
        this.is_enabled = is_enabled;
    }
}
