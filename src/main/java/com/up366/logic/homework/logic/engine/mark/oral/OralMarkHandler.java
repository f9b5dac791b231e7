package com.up366.logic.homework.logic.engine.mark.oral;

import com.up366.logic.homework.logic.engine.mark.base.BaseMarkHandler;
import com.up366.logic.homework.logic.engine.mark.single.SingleMark;

import org.dom4j.Element;

/**
 * Spoken question: one mark, "1" from 70 per cent of the question's score up.
 */
public class OralMarkHandler extends BaseMarkHandler<SingleMark> {

    @Override
    protected void parseSpcialElement(Element element, SingleMark mark) {
    }
}
