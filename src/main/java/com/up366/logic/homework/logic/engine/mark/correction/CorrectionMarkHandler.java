/*
 * Lets BaseMarkHandler read sentence-correction marks into SingleMark, with only id, result, score
 * and comment.
 */
package com.up366.logic.homework.logic.engine.mark.correction;

import com.up366.logic.homework.logic.engine.mark.base.BaseMarkHandler;
import com.up366.logic.homework.logic.engine.mark.single.SingleMark;

import org.dom4j.Element;

/**
 * Correction of a sentence: one mark.
 */
public class CorrectionMarkHandler extends BaseMarkHandler<SingleMark> {

    /**
     * No extra child of mark_data is read here.
     */
    @Override
    protected void parseSpcialElement(Element element, SingleMark mark) {
    }
}
