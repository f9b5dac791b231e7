/*
 * Serializable holder for one answer record, with plain getters and setters for the question id,
 * answer text, an int result flag, add time and guid. No field is checked or derived, so any value
 * set is kept as given.
 */
package com.up366.mobile.logic.wrongnote;

import java.io.Serializable;

public class Answerlog implements Serializable{
	/**
	 * Fixes the serialized form's version, so changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -902544051670777444L;
	/** 试题Id*/	
	private String questionId;	
	/** 答案*/
	private String answer;
	/** 是否正确*/
	private int fresult;
	/** 添加时间*/	
	private String addTime;
	private String guid;
	
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public int getFresult() {
		return fresult;
	}
	public void setFresult(int fresult) {
		this.fresult = fresult;
	}

	
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getGuid() {
		return guid;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public String getQuestionId() {
		return questionId;
	}
	
}
