/*
 * Lets BaseMarkHandler read seven-from-five marks into SingleMark; the base class finds the mark
 * type from this class's generic superclass.
 */
package com.up366.logic.homework.logic.engine.mark.sevenfive;

import com.up366.logic.homework.logic.engine.mark.base.BaseMarkHandler;
import com.up366.logic.homework.logic.engine.mark.single.SingleMark;

import org.dom4j.Element;

/**
 * Seven from five: one mark per gap.
 */
public class SevenFiveMarkHandler extends BaseMarkHandler<SingleMark> {

    /**
     * Nothing special to read per gap.
     */
    @Override
    protected void parseSpcialElement(Element element, SingleMark mark) {
    }
}
