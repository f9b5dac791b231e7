package com.up366.mobile.logic.log;

/**
 * The actions a student took on a listening-and-speaking book page, as a JSON array in data, queued until uploaded.
 */
public class LDXExerciseLog {
	private String guid;
	private String stuUUID;
	private String data;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getStuUUID() {
		return stuUUID;
	}

	public void setStuUUID(String stuUUID) {
		this.stuUUID = stuUUID;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "LDXExerciseLog [guid=" + guid + ", stuUUID=" + stuUUID + ", data=" + data + "]";
	}
}
