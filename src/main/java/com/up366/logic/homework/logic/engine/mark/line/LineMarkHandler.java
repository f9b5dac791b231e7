/*
 * Lets BaseMarkHandler read line-matching marks into SingleMark, one per mark_data element, in
 * document order.
 */
package com.up366.logic.homework.logic.engine.mark.line;

import com.up366.logic.homework.logic.engine.mark.base.BaseMarkHandler;
import com.up366.logic.homework.logic.engine.mark.single.SingleMark;

import org.dom4j.Element;

/**
 * Line matching: one mark per pair that counts.
 */
public class LineMarkHandler extends BaseMarkHandler<SingleMark> {

    /**
     * Pairs need no field beyond result, score and comment.
     */
    @Override
    protected void parseSpcialElement(Element element, SingleMark mark) {
    }
}
