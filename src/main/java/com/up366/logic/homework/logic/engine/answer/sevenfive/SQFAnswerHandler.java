package com.up366.logic.homework.logic.engine.answer.sevenfive;

import com.up366.logic.homework.logic.engine.answer.base.BaseAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.blank.BlankAnswer;
import com.up366.logic.homework.logic.engine.answer.blank.BlankAnswerHandler;

import org.dom4j.Element;

/**
 * Seven from five: the sentence chosen for each gap, one answer per gap.
 */
public class SQFAnswerHandler extends BaseAnswerHandler<BlankAnswer> {

    @Override
    protected BlankAnswer parseSpcialElement(Element element, BlankAnswer answer) {
        BlankAnswer gaps = new BlankAnswerHandler().parseElemnt(element);
        answer.setAnswers(gaps.getAnswers());
        return answer;
    }
}
