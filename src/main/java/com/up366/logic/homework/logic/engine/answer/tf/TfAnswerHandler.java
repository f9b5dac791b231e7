/*
 * Stores the text of the answers child, T or F, as the OthersAnswer's data; this handler does no
 * check of the value, so other text is kept as given.
 */
package com.up366.logic.homework.logic.engine.answer.tf;

import com.up366.logic.homework.logic.engine.answer.base.BaseAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.others.OthersAnswer;
import com.up366.logic.homework.logic.utils.XmlUtils;

import org.dom4j.Element;

/**
 * True or false: T or F.
 */
public class TfAnswerHandler extends BaseAnswerHandler<OthersAnswer> {

    @Override
    protected OthersAnswer parseSpcialElement(Element element, OthersAnswer answer) {
        answer.setData(XmlUtils.getElementText(element, "answers"));
        return answer;
    }
}
