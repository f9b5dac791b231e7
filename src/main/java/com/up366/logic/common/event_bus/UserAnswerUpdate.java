/*
 * Carries a key, an answer string and whether an answer exists, all three set once by the
 * constructor with no setters.
 */
package com.up366.logic.common.event_bus;

/**
 * 学生作答更新
 */
public class UserAnswerUpdate {
    private String key;
    private String answer;
    private boolean hasAnswerd;

    public UserAnswerUpdate(String key, String answer, boolean hasAnswerd) {
        this.key = key;
        this.answer = answer;
        this.hasAnswerd = hasAnswerd;
    }

    public String getKey() {
        return key;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isHasAnswerd() {
        return hasAnswerd;
    }
}
