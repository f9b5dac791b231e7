package com.up366.mobile.logic.integral;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One earned score (t_integral_log): the rule, when (milliseconds, as text), the score and its
 * upload status (0 new, 2 uploaded).
 */
public class IntegralLog {
	private String guid;
	private String addtime;
	private String ruleid;
	private int score;
	private int status;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getRuleid() {
		return ruleid;
	}

	public void setRuleid(String ruleid) {
		this.ruleid = ruleid;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * One entry of the exchangeJSON upload, for the given student.
	 */
	public JSONObject toJsonObject(String studentUuid) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("guid", guid);
			obj.put("studentUuid", studentUuid);
			obj.put("ruleId", ruleid);
			obj.put("score", score);
			obj.put("addTime", addtime);
		} catch (JSONException e) {
			// put only fails for a null name
		}
		return obj;
	}
}
