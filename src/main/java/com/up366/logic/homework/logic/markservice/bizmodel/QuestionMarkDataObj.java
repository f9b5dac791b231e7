package com.up366.logic.homework.logic.markservice.bizmodel;

import java.math.BigDecimal;

/**
 * A question's score given by the teacher and the student's answer to it.
 */
public class QuestionMarkDataObj {
    private final String elementId;
    private final BigDecimal score;
    private final String answer;

    public QuestionMarkDataObj(String elementId, BigDecimal score, String answer) {
        this.elementId = elementId;
        this.score = score;
        this.answer = answer;
    }

    public String getElementId() {
        return elementId;
    }

    public BigDecimal getScore() {
        return score;
    }

    public String getAnswer() {
        return answer;
    }
}
