package com.up366.logic.homework.logic.engine.mark.multi;

import com.up366.logic.homework.logic.engine.mark.base.BaseMarkHandler;
import com.up366.logic.homework.logic.engine.mark.single.SingleMark;

import org.dom4j.Element;

/**
 * Multiple choice: one mark, "3" when the options chosen are only some of the right ones.
 */
public class MultiMarkHandler extends BaseMarkHandler<SingleMark> {

    @Override
    protected void parseSpcialElement(Element element, SingleMark mark) {
    }
}
