/*
 * Serializable record of one wrong-question-book entry: the question, its type and template,
 * subject, stage and grade. It also carries difficulty, course, attention, error reason, source
 * test, add, recycle and delete times, status and a download flag. It is built empty and filled by
 * setters, or parsed from a JSON object whose generic keys ifield1 to ifield7 and sfield1 to
 * sfield2 map onto named fields. The getters and setters do no validation or conversion.
 */
package com.up366.mobile.logic.wrongnote;

import com.up366.common.log.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Wrongnote implements Serializable {
	/**
	 * Same value as Answerlog's serialVersionUID. Changing it breaks deserialization of instances
	 * stored earlier.
	 */
	private static final long serialVersionUID = -902544051670777444L;
	/** 学段id*/        
	private int stageId;		
	/** 题目id*/	
	private String questionId;
	/** 试题模板id */
	private int qtypeTemplateId;
	/** 试题模板类型id */
	private int qtypeId;	
	/** 科目id*/	
	private int subjectId;		
	/** 年级id*/	
	private int gradeId;			
	/** 难度*/	
	private int difficulty;		
	/** 课程*/	
	private int course;		
	/** 记分关注度*/	
	private int attention;		
	/** 错误原因*/	
	private int erroreason;		
	/** 答过的考试*/	
	private String testCentre;		
	/** 是否归来 */	
	private String isCome;
	/** 试题增加时间 */
	private String addTime;
	/** 试题移入回收站的时间 */
	private String recycleTime;
	/** 试题进入垃圾站的时间 */
	private String deleteTime;
	/** 试题状态 */
	private int status;
	
	/** 试题下载状态 */	
	private int downloaded;
	/** 主键*/
	private String guid;
	
	public Wrongnote() {

	}

	/**
	 * Only guid, questionId, qtypeId and qtypeTemplateId use the throwing get methods, so only a
	 * missing or mistyped value among those four reaches the catch.
	 */
	public Wrongnote(JSONObject jsonObj) {
		try {
			// Guid is read first. If it is missing, the JSONException skips every later assignment
			// and the entry keeps all defaults.
			this.guid = jsonObj.getString("guid");
			this.questionId = jsonObj.getString("questionId");
			this.qtypeId = jsonObj.getInt("qtypeId");
			this.qtypeTemplateId = jsonObj.getInt("qtypeTemplateId");
			// Generic numeric keys map by position: ifield1 to subject, ifield2 to stage, ifield3
			// to grade, then difficulty, course, attention and error reason. optInt gives 0 when a
			// key is missing.
			this.subjectId = jsonObj.optInt("ifield1");
			this.stageId = jsonObj.optInt("ifield2");
			this.gradeId = jsonObj.optInt("ifield3");
			this.difficulty = jsonObj.optInt("ifield4");
			this.course = jsonObj.optInt("ifield5");
			this.attention = jsonObj.optInt("ifield6");
			this.erroreason = jsonObj.optInt("ifield7");
			// sfield1 holds the test centre and sfield2 the isCome value.
			this.testCentre = jsonObj.optString("sfield1");
			this.isCome = jsonObj.optString("sfield2");
			// optString yields "" rather than null for a missing key, so the times parsed here are
			// never null.
			this.addTime = jsonObj.optString("addTime");
			this.recycleTime = jsonObj.optString("recycleTime");
			this.deleteTime = jsonObj.optString("deleteTime");
			this.status = jsonObj.optInt("status");
		} catch (JSONException e) {
			Logger.error("eval wrong note json Error:" + e.getMessage());
		}
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	/**
	 * downloaded is not set by the JSON constructor; it stays 0 until setDownloaded is called.
	 */
	public int getDownloaded() {
		return downloaded;
	}

	public void setDownloaded(int downloaded) {
		this.downloaded = downloaded;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getGuid() {
		return guid;
	}
	
	public void setStageId(int stageId) {
		this.stageId = stageId;
	}
	public int getStageId() {
		return stageId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getQuestionId() {
		return questionId;
	}
	
	public void setQtypeTemplateId(int qtypeTemplateId) {
		this.qtypeTemplateId = qtypeTemplateId;
	}

	public int getQtypeTemplateId() {
		return qtypeTemplateId;
	}
	
	public int getQtypeId() {
		return qtypeId;
	}

	public void setQtypeId(int qtypeId) {
		this.qtypeId = qtypeId;
	}

	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public int getCourse() {
		return course;
	}

	public void setCourse(int course) {
		this.course = course;
	}

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	public int getErroreason() {
		return erroreason;
	}

	public void setErroreason(int erroreason) {
		this.erroreason = erroreason;
	}

	public String getTestCentre() {
		return testCentre;
	}

	public void setTestCentre(String testCentre) {
		this.testCentre = testCentre;
	}

	public String getIsCome() {
		return isCome;
	}
	public void setIsCome(String isCome) {
		this.isCome = isCome;
	}
	public String getRecycleTime() {
		return recycleTime;
	}
	public void setRecycleTime(String recycleTime) {
		this.recycleTime = recycleTime;
	}

	public String getDeleteTime() {
		return deleteTime;
	}

	public void setDeleteTime(String deleteTime) {
		this.deleteTime = deleteTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
