/*
 * A tag row of a subject, filled field by field from a JSON object or through setters when read
 * back. The JSON keys are camel-case, e.g. stageId and displayOrder. A missing key leaves 0 for
 * numbers and an empty string for text.
 */
package com.up366.mobile.logic.course;

import org.json.JSONObject;

/**
 * A knowledge tag of a subject (t_subjecttag), as getDictOfKnowtag lists it. Top-level tags have
 * flevel 0 and an empty parentId; their children carry the parent's id.
 */
public class SubjectTagInfo {
	/**
	 * String fields start as "" so a tag made with the empty constructor has no null text.
	 */
	private String guid = "";
	private String id = "";
	private String parentId = "";
	private int stageId;
	private int subjectId;
	private String name = "";
	/**
	 * flevel is copied as given; the link to a parent is kept only by parentId holding the
	 * parent's id, not by an object reference.
	 */
	private int flevel;
	private int displayOrder;

	public SubjectTagInfo() {
	}

	public SubjectTagInfo(JSONObject obj) {
		guid = obj.optString("guid");
		id = obj.optString("id");
		parentId = obj.optString("parentId");
		stageId = obj.optInt("stageId");
		subjectId = obj.optInt("subjectId");
		name = obj.optString("name");
		flevel = obj.optInt("flevel");
		displayOrder = obj.optInt("displayOrder");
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

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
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

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}
}
