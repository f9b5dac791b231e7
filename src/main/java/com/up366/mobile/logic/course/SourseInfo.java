/*
 * Describes a downloadable course resource: its view URL, file size and file MD5. All three are
 * kept as strings and mapped to the JSON keys viewurl, filesize and filemd5 in both directions.
 * IVCourseMgr's source methods hand it back through SourceResult.
 */
package com.up366.mobile.logic.course;

import com.up366.common.log.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SourseInfo implements Serializable {

	private static final long serialVersionUID = 4563157584029262946L;

	private final String kJsonViewurl = "viewurl";
	private final String kJsonFilesize = "filesize";
	private final String kJsonFilemd5 = "filemd5";

	private String viewurl;
	/**
	 * Kept as a String, not a number, so any arithmetic on the size needs parsing first.
	 */
	private String filesize;
	private String filemd5;

	public SourseInfo() {

	}

	/**
	 * Any exception, including one from a null argument, is logged and ends parsing, leaving the
	 * later fields null.
	 */
	public SourseInfo(JSONObject jsonObj) {
		try {
			if (jsonObj.has(kJsonViewurl)) {
				viewurl = jsonObj.getString(kJsonViewurl);
			}
			if (jsonObj.has(kJsonFilesize)) {
				filesize = jsonObj.getString(kJsonFilesize);
			}
			if (jsonObj.has(kJsonFilemd5)) {
				filemd5 = jsonObj.getString(kJsonFilemd5);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**
	 * Null fields are dropped by put rather than written as a JSON null, so a round trip keeps
	 * them null.
	 */
	public JSONObject toJsonObject() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put(kJsonViewurl, viewurl);
			jsonObject.put(kJsonFilesize, filesize);
			jsonObject.put(kJsonFilemd5, filemd5);
		} catch (JSONException e) {
			Logger.error("SourseInfo.toJsonObject()", e);
			jsonObject = null;
		}
		return jsonObject;
	}

	public String getViewurl() {
		return viewurl;
	}

	public void setViewurl(String viewurl) {
		this.viewurl = viewurl;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public String getFilemd5() {
		return filemd5;
	}

	public void setFilemd5(String filemd5) {
		this.filemd5 = filemd5;
	}

}
