/*
 * A plain answer record with no table annotations, so storing or sending it is left to its
 * callers. Every field starts as null or 0 until its setter runs, and nothing here checks ids,
 * ranges or formats.
 */
package com.up366.logic.common.logic.log.model;

/**
 * One answer given in a listening book's exercise; result 1 is right, 0 wrong.
 */
public class ExerciseLog {
    private String guid;
    private String bookId;
    private String chapterId;
    private String paperId;
    private String questionId;
    private String fragenummer;
    private String answer;
    /**
     * Only 1 and 0 carry a meaning in the class's own description. The setter takes any int
     * without checking it.
     */
    private int result;
    private int answerNo;
    /**
     * A long with no unit fixed by this class.
     */
    private long addTime;

    /**
     * Each field is listed by name, so a field added to the class shows up in logs only once it is
     * also added here. Null fields print as "null".
     */
    @Override
    public String toString() {
        return "ExerciseLog [guid=" + guid + ", bookId=" + bookId + ", chapterId=" + chapterId + ", paperId=" + paperId
                + ", questionId=" + questionId + ", fragenummer=" + fragenummer + ", answer=" + answer
                + ", result=" + result + ", answerNo=" + answerNo + ", addTime=" + addTime + "]";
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

    public String getFragenummer() {
        return fragenummer;
    }

    public void setFragenummer(String fragenummer) {
        this.fragenummer = fragenummer;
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

    public int getAnswerNo() {
        return answerNo;
    }

    public void setAnswerNo(int answerNo) {
        this.answerNo = answerNo;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
