/*
 * Models a recommendation or message-center item: an image URL, a click-through URL, a display
 * order kept as a string, and a type. It is parsed from a JSON object or built from an image URL
 * alone.
 */
package com.up366.mobile.logic.vcourse.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Recommend implements Serializable{
	private static final long serialVersionUID = 2029571925129899315L;
	private static final String KEY_PIC = "res_url";
	private static final String KEY_URL = "forword_url";
	private static final String DISPLAY_ORDER = "display_order";
	public static final int RECOMMEND_TYPE = 2;// 推荐类型
	public static final int MSG_CENTER = 1; // 消息中心
	private String picPath; // 图片资源url
	private String url;  	// 点击事件url
	private String displayOrder; 
	private int type; 		// 1 消息中心 2 推荐课程
	/**
	 * Leaves url and displayOrder null and type 0, which matches neither RECOMMEND_TYPE nor
	 * MSG_CENTER.
	 */
	public Recommend(String picPath){
		this.picPath = picPath;
	}
	
	public Recommend(JSONObject jsonObject) {
		// Keys are read in order, so a JSONException, such as a non-integer type, keeps the fields
		// already set and leaves the rest at their defaults.
		try {
			if(jsonObject.has(KEY_PIC))
				this.picPath = jsonObject.getString(KEY_PIC);
			
			if(jsonObject.has(KEY_URL))
				this.url = jsonObject.getString(KEY_URL);
			
			if(jsonObject.has(DISPLAY_ORDER))
				this.displayOrder = jsonObject.getString(DISPLAY_ORDER);
			
			if(jsonObject.has("type"))
				this.type = jsonObject.getInt("type");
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
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
