package com.up366.logic.homework.logic.engine.answer.qa;

import com.up366.logic.homework.logic.engine.answer.base.BaseAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.others.OthersAnswer;
import com.up366.logic.homework.logic.utils.XmlUtils;

import org.dom4j.Element;

/**
 * Question and answer: the text written (with its pictures, if any, as urls).
 */
public class QaAnswerHandler extends BaseAnswerHandler<OthersAnswer> {

    @Override
    protected OthersAnswer parseSpcialElement(Element element, OthersAnswer answer) {
        answer.setData(XmlUtils.getElementText(element, "answers"));
        return answer;
    }
}
