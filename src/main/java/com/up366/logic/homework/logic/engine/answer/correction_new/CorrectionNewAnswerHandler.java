/*
 * Reads the corrections from the answer_text child inside answers, not from the own text of
 * answers, into the answer's data.
 */
package com.up366.logic.homework.logic.engine.answer.correction_new;

import com.up366.logic.homework.logic.engine.answer.base.BaseAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.others.OthersAnswer;
import com.up366.logic.homework.logic.utils.XmlUtils;

import org.dom4j.Element;

/**
 * Passage correction: the corrections made, "U:3:has,I:5:the,D:7" (update, insert or delete at a word).
 */
public class CorrectionNewAnswerHandler extends BaseAnswerHandler<OthersAnswer> {

    @Override
    protected OthersAnswer parseSpcialElement(Element element, OthersAnswer answer) {
        Element answers = element.element("answers");
        // A missing answers element gives an empty string instead of a lookup on null.
        answer.setData(answers == null ? "" : XmlUtils.getElementText(answers, "answer_text"));
        return answer;
    }
}
