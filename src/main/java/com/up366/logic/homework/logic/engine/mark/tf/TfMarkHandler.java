/*
 * Lets BaseMarkHandler read true-or-false marks into SingleMark, reusing the shared id, result,
 * score and comment parsing.
 */
package com.up366.logic.homework.logic.engine.mark.tf;

import com.up366.logic.homework.logic.engine.mark.base.BaseMarkHandler;
import com.up366.logic.homework.logic.engine.mark.single.SingleMark;

import org.dom4j.Element;

/**
 * True or false: one mark.
 */
public class TfMarkHandler extends BaseMarkHandler<SingleMark> {

    /**
     * No true/false-specific data to read.
     */
    @Override
    protected void parseSpcialElement(Element element, SingleMark mark) {
    }
}
