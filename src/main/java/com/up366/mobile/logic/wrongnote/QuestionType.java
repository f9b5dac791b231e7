/*
 * Describes a question type (name, stage, subject, kind, template and sort order), filled through
 * setters or parsed from a JSON object. Every numeric field is read from JSON as a string and
 * converted with Integer.parseInt. A digit string such as "12" therefore becomes 12. shortcode is
 * never read from JSON and keeps its empty-string default unless setShortcode is called.
 */
package com.up366.mobile.logic.wrongnote;

import com.up366.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试题类型
 */
public class QuestionType {
	/** 试题类型Id*/ 
	private int id;
	/** 试题名称*/
	private String name;
	/** 使用的学段ID*/
	private int stageId;
	/** 使用的科目Id*/ 
	private int subjectId;
	/** 类型*/
	private int kind;
	/** 使用模板Id*/	
	private int templateId;	
	/** 排序*/	
	private int displayorder;
	/** 短代码*/
	private String shortcode = "";
	
	/**
	 * The JSON keys are all lower case ("stageid", "templateid", "displayorder"), while the fields
	 * are camel case; there is no key for shortcode.
	 */
	private final String jsonKeyId = "id";
	private final String jsonKeyName = "name";
	private final String jsonKeyStageId = "stageid";
	private final String jsonKeySubjectId = "subjectid";
	private final String jsonKeyKind = "kind";
	private final String jsonKeyTemplateId = "templateid";
	private final String jsonKeyDisplayorder = "displayorder";
	
	
	public QuestionType(){

	}

	/**
	 * Fields are read in declaration order. If getString throws a JSONException for a missing key,
	 * the error is logged and that field and every later field keep their defaults (0 or null).
	 */
	public QuestionType(JSONObject jsonObj){
		try {
			// Integer.parseInt throws NumberFormatException for values such as "" or "1.5". The
			// catch below covers only JSONException, so that exception leaves the constructor.
			this.id = Integer.parseInt(jsonObj.getString(jsonKeyId));
			this.name = jsonObj.getString(jsonKeyName);
			this.stageId = Integer.parseInt(jsonObj.getString(jsonKeyStageId));
			this.subjectId = Integer.parseInt(jsonObj.getString(jsonKeySubjectId));
			this.kind = Integer.parseInt(jsonObj.getString(jsonKeyKind));
			this.templateId = Integer.parseInt(jsonObj.getString(jsonKeyTemplateId));
			this.displayorder = Integer.parseInt(jsonObj.getString(jsonKeyDisplayorder));
		} catch (JSONException e) {
			Logger.error(e.getMessage());
		}
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getStageId() {
		return stageId;
	}
	public void setStageId(int stageId) {
		this.stageId = stageId;
	}
	public int getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	public int getKind() {
		return kind;
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	public int getTemplateId() {
		return templateId;
	}
	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}
	public int getDisplayorder() {
		return displayorder;
	}
	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}

	public String getShortcode() {
		return shortcode;
	}

	public void setShortcode(String shortcode) {
		this.shortcode = shortcode;
	}
}
