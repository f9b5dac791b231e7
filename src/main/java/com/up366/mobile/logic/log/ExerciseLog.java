/*
 * Plain holder with a getter and setter per field. The only non-default value is flag, which
 * starts at 1. toString prints most fields but leaves out flag and answerNo.
 */
package com.up366.mobile.logic.log;

/**
 * One answered question, kept until the server has it (t_exercise_log): who, which book,
 * chapter, paper and question, the answer, its result and when, in seconds.
 */
public class ExerciseLog {
	private String guid;
	private String studId;
	private String bookId;
	private String chapterId;
	private String paperId;
	private String questionId;
	private String answer;
	/**
	 * result and addTime are ints, so unset values read as 0.
	 */
	private int result;
	private int addTime;
	/**
	 * Starts at 1 for every new object and changes only when a caller sets it.
	 */
	private int flag = 1;
	/**
	 * Used as it stands; toString prints it, unlike answerNo below.
	 */
	private String fragenummer;
	private int answerNo;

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

	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getAddTime() {
		return addTime;
	}

	public void setAddTime(int addTime) {
		this.addTime = addTime;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getFragenummer() {
		return fragenummer;
	}

	public void setFragenummer(String fragenummer) {
		this.fragenummer = fragenummer;
	}

	public int getAnswerNo() {
		return answerNo;
	}

	public void setAnswerNo(int answerNo) {
		this.answerNo = answerNo;
	}

	@Override
	public String toString() {
		// flag and answerNo are left out, so two logs that differ only in them print the same.
		return "ExerciseLog [guid=" + guid + ", studId=" + studId + ", bookId=" + bookId + ", chapterId=" + chapterId
				+ ", paperId=" + paperId + ", questionId=" + questionId + ", answer=" + answer + ", result=" + result
				+ ", addTime=" + addTime + ", fragenummer=" + fragenummer + "]";
	}
}
