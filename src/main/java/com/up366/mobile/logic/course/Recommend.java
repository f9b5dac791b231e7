/*
 * Holds one recommendation poster entry: a picture URL, a forward URL and a display order, read
 * from the JSON keys res_url, forword_url and display_order. getPicLocalPath maps the picture URL
 * to a file in the recommend directory through VCourseFileUtils.
 */
package com.up366.mobile.logic.course;

import com.up366.common.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐海报、广告
 */
public class Recommend implements Serializable {

	private static final long serialVersionUID = 2029571925129899315L;

	public static final int RECOMMEND_TYPE = 2;

	private String picPath;
	private String url;
	private String displayOrder;

	private static final String KEY_PIC = "res_url";
	private static final String KEY_URL = "forword_url";
	private static final String DISPLAY_ORDER = "display_order";

	/**
	 * Sets only the picture; url and displayOrder stay null.
	 */
	public Recommend(String picPath) {
		this.picPath = picPath;
	}

	/**
	 * A JSONException is printed rather than logged through Logger, and fields parsed before it
	 * keep their values.
	 */
	public Recommend(JSONObject jsonObject) {

		try {
			if (jsonObject.has(KEY_PIC)) {
				picPath = jsonObject.getString(KEY_PIC);
			}
			if (jsonObject.has(KEY_URL)) {
				url = jsonObject.getString(KEY_URL);
			}
			if (jsonObject.has(DISPLAY_ORDER)) {
				displayOrder = jsonObject.getString(DISPLAY_ORDER);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}

	/**
	 * Example: a picPath of "img/b.jpg" gives the recommend root, a separator and "b.jpg". An
	 * empty or null picPath gives "" instead of a path.
	 */
	public String getPicLocalPath() {
		return StringUtils.isEmptyOrNull(picPath) ? "" : VCourseFileUtils
				.getRecommendPicPath(picPath);
	}
}
