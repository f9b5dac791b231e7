/*
 * Fills an oral answer from its answers child element. It reads either plain trimmed text or a
 * structured result made of score, text, url and reject score.
 */
package com.up366.logic.homework.logic.engine.answer.oral;

import com.up366.logic.homework.logic.engine.answer.base.BaseAnswerHandler;
import com.up366.logic.homework.logic.utils.XmlUtils;

import org.dom4j.Element;

public class OralAnswerHandler extends
        BaseAnswerHandler<OralAnswer> {

    private final String Q_ANSWERS = "answers";
    private final String Q_ANSWER_TEXT = "answer_text";
    private final String Q_ANSWER_SCORE = "answer_score";
    private final String Q_ANSWER_REJECT_SCORE = "answer_rejectscore";
    private final String Q_ANSWER_URL = "answer_url";

    @Override
    protected OralAnswer parseSpcialElement(Element element, OralAnswer answer) {
        Element ele = element.element(Q_ANSWERS);
        // Without an answers child, the answer is returned exactly as the base handler passed it
        // in.
        if (ele != null) {
            // The answer_url child decides the format. Without it the whole trimmed text becomes
            // the data; with it the four child fields are read and the data is left unset.
            if (ele.element(Q_ANSWER_URL) == null) {
                answer.setData(ele.getTextTrim());
            } else {
                // A missing score defaults to "0", giving 0.0. A non-numeric score makes
                // Float.parseFloat throw NumberFormatException out of this method.
                answer.setScore(Float.parseFloat(XmlUtils.getElementText(ele, Q_ANSWER_SCORE, "0")));
                answer.setText(XmlUtils.getElementText(ele, Q_ANSWER_TEXT));
                answer.setUrl(XmlUtils.getElementText(ele, Q_ANSWER_URL));
                answer.setRejectScore(Float.parseFloat(XmlUtils.getElementText(ele, Q_ANSWER_REJECT_SCORE, "0")));
            }
        }
        return answer;
    }

}
