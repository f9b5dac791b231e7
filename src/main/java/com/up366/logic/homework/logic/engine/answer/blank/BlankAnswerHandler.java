/*
 * Puts each non-empty answer child of answers into the BlankAnswer's map under its blank's id;
 * DragAnswerHandler and SQFAnswerHandler reuse it for their gaps.
 */
package com.up366.logic.homework.logic.engine.answer.blank;

import com.up366.common.StringUtils;
import com.up366.logic.homework.logic.engine.answer.base.BaseAnswerHandler;

import java.util.List;

import org.dom4j.Element;

/**
 * Blanks: one {@code <answer id="1">word</answer>} per blank; an empty blank is left out.
 */
public class BlankAnswerHandler extends BaseAnswerHandler<BlankAnswer> {

    @Override
    protected BlankAnswer parseSpcialElement(Element element, BlankAnswer answer) {
        Element answers = element.element("answers");
        if (answers != null) {
            List<Element> list = answers.elements("answer");
            for (int i = 0; i < list.size(); i++) {
                String text = list.get(i).getTextTrim();
                if (!StringUtils.isEmptyOrNull(text)) {
                    // With no id attribute the key is the 1-based position, skipped blanks
                    // counted: a third answer without an id goes under 3, and a repeated id
                    // overwrites the earlier text.
                    answer.getAnswers().put(list.get(i).attributeValue("id", String.valueOf(i + 1)), text);
                }
            }
        }
        return answer;
    }
}
