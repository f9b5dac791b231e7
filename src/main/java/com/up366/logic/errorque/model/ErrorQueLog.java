/*
 * Records one attempt at a wrong question: which question and user, how long it took, when it
 * began and ended, whether it was right, and the student's answer string. All fields are plain
 * values with getters and setters, and nothing checks that they agree with each other.
 */
package com.up366.logic.errorque.model;

public class ErrorQueLog {
	private String guid;// 错题guid
	private String uid;//用户id
	private int seconds;//秒数
	private long beginTime;// 作答开始时间
	private long endTime;// 作答结束时间
	/**
	 * Kept as a string, not as a number or boolean.
	 */
	private String result;// 作答结果 : 1, right；0, false
	/**
	 * Indices count from 1, so a value of 1,3 marks the first and third sub-questions as right.
	 */
	private String rightQstIds;// 答对的题目qid的串，以逗号分隔，下标从1开始 类如：（1,3,4,5,7） 
	private String stuAnswer;//作答结果答案串
	
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public int getSeconds() {
		return seconds;
	}
	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}
	public long getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}
	public String getRightQstIds() {
		return rightQstIds;
	}
	public void setRightQstIds(String rightQstIds) {
		this.rightQstIds = rightQstIds;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public String getStuAnswer() {
		return stuAnswer;
	}
	public void setStuAnswer(String stuAnswer) {
		this.stuAnswer = stuAnswer;
	}



}
