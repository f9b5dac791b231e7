/*
 * A plain holder for one page visit whose setters store values unchanged. No field is derived from
 * another, so stayTime is not computed from enterTime and leaveTime, and the caller keeps them in
 * step. For example, with enterTime 1000 and leaveTime 61000 the matching stayTime is 60, because
 * the times are milliseconds and the stay is seconds.
 */
package com.up366.mobile.logic.log;

/**
 * A visit to a speech book page: when it was entered and left (milliseconds) and how long the student stayed (seconds).
 */
public class SpeechPageLog {
	private String guid;
	private String studentUuid;
	private String bookId;
	private String chapterId;
	private String pageId;
	private String pageTitle;
	/**
	 * The times are long because a count of milliseconds passes the int range after about 24.8
	 * days.
	 */
	private long enterTime;
	private long leaveTime;
	private int stayTime;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getStudentUuid() {
		return studentUuid;
	}

	public void setStudentUuid(String studentUuid) {
		this.studentUuid = studentUuid;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public long getEnterTime() {
		return enterTime;
	}

	public void setEnterTime(long enterTime) {
		this.enterTime = enterTime;
	}

	public long getLeaveTime() {
		return leaveTime;
	}

	public void setLeaveTime(long leaveTime) {
		this.leaveTime = leaveTime;
	}

	public int getStayTime() {
		return stayTime;
	}

	public void setStayTime(int stayTime) {
		this.stayTime = stayTime;
	}
}
