package com.up366.logic.homework.logic.engine.answer.blank;

import com.up366.logic.homework.logic.engine.answer.base.BaseAnswer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers to a question of several blanks, each under its blank's id.
 */
public class BlankAnswer extends BaseAnswer {
    private Map<String, String> answers = new LinkedHashMap<>();

    public Map<String, String> getAnswers() {
        return answers;
    }

    public void setAnswers(Map<String, String> answers) {
        this.answers = answers;
    }
}
