package com.up366.logic.homework.logic.engine.answer.drag;

import com.up366.logic.homework.logic.engine.answer.base.BaseAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.blank.BlankAnswer;
import com.up366.logic.homework.logic.engine.answer.blank.BlankAnswerHandler;

import org.dom4j.Element;

/**
 * Drag and drop: the word dropped in each gap, one answer per gap.
 */
public class DragAnswerHandler extends BaseAnswerHandler<BlankAnswer> {

    @Override
    protected BlankAnswer parseSpcialElement(Element element, BlankAnswer answer) {
        BlankAnswer gaps = new BlankAnswerHandler().parseElemnt(element);
        answer.setAnswers(gaps.getAnswers());
        return answer;
    }
}
