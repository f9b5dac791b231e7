/*
 * Wraps one parsed question with its student answer, standard answer and marks, and serialises
 * them to JSON with fastjson. As MediaData its text is the question's own text, so setting the
 * text changes the question itself. The JSON is built on the first getQuestionJsonStr call and
 * rebuilt by build or updateStuAnswer; later changes to the question show only after build runs
 * again.
 */
package com.up366.logic.homework.logic.engine.page;

import com.alibaba.fastjson.JSON;
import com.up366.logic.homework.logic.engine.answer.AnswerBuilder;
import com.up366.logic.homework.logic.engine.answer.base.BaseAnswer;
import com.up366.logic.homework.logic.engine.mark.base.MarkData;
import com.up366.logic.homework.logic.engine.question.basequestion.BaseQuestion;

import java.util.HashMap;
import java.util.Map;

/**
 * One question as a page shows it: the question, the student's answer, and once it is marked its
 * marks and the standard answer. build() writes it as the JSON the question's web page reads.
 */
public class QuestionDTO extends MediaData {
    private final BaseQuestion question;
    private BaseAnswer stuAnswer;
    private BaseAnswer standardAnswer;
    private MarkData markData;
    /**
     * Cache of the last build(); null until then.
     */
    private String questionJsonStr;

    public QuestionDTO(BaseQuestion question, BaseAnswer stuAnswer, BaseAnswer standardAnswer, MarkData markData) {
        this.question = question;
        this.stuAnswer = stuAnswer;
        this.standardAnswer = standardAnswer;
        // Never null afterwards, so build can check the mark list without a null test.
        this.markData = markData == null ? new MarkData() : markData;
    }

    public BaseQuestion getQuestion() {
        return question;
    }

    public int getQuestionType() {
        return question.getQuestionType();
    }

    public BaseAnswer getStuAnswer() {
        return stuAnswer;
    }

    public BaseAnswer getStandardAnswer() {
        return standardAnswer;
    }

    public MarkData getMarkData() {
        return markData;
    }

    @Override
    public String loadText() {
        return question.getQuestionText();
    }

    @Override
    public void setText(String text) {
        question.setQuestionText(text);
    }

    /**
     * The standard answer goes along only once the question is marked.
     */
    public void build() {
        Map<String, Object> json = new HashMap<>();
        json.put("question", question);
        json.put("questionType", getQuestionType());
        json.put("stuAnswer", stuAnswer);
        json.put("attachs", getAttachs());
        // An empty mark list means unmarked, so markData and standardAnswer are left out; a
        // question with one or more marks puts in both.
        if (!markData.getMarkList().isEmpty()) {
            json.put("markData", markData);
            json.put("standardAnswer", standardAnswer);
        }
        questionJsonStr = JSON.toJSONString(json);
    }

    public String getQuestionJsonStr() {
        if (questionJsonStr == null) {
            build();
        }
        return questionJsonStr;
    }

    /**
     * The student answered again: {@code <element><answers>...</answers></element>}.
     */
    public void updateStuAnswer(String elementXml) {
        // A null result from AnswerBuilder keeps the previous answer, but the JSON is still
        // rebuilt.
        BaseAnswer answer = AnswerBuilder.parseOneQuestionElement(getQuestionType(), elementXml);
        if (answer != null) {
            // The new answer takes the question's id, whatever the fragment holds.
            answer.setId(question.getQuestionId());
            stuAnswer = answer;
        }
        build();
    }
}
