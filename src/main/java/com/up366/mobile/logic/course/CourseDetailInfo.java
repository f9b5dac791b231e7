/*
 * Describes one attached resource of a course: a flag that selects it, a type, a URL and a display
 * order. It can be built from raw JSON text or from an already parsed object; both routes go
 * through jsonToAttr. VCourseFileUtils.getAttachUrl builds one per entry of a course's attach
 * array to find the URL whose flag matches.
 */
package com.up366.mobile.logic.course;

import com.up366.common.log.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailInfo implements Serializable {

	private static final long serialVersionUID = -8589332698815503140L;

	private int flag;
	private int resType;
	private String resUrl;
	private int displayOrder;

	private final String kJsonFlag = "flag";
	private final String kJsonResType = "res_type";
	private final String kJsonResUrl = "res_url";
	private final String kJsonDisplayOrder = "display_order";

	public CourseDetailInfo() {

	}

	/**
	 * Text that fails to parse is logged, and every field stays at its default: 0 for the ints and
	 * null for the URL.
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
	 * Absent keys keep their defaults. A bad value aborts the remaining keys in the listed order;
	 * for example, a non-integer res_type leaves res_url and display_order unset.
	 */
	private void jsonToAttr(JSONObject jsonObj) {
		try {
			if (jsonObj.has(kJsonFlag)) {
				flag = jsonObj.getInt(kJsonFlag);
			}
			if (jsonObj.has(kJsonResType)) {
				resType = jsonObj.getInt(kJsonResType);
			}
			if (jsonObj.has(kJsonResUrl)) {
				resUrl = jsonObj.getString(kJsonResUrl);
			}
			if (jsonObj.has(kJsonDisplayOrder)) {
				displayOrder = jsonObj.getInt(kJsonDisplayOrder);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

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
