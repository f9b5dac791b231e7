/*
 * Fallback mark parser typed on SingleMark. Its hook reads nothing, so the marks it produces carry
 * only the fields the base handler fills.
 */
package com.up366.logic.homework.logic.engine.mark.others;

import com.up366.logic.homework.logic.engine.mark.base.BaseMarkHandler;
import com.up366.logic.homework.logic.engine.mark.single.SingleMark;

import org.dom4j.Element;

public class OthersMarkHandler  extends BaseMarkHandler<SingleMark> {

    @Override
    protected void parseSpcialElement(Element element, SingleMark singleMarkData) {

    }
}
