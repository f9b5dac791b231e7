/*
 * Holds the fields every parsed question shares, all filled by BaseQuestionHandler from one XML
 * question element; subclasses add type-specific data. Apart from questionType, which is parsed to
 * an int, each value is kept as the raw text read from the XML, so callers that do arithmetic on
 * questionScore or questionNo must convert them first.
 */
package com.up366.logic.homework.logic.engine.question.basequestion;

public abstract class BaseQuestion {

    private String guid;

    private String questionText;

    private String questionNo;

    private String questionScore;

    /**
     * Parsed from the question_type element with "0" passed as the default; BaseQuestionHandler
     * treats 9, 12 and 13 as oral when it post-processes the question text.
     */
    private int questionType;

    private String questionKind;

    private String refQuestionId;

    private String refSubId;

    private String questionId;

    private String refSectionId;

    private String knowledge;

    /**
     * Read back through gainAttachment, not a getter; OralQuestion overrides both setAttachment
     * and gainAttachment with its own field, so for oral questions this field stays unset.
     */
    private String attachment;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getQuestionNo() {
        return questionNo;
    }

    public void setQuestionNo(String questionNo) {
        this.questionNo = questionNo;
    }

    public String getQuestionScore() {
        return questionScore;
    }

    public void setQuestionScore(String questionScore) {
        this.questionScore = questionScore;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public String getQuestionKind() {
        return questionKind;
    }

    public void setQuestionKind(String questionKind) {
        this.questionKind = questionKind;
    }

    public String getRefQuestionId() {
        return refQuestionId;
    }

    public void setRefQuestionId(String refQuestionId) {
        this.refQuestionId = refQuestionId;
    }

    public String getRefSubId() {
        return refSubId;
    }

    public void setRefSubId(String refSubId) {
        this.refSubId = refSubId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getRefSectionId() {
        return refSectionId;
    }

    public void setRefSectionId(String refSectionId) {
        this.refSectionId = refSectionId;
    }

    public String getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(String knowledge) {
        this.knowledge = knowledge;
    }


	public  String gainAttachment(){
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

}
