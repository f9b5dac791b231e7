/*
 * Fallback parser for question types the answer table lacks. It stores the text of the answers
 * child as the answer's raw data, with no further structure.
 */
package com.up366.logic.homework.logic.engine.answer.others;

import com.up366.logic.homework.logic.engine.answer.base.BaseAnswerHandler;
import com.up366.logic.homework.logic.utils.XmlUtils;

import org.dom4j.Element;

public class OthersAnswerHandler  extends BaseAnswerHandler<OthersAnswer> {

    @Override
    protected OthersAnswer parseSpcialElement(Element element, OthersAnswer othersAnswer) {

        othersAnswer.setData(XmlUtils.getElementText(element, "answers"));

        return othersAnswer;
    }
}
