/*
 * Extends TestResult with what handleObjectResult assembles: the student answer XML, objective and
 * subjective mark data, per-row results, counts, answered percentage, paper total and right
 * question ids. The answer and mark data setters trim their input, so stored strings carry no
 * surrounding whitespace.
 */
package com.up366.logic.homework.logic.markservice.bizmodel;

import java.util.List;

public class TestResultWithBLOBs extends TestResult {
	private String answerData;

	private String markDataS;

	private String markDataO;

	/**
	 * Package-private and stored as the reference passed to the setter; it may be null or empty
	 * when nothing was marked.
	 */
	List<AnswerPagerResultObj> listresult;

	private int correctNum = 0;

	private int sumNum = 0;

	/**
	 * Holds one decimal as produced by handlePercent. It is 0 when the student answer has no child
	 * elements and 100 when no units are countable.
	 */
	private float percent = 0;

	private int totalUnitCount;
	/**
	 * 正确的小题数
	 */
	private int rightUnitCount;

	/**
	 * Paper total taken from readPageIng's out-parameter; with the "ISMART" app model it is also
	 * the divisor for rescaling the test score.
	 */
	private float totalScore;

	/**
	 * Comma-separated ids with no trailing comma, or "" when no question is fully right; the order
	 * is not fixed.
	 */
	private String rightQstIds;

	private int halfRightNum;
	
	

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	public int getCorrectNum() {
		return correctNum;
	}

	public void setCorrectNum(int correctNum) {
		this.correctNum = correctNum;
	}

	public int getSumNum() {
		return sumNum;
	}

	public void setSumNum(int sumNum) {
		this.sumNum = sumNum;
	}

	public String getAnswerData() {
		return answerData;
	}

	public void setAnswerData(String answerData) {
		// A null answer stays null; otherwise surrounding whitespace is removed before storing.
		this.answerData = answerData == null ? null : answerData.trim();
	}

	public String getMarkDataS() {
		return markDataS;
	}

	public void setMarkDataS(String markDataS) {
		this.markDataS = markDataS == null ? null : markDataS.trim();
	}

	public String getMarkDataO() {
		return markDataO;
	}

	public void setMarkDataO(String markDataO) {
		this.markDataO = markDataO == null ? null : markDataO.trim();
	}

	public List<AnswerPagerResultObj> getListresult() {
		return listresult;
	}

	public void setListresult(List<AnswerPagerResultObj> listresult) {
		this.listresult = listresult;
	}

	public float getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(float totalScore) {
		this.totalScore = totalScore;
	}

	public String getRightQstIds() {
		return rightQstIds;
	}

	public void setRightQstIds(String rightQstIds) {
		this.rightQstIds = rightQstIds;
	}

	public int getTotalUnitCount() {
		return totalUnitCount;
	}

	public void setTotalUnitCount(int totalUnitCount) {
		this.totalUnitCount = totalUnitCount;
	}

	public int getRightUnitCount() {
		return rightUnitCount;
	}

	public void setRightUnitCount(int rightUnitCount) {
		this.rightUnitCount = rightUnitCount;
	}

	public int getHalfRightNum() {
		return halfRightNum;
	}

	public void setHalfRightNum(int halfRightNum) {
		this.halfRightNum = halfRightNum;
	}
	
	
}
