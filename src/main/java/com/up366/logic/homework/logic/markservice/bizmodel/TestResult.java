package com.up366.logic.homework.logic.markservice.bizmodel;

import java.math.BigDecimal;

/**
 * Scores of a marked paper: the whole, the objective part (O) and the subjective part (S).
 */
public class TestResult {
    private BigDecimal testScore;
    private BigDecimal testScoreO;
    private BigDecimal testScoreS = new BigDecimal(0);

    public BigDecimal getTestScore() {
        return testScore;
    }

    public void setTestScore(BigDecimal testScore) {
        this.testScore = testScore;
    }

    public BigDecimal getTestScoreO() {
        return testScoreO;
    }

    public void setTestScoreO(BigDecimal testScoreO) {
        this.testScoreO = testScoreO;
    }

    public BigDecimal getTestScoreS() {
        return testScoreS;
    }

    public void setTestScoreS(BigDecimal testScoreS) {
        this.testScoreS = testScoreS;
    }
}
