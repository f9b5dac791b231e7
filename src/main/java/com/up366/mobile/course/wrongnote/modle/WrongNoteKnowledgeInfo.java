/*
 * Serializable record of one knowledge point or question type in a wrong-answer note. It holds the
 * ids, the course and book context, a wrong count and a flag for the current exam. setqTypeName
 * and setKnowledgeName each derive a lowercase search key through the pinyinsearch library. Those
 * two keys have getters but no setters, so they change only through the name setters.
 */
package com.up366.mobile.course.wrongnote.modle;

import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinUtil;

import java.io.Serializable;

public class WrongNoteKnowledgeInfo implements Serializable{

    private String knowledgeName;
    private String knowledgeId;
    private String qTypeId;
    private String qTypeName;
    private int stageId;
    private int subjectId;
    private int wrongTimes;
    private int courseId;

    private String bookId;
    private String studyTaskId;
    private int fromType;

    private int assignId;

    /**
     * Neither derived key has an initializer, so getQtypeNamePinYin and getKnowledgeNamePinYin
     * return null until the matching name setter runs. Because they are not transient, both keys
     * are serialized along with the names.
     */
    private String qtypeNamePinYin;
    private String knowledgeNamePinYin;

    private boolean isCurJob;//是否是本场考试


    public String getqTypeId() {
        return qTypeId;
    }

    public void setqTypeId(String qTypeId) {
        this.qTypeId = qTypeId;
    }

    public String getqTypeName() {
        return qTypeName;
    }

    public void setqTypeName(String qTypeName) {
        this.qTypeName = qTypeName;
        PinyinSearchUnit pinginUnit = new PinyinSearchUnit(qTypeName);
        PinyinUtil.parse(pinginUnit);
        // Unlike the word-note key, this pattern also strips spaces and keeps only a to z. For
        // example, a sort key that lowercases to 'ab c1' becomes 'abc', so multi-word names
        // collapse into one run of letters.
        this.qtypeNamePinYin = PinyinUtil.getSortKey(pinginUnit).toLowerCase().replaceAll("[^a-z]*", "");
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    /**
     * Each call recomputes knowledgeNamePinYin, so the key always follows the latest name passed
     * here.
     */
    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
        PinyinSearchUnit pinginUnit = new PinyinSearchUnit(knowledgeName);
        PinyinUtil.parse(pinginUnit);
        this.knowledgeNamePinYin = PinyinUtil.getSortKey(pinginUnit).toLowerCase().replaceAll("[^a-z]*", "");
    }

    public int getWrongTimes() {
        return wrongTimes;
    }

    public void setWrongTimes(int wrongTimes) {
        this.wrongTimes = wrongTimes;
    }

    public String getKnowledgeNamePinYin() {
        return knowledgeNamePinYin;
    }

    public String getQtypeNamePinYin() {
        return qtypeNamePinYin;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public boolean isCurJob() {
        return isCurJob;
    }

    public void setCurJob(boolean curJob) {
        isCurJob = curJob;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getStudyTaskId() {
        return studyTaskId;
    }

    public void setStudyTaskId(String studyTaskId) {
        this.studyTaskId = studyTaskId;
    }

    public int getAssignId() {
        return assignId;
    }

    public void setAssignId(int assignId) {
        this.assignId = assignId;
    }
}
