/*
 * Plain holder for one similar-question practice record: ids of the practice, book, task, top
 * question and user, time spent, begin and end times, right question ids, result and student
 * answer. It only stores and returns values, with no checks or conversions.
 */
package com.up366.logic.homework.logic.similarquestion.model;

public class SimilarQueLog {
	private String guid;//个人练习编号
	private String bookId;
	private String taskId;
	private String topQstId;//题目Id
	private String uid;//用户id
	private int	seconds;//一次练习耗时
	private long beginTime;//答题时间
	private String rightQstIds;//正确的题目Ids
	/**
	 * Nothing here keeps seconds equal to endTime minus beginTime, or requires endTime to come
	 * after beginTime; each is set on its own.
	 */
	private long endTime;
	private String result;//结果
    private String stuAnswer;//用户答案
    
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
	public String getBookId() {
		return bookId;
	}
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public String getTopQstId() {
		return topQstId;
	}
	public void setTopQstId(String topQstId) {
		this.topQstId = topQstId;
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
