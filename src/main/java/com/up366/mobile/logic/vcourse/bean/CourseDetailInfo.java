/*
 * Holds one course attachment entry (a flag, a resource type, a URL and a display order) read from
 * and written back to JSON under the keys flag, res_type, res_url and display_order. The string
 * constructor parses the text first, while the JSONObject constructor reads the object directly.
 * Both fill the fields through jsonToAttr, and toJsonObject writes all four keys back.
 */
package com.up366.mobile.logic.vcourse.bean;

import com.up366.common.log.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailInfo implements Serializable {

    /**
     * 序列号
     */
    private static final long serialVersionUID = -8589332698815503140L;

    /**
     * 推荐类型
     */
    private int flag;

    /**
     * 资源类型
     */
    private int resType;

    /**
     * 绝对地址
     */
    private String resUrl;

    /**
     * 排序顺序
     */
    private int displayOrder;

    private final String kJsonFlag = "flag";
    private final String kJsonResType = "res_type";
    private final String kJsonResUrl = "res_url";
    private final String kJsonDisplayOrder = "display_order";

    public CourseDetailInfo() {

    }

    /**
     * Text that is not valid JSON is logged and leaves every field at its default, 0 or null.
     */
    public CourseDetailInfo(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            jsonToAttr(jsonObject);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public CourseDetailInfo(JSONObject jsonObj) {
        jsonToAttr(jsonObj);
    }

    /**
     * Absent keys keep their defaults. Fields are read in order, so a value that cannot be read as
     * the expected type stops the rest; for example, a bad flag leaves resType, resUrl and
     * displayOrder unset.
     */
    private void jsonToAttr(JSONObject jsonObj) {
        try {
            if (jsonObj.has(kJsonFlag))
                this.flag = jsonObj.getInt(kJsonFlag);

            if (jsonObj.has(kJsonResType))
                this.resType = jsonObj.getInt(kJsonResType);

            if (jsonObj.has(kJsonResUrl))
                this.resUrl = jsonObj.getString(kJsonResUrl);

            if (jsonObj.has(kJsonDisplayOrder))
                this.displayOrder = jsonObj.getInt(kJsonDisplayOrder);

        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Returns null if building the object fails, so callers must check for it.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(kJsonFlag, flag);
            jsonObject.put(kJsonResType, resType);
            jsonObject.put(kJsonResUrl, resUrl);
            jsonObject.put(kJsonDisplayOrder, displayOrder);
        } catch (JSONException e) {
            Logger.error("CourseDetileInfo.toJsonObject()", e);
            jsonObject = null;
        }
        return jsonObject;
    }


    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

}
