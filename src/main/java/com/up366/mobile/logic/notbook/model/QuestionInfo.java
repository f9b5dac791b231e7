/*
 * Holds one question entry as a serializable model read from JSON: a flag, an id, an mp3 value, a
 * delay string and a display number. It also keeps a duration that only its setter changes. flag
 * is required, and every other key is read only when present.
 */
package com.up366.mobile.logic.notbook.model;

import com.up366.common.log.Logger;

import java.io.Serializable;

import org.json.JSONObject;

public class QuestionInfo implements Serializable{
	
	/**
	 * Named values for flag; flag itself also starts at 0.
	 */
	public static final int FAULT_QUESTION = 0;
	public static final int REAL_QUESTION = 1;
	
	private int flag = 0;
	
	private String questionId;
	
	private String mp3;
	
	private String delay;
	
	private int display;
	
	/**
	 * Not read from JSON; it stays 0 until setDuration is called.
	 */
	private int duration = 0;
	
	private static final long serialVersionUID = -5092071767239166968L;

	private final String kJsonFlag = "flag";
	private final String kJsonQuestionId = "questionId";
	private final String kJsonMp3 = "mp3";
	private final String kJsonDelay = "delay";
	private final String kJsonDisplay = "display";

	public QuestionInfo(){
		
	}
	
	public QuestionInfo(JSONObject jsonObj)
	{
		try {
			// getInt throws when flag is missing, and the catch then leaves every other field
			// unset.
			this.flag = jsonObj.getInt(kJsonFlag);
			
			if(jsonObj.has(kJsonQuestionId))
			this.questionId = jsonObj.getString(kJsonQuestionId);
			if(jsonObj.has(kJsonMp3))
			this.mp3 = jsonObj.getString(kJsonMp3);
			if(jsonObj.has(kJsonDelay))
			this.delay = jsonObj.getString(kJsonDelay);
			if(jsonObj.has(kJsonDisplay))
			{
				String strdisplay = jsonObj.getString(kJsonDisplay);
				// An empty display string gives 0 and "3" gives 3. Any other non-numeric text
				// makes Integer.valueOf throw, and the catch logs it.
				this.display = !"".equals(strdisplay)?Integer.valueOf(strdisplay):0;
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
