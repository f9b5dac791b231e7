/*
 * Maps a subject row of the table subject_vc_info through xUtils annotations, each field to its
 * named column, with plain accessors.
 */
package com.up366.logic.homework.db.dictdata;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A subject of a school stage in the micro-course store.
 */
@Table(name = "subject_vc_info")
public class SubjectVCInfo {
    /**
     * pkid is the primary key; id below is an ordinary int column, so the table does not stop two
     * rows from sharing an id, and only pkid picks out a single row.
     */
    @Id(column = "pkid")
    private String pkid;
    @Column(column = "id")
    private int id;
    @Column(column = "stageid")
    private int stageid;
    @Column(column = "name")
    private String name;
    /**
     * Int order column, stored as given.
     */
    @Column(column = "display_order")
    private int displayOrder;

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStageid() {
        return stageid;
    }

    public void setStageid(int stageid) {
        this.stageid = stageid;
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
}
