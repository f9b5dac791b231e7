package com.up366.logic.homework.logic.engine.answer.line;

import com.up366.logic.homework.logic.engine.answer.base.BaseAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * A line-matching answer: the pairs drawn ("1-A;2-B") as data, and for a key each pair with its
 * flag (2: a pair that does not count) and score.
 */
public class LineAnswer extends BaseAnswer {
    private List<Answer> answers = new ArrayList<>();

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    public static class Answer {
        private int flag = 1;
        private String score;
        private String text;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
