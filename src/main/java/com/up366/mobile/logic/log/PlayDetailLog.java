package com.up366.mobile.logic.log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One viewing of a question's transcript with its audio: when (milliseconds, as text) and how often it was played.
 */
public class PlayDetailLog {
	private String chapterId;
	private String questionId;
	private String startTime;
	private String endTime;
	private int count;

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * The log as the statistics upload sends it.
	 */
	public JSONObject toJsonObject() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("chapterId", chapterId);
			obj.put("questionId", questionId);
			obj.put("startTime", startTime);
			obj.put("endTime", endTime);
			obj.put("count", count);
		} catch (JSONException e) {
			// put only fails for a null name
		}
		return obj;
	}
}
