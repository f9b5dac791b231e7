/*
 * Holds a score summary for one exercise set and persists it as fastjson JSON in preferences. The
 * summary covers the score, the total score, counts of questions, right and half-right answers and
 * wrong words, and a word-id string. save picks the key from homeworkId alone when bookId is
 * empty. Otherwise the key is the current UID plus the first 12 characters of bookId and
 * chapterId. The two static load overloads read those same keys back, and return a new object
 * carrying only the ids when nothing is stored.
 */
package com.up366.mobile.homework.exercise.model;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.homework.db.homework.Homework;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.logic.mine.logic.authlogin.AuthInfo;

public class HomeWorkAnswerData {

    private String bookId;
    private String chapterId;
    private String homeworkId;
    private float score;
    private float totalScore;
    /**
     * All counts default to 0; halfRightNum is neither shown by toString nor subtracted in
     * getWrongNum.
     */
    private int wrongWordSize, questionNum, rightNum, halfRightNum;
    private String wordIds;

    public HomeWorkAnswerData() {
    }

    public HomeWorkAnswerData(String bookId,
                              String chapterId,
                              float score) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.score = score;
    }

    public void save() {
        // The branch must mirror the readers: the homeworkId key is read by load(Homework), the
        // book/chapter key by load(String, String).
        if (StringUtil.isEmptyOrNull(bookId)) { //自己作业本的缓存
            PreferenceUtils.putString(generateKey(homeworkId), JSON.toJSONString(this));
        } else {
            PreferenceUtils.putString(generateKey(bookId, chapterId), JSON.toJSONString(this));
        }
    }

    public static HomeWorkAnswerData load(String bookId, String chapterId) {
        HomeWorkAnswerData ret;
        // "{}" is the default for an absent key, so a missing entry and a stored literal "{}" both
        // produce a fresh object with zero scores and only the ids set.
        String value = PreferenceUtils.getString(generateKey(bookId, chapterId), "{}");
        if ("{}".equals(value)) {
            ret = new HomeWorkAnswerData();
            ret.setBookId(bookId);
            ret.setChapterId(chapterId);
        } else {
            // A parsed object keeps the ids it was saved with, not the arguments passed in.
            ret = JSON.parseObject(value, HomeWorkAnswerData.class);
        }
        return ret;
    }

    private static String generateKey(String bookId, String chapterId) {
        // Both ids must be at least 12 characters or substring throws
        // StringIndexOutOfBoundsException; ids sharing their first 12 characters share one key,
        // e.g. "abcdefghijkl-A" and "abcdefghijkl-B" both become "abcdefghijkl".
        return AuthInfo.getUID() + "HomeWorkAnswerData-"
                + bookId.substring(0, 12)
                + "-" + chapterId.substring(0, 12);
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

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }


    public void setWrongWordSize(int wrongWordSize) {
        this.wrongWordSize = wrongWordSize;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getWrongWordSize() {
        return wrongWordSize;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public int getRightNum() {
        return rightNum;
    }


    @Override
    public String toString() {

        return "HomeWorkAnswerData{" +
                "bookId='" + bookId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", score=" + score +
                ", wrongWordSize=" + wrongWordSize +
                ", questionNum=" + questionNum +
                ", rightNum=" + rightNum +
                ", wordIds=" + wordIds +
                '}';
    }

    public void setWordIds(String wordIds) {
        this.wordIds = wordIds;
    }

    public String getWordIds() {
        return wordIds;
    }

    /**
     * Half-right answers count as wrong here: 10 questions, 7 right, 1 half-right gives 3; the
     * result goes negative if rightNum exceeds questionNum.
     */
    public int getWrongNum(){
        return questionNum - rightNum;
    }

    /**
     * 自主作业的缓存方式，只有homeworkId有效。
     */
    public static HomeWorkAnswerData load(Homework homework) {
        HomeWorkAnswerData ret;
        // homework must be non-null; unlike the book/chapter key this key carries no UID prefix.
        String value = PreferenceUtils.getString(generateKey(homework.getHomeworkId()), "{}");
        if ("{}".equals(value)) {
            ret = new HomeWorkAnswerData();
            ret.setHomeworkId(homework.getHomeworkId());
        } else {
            ret = JSON.parseObject(value, HomeWorkAnswerData.class);
        }
        return ret;
    }

    @NonNull
    private static String generateKey(String homeworkId) {
        return "HomeWorkAnswerData-" + homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public int getHalfRightNum() {
        return halfRightNum;
    }

    public void setHalfRightNum(int halfRightNum) {
        this.halfRightNum = halfRightNum;
    }
}
