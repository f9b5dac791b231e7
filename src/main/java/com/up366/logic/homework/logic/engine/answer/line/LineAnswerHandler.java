package com.up366.logic.homework.logic.engine.answer.line;

import com.up366.logic.homework.logic.engine.answer.base.BaseAnswerHandler;

import org.dom4j.Element;

/**
 * Line matching: the pairs as the answers text ("1-A;2-B"), or one
 * {@code <answer flag="1" score="1">1-A</answer>} per pair; data is then the pairs that count.
 */
public class LineAnswerHandler extends BaseAnswerHandler<LineAnswer> {

    @Override
    protected LineAnswer parseSpcialElement(Element element, LineAnswer answer) {
        Element answers = element.element("answers");
        if (answers == null) {
            return answer;
        }
        StringBuilder pairs = new StringBuilder();
        for (Element a : answers.elements("answer")) {
            LineAnswer.Answer item = new LineAnswer.Answer();
            item.setFlag(Integer.parseInt(a.attributeValue("flag", "1")));
            item.setScore(a.attributeValue("score", "0"));
            item.setText(a.getTextTrim());
            answer.getAnswers().add(item);
            if (item.getFlag() != 2) {
                if (pairs.length() > 0) pairs.append(';');
                pairs.append(item.getText());
            }
        }
        String text = answers.getTextTrim();
        answer.setData(text.length() > 0 ? text : pairs.toString());
        return answer;
    }
}
