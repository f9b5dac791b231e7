/*
 * Carries the summary built by ReadPage.shengcheMarkDataO. handleObjectResult copies its mark
 * data, both scores and its counts into a TestResultWithBLOBs, then adds the two scores to get the
 * test score.
 */
package com.up366.logic.homework.logic.markservice.bizmodel;

import java.math.BigDecimal;

/**
 * <p>
 * Title: TestResultOBJ
 * </p>
 * <p>
 * Description:成绩保存结果对象
 * </p>
 * 
 * 
 */
public class TestResultObj {

	/**
	 * 客观题答对题数
	 */
	public int correctNum = 0;

	/**
	 * 客观题总题数
	 */
	public int sumNum = 0;

	// 客观阅卷得分
	public double score;

	// 题目的阅卷结果数据
	public String mark_data_o;
	// 主观题的阅卷结果数据
	public String mark_data_s;

	// 预阅卷得分
	public BigDecimal test_score_o;
	// 主观题得分
	public BigDecimal test_score_s;

	/**
	 * Copied together with rightUnitCount into the matching TestResultWithBLOBs fields.
	 */
	private int totalUnitCount;
	/**
	 * 正确的小题数
	 */
	private int rightUnitCount;

	/**
	 * Copied unchanged into TestResultWithBLOBs.halfRightNum.
	 */
	private int halfRightNum;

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

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public String getMark_data_o() {
		return mark_data_o;
	}

	public void setMark_data_o(String mark_data_o) {
		this.mark_data_o = mark_data_o;
	}

	public String getMark_data_s() {
		return mark_data_s;
	}

	public void setMark_data_s(String mark_data_s) {
		this.mark_data_s = mark_data_s;
	}

	public BigDecimal getTest_score_s() {
		return test_score_s;
	}

	public void setTest_score_s(BigDecimal test_score_s) {
		this.test_score_s = test_score_s;
	}

	public BigDecimal getTest_score_o() {
		return test_score_o;
	}

	public void setTest_score_o(BigDecimal test_score_o) {
		this.test_score_o = test_score_o;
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

	public void setHalfRightNum(int halfRightNum) {
		this.halfRightNum = halfRightNum;
	}

	public int getHalfRightNum() {
		return halfRightNum;
	}

}
