package com.up366.logic.homework.logic.engine.answer.noanswer;

import com.up366.logic.homework.logic.engine.answer.base.BaseAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.others.OthersAnswer;

import org.dom4j.Element;

/**
 * What is no question (a title, a section head, a text to read): there is nothing to answer.
 */
public class NoAnswerHandler extends BaseAnswerHandler<OthersAnswer> {

    @Override
    protected OthersAnswer parseSpcialElement(Element element, OthersAnswer answer) {
        return answer;
    }
}
