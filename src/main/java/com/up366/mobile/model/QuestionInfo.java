/*
 * Holds one question's flag, id, audio and display data, filled from a fastjson JSONObject or by
 * setters. The JSON constructor always reads flag, and reads the other fields only when their key
 * is present. duration is never read from JSON and stays 0 until setDuration.
 */
package com.up366.mobile.model;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.log.Logger;

import java.io.Serializable;

public class QuestionInfo implements Serializable {

	private static final long serialVersionUID = -5092071767239166968L;
	/**
	 * 回答错误
	 */
	public static final int FAULT_QUESTION = 0;

	/**
	 * 回答正确
	 */
	public static final int REAL_QUESTION = 1;
	
	private final String kJsonFlag = "flag";
	private final String kJsonQuestionId = "questionId";
	private final String kJsonMp3 = "mp3";
	private final String kJsonDelay = "delay";
	private final String kJsonDisplay = "display";

	private int flag;

	private String questionId;

	private String mp3;

	private String delay;

	private int display;

	private int duration = 0;

	public QuestionInfo() {

	}

	public QuestionInfo(JSONObject jsonObj) {
		// One try covers every read, so a failure partway keeps the fields already set and leaves
		// the rest at their defaults; the error is only logged.
		try {
			this.flag = jsonObj.getIntValue(kJsonFlag);
			if (jsonObj.containsKey(kJsonQuestionId))
				this.questionId = jsonObj.getString(kJsonQuestionId);
			if (jsonObj.containsKey(kJsonMp3))
				this.mp3 = jsonObj.getString(kJsonMp3);
			if (jsonObj.containsKey(kJsonDelay))
				this.delay = jsonObj.getString(kJsonDelay);
			if (jsonObj.containsKey(kJsonDisplay)) {
				String info = jsonObj.getString(kJsonDisplay);
				// An empty string gives 0 and "3" gives 3; a non-numeric value throws
				// NumberFormatException, which is caught below and leaves display at 0.
				this.display = "".equals(info) ? 0 : Integer.valueOf(info);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getMp3() {
		return mp3;
	}

	public void setMp3(String mp3) {
		this.mp3 = mp3;
	}

	public String getDelay() {
		return delay;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}

	public int getDisplay() {
		return display;
	}

	public void setDisplay(int display) {
		this.display = display;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
