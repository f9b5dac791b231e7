/*
 * Stores the text of the answers child, the chosen letters, as the MultiAnswer's data; id and pid
 * come from parseElemnt.
 */
package com.up366.logic.homework.logic.engine.answer.multi;

import com.up366.logic.homework.logic.engine.answer.base.BaseAnswerHandler;
import com.up366.logic.homework.logic.utils.XmlUtils;

import org.dom4j.Element;

public class MultiAnswerHandler extends BaseAnswerHandler<MultiAnswer> {

    @Override
    protected MultiAnswer parseSpcialElement(Element element, MultiAnswer answer) {
        answer.setData(XmlUtils.getElementText(element, "answers"));
        return answer;
    }
}
