/*
 * Lets BaseMarkHandler read question-and-answer marks into SingleMark with only the fields every
 * mark shares.
 */
package com.up366.logic.homework.logic.engine.mark.qa;

import com.up366.logic.homework.logic.engine.mark.base.BaseMarkHandler;
import com.up366.logic.homework.logic.engine.mark.single.SingleMark;

import org.dom4j.Element;

/**
 * Question and answer: one mark.
 */
public class QaMarkHandler extends BaseMarkHandler<SingleMark> {

    /**
     * Empty, since the comment text is already read by the base class.
     */
    @Override
    protected void parseSpcialElement(Element element, SingleMark mark) {
    }
}
