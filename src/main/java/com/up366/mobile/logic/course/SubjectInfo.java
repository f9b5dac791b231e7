package com.up366.mobile.logic.course;

import org.json.JSONObject;

/**
 * A subject of the video courses (t_subject), as getDictOfSubjectCourse lists it. A subject id
 * repeats across stages, so the row key joins the stage and the id.
 */
public class SubjectInfo {
	public static final int DISABLE = 0;
	public static final int ENABLE = 1;

	private String keyId;
	private int id;
	private int stageId;
	private String name = "";
	private String description = "";
	private String shortCode = "";
	private int displayOrder;
	private int isEnabled = ENABLE;

	public SubjectInfo() {
	}

	public SubjectInfo(JSONObject obj) {
		id = obj.optInt("id");
		stageId = obj.optInt("stage_id");
		name = obj.optString("name");
		description = obj.optString("description");
		shortCode = obj.optString("short_code");
		displayOrder = obj.optInt("display_order");
		isEnabled = obj.optInt("is_enabled", ENABLE);
	}

	/**
	 * stage and id, e.g. "11322E110933", unless a stored key was set.
	 */
	public String getKeyId() {
		return keyId != null ? keyId : stageId + "E" + id;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getShortCode() {
		return shortCode;
	}

	public void setShortCode(String shortCode) {
		this.shortCode = shortCode;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public int getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(int isEnabled) {
		this.isEnabled = isEnabled;
	}
}
