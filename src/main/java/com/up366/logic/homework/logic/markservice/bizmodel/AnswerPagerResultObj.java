/*
 * Holds one marking row: its id, qresult, score, mark data, kind, referenced question id and a
 * QueStat. ObjectiveJudgeHandle treats qresult "1" as correct and groups rows by refQuestionId. A
 * question counts as right only if all its rows are "1".
 */
package com.up366.logic.homework.logic.markservice.bizmodel;

import java.math.BigDecimal;

/**
 * <p>
 * Title: AnswerPagerRESULTOBJ
 * </p>
 * <p>
 * Description:阅卷结果对象
 * </p>
 * 
 * 
 */
public class AnswerPagerResultObj {
	/**
	 * These five fields are public, so they can change without going through the setters.
	 */
	public String id;
	public String qresult;
	public BigDecimal score;
	public String markdata;
	public String questionkind;
	private String refQuestionId;
	private QueStat queStat;
	public String getRefQuestionId() {
		return refQuestionId;
	}
	public void setRefQuestionId(String refQuestionId) {
		this.refQuestionId = refQuestionId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getQresult() {
		return qresult;
	}
	public void setQresult(String qresult) {
		this.qresult = qresult;
	}
	public BigDecimal getScore() {
		return score;
	}
	public void setScore(BigDecimal score) {
		this.score = score;
	}
	public String getMarkdata() {
		return markdata;
	}
	public void setMarkdata(String markdata) {
		this.markdata = markdata;
	}
	public String getQuestionkind() {
		return questionkind;
	}
	public void setQuestionkind(String questionkind) {
		this.questionkind = questionkind;
	}
	public QueStat getQueStat() {
		return queStat;
	}
	public void setQueStat(QueStat queStat) {
		this.queStat = queStat;
	}	
}
