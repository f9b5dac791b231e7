/*
 * A plain holder for what the marking server returns: one UserAnswer whose answer and mark data
 * stay raw text and whose numbers keep the server's units.
 */
package com.up366.logic.homework.logic.homework.model;

/**
 * A finished homework's answers and marks as the marking server keeps them.
 */
public class UrlAnswerDataOfTest {
    /**
     * Null until set; nothing creates a UserAnswer by default.
     */
    private UserAnswer userAnswer;

    public UserAnswer getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(UserAnswer userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * The student's answer and its marking: duration in seconds, endTime in milliseconds.
     */
    public static class UserAnswer {
        /**
         * answerData and markData stay raw text; nothing here parses them.
         */
        private String answerData;
        private String markData;
        /**
         * duration, endTime and score read as 0 when they are never set.
         */
        private int duration;
        private long endTime;
        /**
         * A float, so fractional scores are kept but may round, unlike the BigDecimal scores of
         * TestResult.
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

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }
    }
}
