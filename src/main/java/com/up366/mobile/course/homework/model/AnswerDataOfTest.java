/*
 * Wraps a single UserAnswer as a plain bean. UserAnswer carries the answer text, the marking text,
 * a status code and a score. Neither class checks or parses its strings. Each getter returns what
 * the matching setter last stored, or the Java default (null, 0 or 0f) if nothing was set.
 */
package com.up366.mobile.course.homework.model;

/**
 * A student's answer to a homework test with its marking (xot client/onlinemarking/alldata).
 */
public class AnswerDataOfTest {
    private UserAnswer userAnswer;

    public UserAnswer getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(UserAnswer userAnswer) {
        this.userAnswer = userAnswer;
    }

    public static class UserAnswer {
        private String answerData;
        private String markData;
        private int testStatus;
        /**
         * A float keeps fractional marks, such as 2.5, that an int would cut off.
         */
        private float score;

        public String getAnswerData() {
            return answerData;
        }

        public void setAnswerData(String answerData) {
            this.answerData = answerData;
        }

        public String getMarkData() {
            return markData;
        }

        public void setMarkData(String markData) {
            this.markData = markData;
        }

        public int getTestStatus() {
            return testStatus;
        }

        public void setTestStatus(int testStatus) {
            this.testStatus = testStatus;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }
    }
}
