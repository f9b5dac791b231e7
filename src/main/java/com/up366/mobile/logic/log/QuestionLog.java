package com.up366.mobile.logic.log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Time spent on a chapter's questions (seconds), whether the answer check was opened and how often it was tapped.
 */
public class QuestionLog {
	private String bookId;
	private String chapterId;
	private int startTime;
	private int endTime;
	private int isClickCheck;
	private int clickCount;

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

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public int getIsClickCheck() {
		return isClickCheck;
	}

	public void setIsClickCheck(int isClickCheck) {
		this.isClickCheck = isClickCheck;
	}

	public int getClickCount() {
		return clickCount;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	/**
	 * The log as the statistics upload sends it.
	 */
	public JSONObject toJsonObject() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("bookId", bookId);
			obj.put("chapterId", chapterId);
			obj.put("startTime", startTime);
			obj.put("endTime", endTime);
			obj.put("isClickCheck", isClickCheck);
			obj.put("clickCount", clickCount);
		} catch (JSONException e) {
			// put only fails for a null name
		}
		return obj;
	}
}
