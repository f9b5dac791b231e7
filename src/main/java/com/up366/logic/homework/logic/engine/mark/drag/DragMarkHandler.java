/*
 * Lets BaseMarkHandler read drag-and-drop marks into SingleMark; each gap's mark keeps only the
 * shared fields.
 */
package com.up366.logic.homework.logic.engine.mark.drag;

import com.up366.logic.homework.logic.engine.mark.base.BaseMarkHandler;
import com.up366.logic.homework.logic.engine.mark.single.SingleMark;

import org.dom4j.Element;

/**
 * Drag and drop: one mark per gap.
 */
public class DragMarkHandler extends BaseMarkHandler<SingleMark> {

    /**
     * userAnswer stays null, unlike passage correction.
     */
    @Override
    protected void parseSpcialElement(Element element, SingleMark mark) {
    }
}
