package com.up366.mobile.logic.log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One play of a chapter's audio: its length, when it started and ended (seconds), whether it ran to the end, and how often the user skipped back or on.
 */
public class PlayLog {
	private String bookId;
	private String chapterId;
	private int duration;
	private int starttime;
	private int endtime;
	private boolean isfinish;
	private int lastCount;
	private int nextCount;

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

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getStarttime() {
		return starttime;
	}

	public void setStarttime(int starttime) {
		this.starttime = starttime;
	}

	public int getEndtime() {
		return endtime;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

	public boolean isIsfinish() {
		return isfinish;
	}

	public void setIsfinish(boolean isfinish) {
		this.isfinish = isfinish;
	}

	public int getLastCount() {
		return lastCount;
	}

	public void setLastCount(int lastCount) {
		this.lastCount = lastCount;
	}

	public int getNextCount() {
		return nextCount;
	}

	public void setNextCount(int nextCount) {
		this.nextCount = nextCount;
	}

	/**
	 * The log as the statistics upload sends it.
	 */
	public JSONObject toJsonObject() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("bookId", bookId);
			obj.put("chapterId", chapterId);
			obj.put("duration", duration);
			obj.put("starttime", starttime);
			obj.put("endtime", endtime);
			obj.put("isfinish", isfinish);
			obj.put("lastCount", lastCount);
			obj.put("nextCount", nextCount);
		} catch (JSONException e) {
			// put only fails for a null name
		}
		return obj;
	}
}
