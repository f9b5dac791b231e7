package com.up366.mobile.logic.log;

/**
 * A visit to a video course: when it was entered and left (seconds), how far the video was watched and how often the explanation (ckjx) and the material (ckzy) were opened.
 */
public class CourseLog {
	private String guid;
	private String courseId;
	private int inTime;
	private int outTime;
	private int watTime;
	private int watCkjx;
	private int watCkzy;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public int getInTime() {
		return inTime;
	}

	public void setInTime(int inTime) {
		this.inTime = inTime;
	}

	public int getOutTime() {
		return outTime;
	}

	public void setOutTime(int outTime) {
		this.outTime = outTime;
	}

	public int getWatTime() {
		return watTime;
	}

	public void setWatTime(int watTime) {
		this.watTime = watTime;
	}

	public int getWatCkjx() {
		return watCkjx;
	}

	public void setWatCkjx(int watCkjx) {
		this.watCkjx = watCkjx;
	}

	public int getWatCkzy() {
		return watCkzy;
	}

	public void setWatCkzy(int watCkzy) {
		this.watCkzy = watCkzy;
	}
}
