package com.up366.logic.homework.logic.markservice.resolve;

import com.up366.logic.homework.logic.engine.answer.line.LineAnswer;
import com.up366.logic.homework.logic.engine.answer.line.LineAnswerHandler;
import com.up366.logic.homework.logic.markservice.bizmodel.AnswerResolveInputObj;
import com.up366.logic.homework.logic.markservice.util.XPathConstants;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * Reads one question's answer out of a standard-answer or a student-answer document: an elements
 * root of {@code <element id="..."><answers>...</answers></element>}.
 * <ul>
 * <li>choice, true/false, question-and-answer: the answers text, "A" or "AB";</li>
 * <li>blanks, drag, seven-from-five: {@code <answer id="1" score="2">a/aa</answer>} per blank, "/"
 * between the accepted words;</li>
 * <li>line: "1-A;2-B" pairs, or one {@code <answer flag="1" score="1">1-A</answer>} per pair
 * (flag 2: a pair that does not count);</li>
 * <li>passage correction: the key's {@code <answer id="1" score="1" desc="...">U:3:has||U:3:had</answer>}
 * per mistake, the student's {@code <answer_text>U:3:has,I:5:the,D:7</answer_text>};</li>
 * <li>spoken: the student's {@code <answer_score>} (0 to 100) from the speech engine.</li>
 * </ul>
 */
public class AnswerResolve {

    private static Element element(String elementId, Element doc) {
        return doc == null ? null : (Element) doc.selectSingleNode(XPathConstants.Q_ELEMENT_ID.replace("${elementID}", elementId));
    }

    private static Element answers(String elementId, Element doc) {
        Element e = element(elementId, doc);
        return e == null ? null : e.element("answers");
    }

    /**
     * The answers text; answer children are joined with ";". Null when the question has none.
     */
    public static String findElementIdInAnswerDoc(String elementId, Element doc) {
        Element answers = answers(elementId, doc);
        if (answers == null) {
            return null;
        }
        String text = answers.getTextTrim();
        if (text.length() == 0) {
            StringBuilder sb = new StringBuilder();
            for (Element a : answers.elements("answer")) {
                if (sb.length() > 0) sb.append(';');
                sb.append(a.getTextTrim());
            }
            text = sb.toString();
        }
        return text;
    }

    /**
     * Each blank by its id (or its place, from 1, when it has none).
     */
    public static Map<String, AnswerResolveInputObj> findElementIdInAnswerInput(String elementId, Element doc) {
        Map<String, AnswerResolveInputObj> map = new LinkedHashMap<>();
        Element answers = answers(elementId, doc);
        if (answers == null) {
            return map;
        }
        List<Element> list = answers.elements("answer");
        for (int i = 0; i < list.size(); i++) {
            Element a = list.get(i);
            AnswerResolveInputObj obj = new AnswerResolveInputObj();
            obj.setText(a.getText());
            obj.setScore(a.attributeValue("score", "0"));
            obj.setDesc(a.attributeValue("desc"));
            map.put(a.attributeValue("id", String.valueOf(i + 1)), obj);
        }
        return map;
    }

    public static Map<String, AnswerResolveInputObj> findElementIdInAnswerParaCorrect(String elementId, Element doc) {
        return findElementIdInAnswerInput(elementId, doc);
    }

    /**
     * The pairs that count, in order, with each answer's flag and score.
     */
    public static LineAnswer findLineSpecial(String elementId, Element doc) {
        Element e = element(elementId, doc);
        return e == null || e.element("answers") == null ? null : new LineAnswerHandler().parseElemnt(e);
    }

    /**
     * The student's passage corrections, "" when none were made.
     */
    public static String findElementIdInAnswerDocAnswerText(String elementId, Element doc) {
        Element answers = answers(elementId, doc);
        return answers == null ? "" : answers.elementTextTrim("answer_text") == null ? "" : answers.elementTextTrim("answer_text");
    }

    /**
     * The speech engine's score of the student's reading, null when there is none.
     */
    public static String findElementIdInAnswerSpoken(String elementId, Element doc) {
        Element answers = answers(elementId, doc);
        return answers == null ? null : answers.elementTextTrim("answer_score");
    }
}
