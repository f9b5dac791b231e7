/*
 * Holds one test-attempt record as a plain bean. It carries identifiers for the record, student,
 * book, chapter and paper, the time it was added, the counts of correct and incorrect answers, and
 * the answer result text. Getters and setters read and write the fields directly, with no checks.
 */
package com.up366.mobile.logic.log;

public class TestLog {
	private String guid;
	private String studId;
	private String bookId;
	private String chapterId;
	private String paperId;
	/**
	 * The numeric fields are boxed, so an unset value is null rather than 0. Unboxing an unset one
	 * into an int throws NullPointerException.
	 */
	private Integer addTime;
	private Integer correctNum;
	private Integer incorrectNum;
	private String answerResult;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getStudId() {
		return studId;
	}

	public void setStudId(String studId) {
		this.studId = studId;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public Integer getAddTime() {
		return addTime;
	}

	public void setAddTime(Integer addTime) {
		this.addTime = addTime;
	}

	public Integer getCorrectNum() {
		return correctNum;
	}

	public void setCorrectNum(Integer correctNum) {
		this.correctNum = correctNum;
	}

	public Integer getIncorrectNum() {
		return incorrectNum;
	}

	public void setIncorrectNum(Integer incorrectNum) {
		this.incorrectNum = incorrectNum;
	}

	public String getAnswerResult() {
		return answerResult;
	}

	public void setAnswerResult(String answerResult) {
		this.answerResult = answerResult;
	}

	@Override
	public String toString() {
		// Lists every field except paperId.
		return "TestLog [guid=" + guid + ", studId=" + studId + ", bookId=" + bookId + ", chapterId=" + chapterId + ", addTime=" + addTime + ", correctNum=" + correctNum + ", incorrectNum=" + incorrectNum + ", answerResult=" + answerResult + "]";
	}

	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

}
