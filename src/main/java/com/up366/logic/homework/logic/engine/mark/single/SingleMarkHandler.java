/*
 * Lets BaseMarkHandler read single-choice marks into SingleMark from each mark_data child of the
 * question element.
 */
package com.up366.logic.homework.logic.engine.mark.single;

import com.up366.logic.homework.logic.engine.mark.base.BaseMarkHandler;
import com.up366.logic.homework.logic.engine.mark.single.SingleMark;

import org.dom4j.Element;

/**
 * Single choice: one mark.
 */
public class SingleMarkHandler extends BaseMarkHandler<SingleMark> {

    /**
     * The hook adds nothing, so userAnswer stays null.
     */
    @Override
    protected void parseSpcialElement(Element element, SingleMark mark) {
    }
}
