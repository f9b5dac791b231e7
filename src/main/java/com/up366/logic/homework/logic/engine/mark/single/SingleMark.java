package com.up366.logic.homework.logic.engine.mark.single;

import com.up366.logic.homework.logic.engine.mark.base.BaseMark;

/**
 * One mark, with what the student's answer is taken to be (a passage correction's explanation).
 */
public class SingleMark extends BaseMark {
    private String userAnswer;

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
