/*
 * Stores the text of the element's answers child as the answer's data; id and pid were already set
 * by BaseAnswerHandler.parseElemnt before this runs.
 */
package com.up366.logic.homework.logic.engine.answer.correction;

import com.up366.logic.homework.logic.engine.answer.base.BaseAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.others.OthersAnswer;
import com.up366.logic.homework.logic.utils.XmlUtils;

import org.dom4j.Element;

/**
 * Correction of a sentence: the corrected text.
 */
public class CorrectionAnswerHandler extends BaseAnswerHandler<OthersAnswer> {

    @Override
    protected OthersAnswer parseSpcialElement(Element element, OthersAnswer answer) {
        answer.setData(XmlUtils.getElementText(element, "answers"));
        return answer;
    }
}
