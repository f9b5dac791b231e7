/*
 * Handler for unrecognised question types; its hook is empty, so an OtherQuestion carries only the
 * fields BaseQuestionHandler fills.
 */
package com.up366.logic.homework.logic.engine.question.other;

import com.up366.logic.homework.logic.engine.question.basequestion.BaseQuestionHandler;

import org.dom4j.Element;

/**
 * 其它题型
 */
public class OtherQuestionHandler extends BaseQuestionHandler<OtherQuestion> {

  
    @Override
    protected void parsePaperSpcailData(Element element, OtherQuestion question) {

    }
}
