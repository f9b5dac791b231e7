package com.up366.logic.homework.logic.engine.mark.correctionnew;

import com.up366.logic.homework.logic.engine.mark.base.BaseMarkHandler;
import com.up366.logic.homework.logic.engine.mark.single.SingleMark;

import org.dom4j.Element;

/**
 * Passage correction: one mark per mistake, with the explanation of a mistake put right.
 */
public class CorrectionNewMarkHandler extends BaseMarkHandler<SingleMark> {

    @Override
    protected void parseSpcialElement(Element element, SingleMark mark) {
        mark.setUserAnswer(element.elementText("user_answer"));
    }
}
