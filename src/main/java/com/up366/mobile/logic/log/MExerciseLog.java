/*
 * Plain holder with a getter and setter per field. Besides data it has the same per-question
 * fields as ExerciseLog, but no flag or answerNo, and toString prints only guid, stuUUID and data.
 */
package com.up366.mobile.logic.log;

/**
 * A batch of answers to one speech exercise (the answers as a JSON array in data), queued until uploaded.
 */
public class MExerciseLog {
	private String guid;
	private String stuUUID;
	private String studId;
	private String bookId;
	private String chapterId;
	private String paperId;
	private String questionId;
	private String answer;
	/**
	 * result and addTime are ints and read as 0 when unset.
	 */
	private int result;
	private int addTime;
	private String fragenummer;
	/**
	 * Kept as one string; nothing here parses or checks it.
	 */
	private String data;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getStuUUID() {
		return stuUUID;
	}

	public void setStuUUID(String stuUUID) {
		this.stuUUID = stuUUID;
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

	public String getFragenummer() {
		return fragenummer;
	}

	public void setFragenummer(String fragenummer) {
		this.fragenummer = fragenummer;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// The per-question fields are left out, so logs show only the key, the student and the raw
		// data.
		return "MExerciseLog [guid=" + guid + ", stuUUID=" + stuUUID + ", data=" + data + "]";
	}
}
