/*
 * Maps one row of the xUtils table vkattach: an attachment's check flag, resource URL and resource
 * type, keyed by display_order instead of a separate id. The class only carries data through
 * getters and setters, and toString prints all four stored fields.
 */
package com.up366.mobile.db.model.vkinfo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.up366.mobile.db.model.base.EntityBase;

import java.io.Serializable;

@Table(name = "vkattach")
public class Attach extends EntityBase implements Serializable {
    private static final long serialVersionUID = -8484936791382670840L;

    /**
     * 文件鉴定标记
     */
    @Column(column = "flag")
    private int flag;
    @Column(column = "res_url")
    private String res_url;
    /**
     * 资源类型
     */
    @Column(column = "res_type")
    private int res_type;

    /**
     * display_order is the primary key, so each row is identified by its position; two attachments
     * with the same order map to the same key in vkattach.
     */
    @Id(column = "display_order")
    private int display_order;


    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getRes_url() {
        return res_url;
    }

    public void setRes_url(String res_url) {
        this.res_url = res_url;
    }

    public int getRes_type() {
        return res_type;
    }

    public void setRes_type(int res_type) {
        this.res_type = res_type;
    }

    public int getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }

    @Override
    public String toString() {
        return "Attach [flag=" + flag + ", res_url=" + res_url + ", res_type=" + res_type + ", display_order="
                + display_order + "]";
    }

}
