package com.up366.logic.homework.logic.engine.mark.blank;

import com.up366.logic.homework.logic.engine.mark.base.BaseMarkHandler;
import com.up366.logic.homework.logic.engine.mark.single.SingleMark;

import org.dom4j.Element;

/**
 * Blanks: one mark per blank (its id is the blank's).
 */
public class BlankMarkHandler extends BaseMarkHandler<SingleMark> {

    @Override
    protected void parseSpcialElement(Element element, SingleMark mark) {
    }
}
