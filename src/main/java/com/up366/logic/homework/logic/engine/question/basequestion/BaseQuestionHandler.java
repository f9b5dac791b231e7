/*
 * Turns one paper XML question element into an instance of a BaseQuestion subclass.
 * parseData(BaseElement) creates the question type named by the subclass's generic argument
 * through reflection. It then fills the shared fields from the element's attributes and child
 * elements and rewrites the question text. Last, it calls the subclass hook parsePaperSpcailData
 * so each concrete handler can read its own extra fields; because the hook runs last, it sees the
 * fully processed common fields.
 */
package com.up366.logic.homework.logic.engine.question.basequestion;

import com.up366.common.log.Logger;
import com.up366.common.StringUtils;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.logic.homework.logic.paper.element.base.BaseElement;
import com.up366.logic.homework.logic.utils.XmlUtils;

import java.lang.reflect.ParameterizedType;

import org.dom4j.Element;

/**
 * 基础题型属性解析类-抽象类
 */
public abstract class BaseQuestionHandler<T extends BaseQuestion> {

    private static final String QNAME_ATTR_GUID = "guid";

    private final String QNAME_ATTR_ID = "id";

    private final String QNAME_QUESTION_TEXT = "question_text";

    private final String QNAME_QUESTION_NO = "question_no";

    private final String QNAME_QUESTION_SCORE = "question_score";

    public static final String QNAME_QUESTION_TYPE = "question_type";

    private final String QNAME_QUESTION_KIND = "question_kind";

    private final String QNAME_REF_QUESTION_ID = "ref_question_id";

    private final String QNAME_REF_SECTION_ID = "ref_section_id";

    private final String QNAME_REF_SUB_ID = "ref_sub_id";

    private final String QNAME_KNOWLEDGE = "knowledge";

    private final String QNAME_ATTACHEMENT = "attachment";

    /**
     * Logs and returns null when the question class cannot be instantiated, so callers must handle
     * a null result; the class needs an accessible no-argument constructor.
     */
    public BaseQuestion parseData(BaseElement element) {
        BaseQuestion question;

        try {
            question = typeClass().newInstance();
        } catch (InstantiationException e) {
            Logger.error("parse Data must init question" + e.getMessage(), e);
            return null;
        } catch (IllegalAccessException e) {
            Logger.error("parse Data must init question" + e.getMessage(), e);
            return null;
        }
        return parseData(element, question);
    }

    @SuppressWarnings("unchecked")
    private Class<BaseQuestion> typeClass() {
        return (Class<BaseQuestion>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * 填充element实例
     */
    private BaseQuestion parseData(BaseElement baseElement, BaseQuestion question) {

        Element element = baseElement.getElement();

        question.setGuid(XmlUtils.getAttibuteValue(element, QNAME_ATTR_GUID));

        question.setQuestionId(XmlUtils.getAttibuteValue(element, QNAME_ATTR_ID));

        question.setQuestionText(XmlUtils.getElementText(element, QNAME_QUESTION_TEXT).replaceAll("&#39;", "'"));

        question.setQuestionNo(XmlUtils.getElementText(element, QNAME_QUESTION_NO));

        question.setQuestionScore(XmlUtils.getElementText(element, QNAME_QUESTION_SCORE));

        // The question_type text must be an integer; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException, which nothing here catches.
        question.setQuestionType(Integer.parseInt(XmlUtils.getElementText(element, QNAME_QUESTION_TYPE, "0")));

        question.setQuestionKind(XmlUtils.getElementText(element, QNAME_QUESTION_KIND));

        question.setRefQuestionId(XmlUtils.getElementText(element, QNAME_REF_QUESTION_ID));

        question.setRefSectionId(XmlUtils.getElementText(element, QNAME_REF_SECTION_ID));

        question.setRefSubId(XmlUtils.getElementText(element, QNAME_REF_SUB_ID));

        question.setKnowledge(XmlUtils.getElementText(element, QNAME_KNOWLEDGE));

        question.setAttachment(XmlUtils.getElementText(element, QNAME_ATTACHEMENT));

        //非口语题要替换这个字符
        if (!isOral(question.getQuestionType()) && !StringUtils.isEmptyOrNull(question.getQuestionText()))
            question.setQuestionText(question.getQuestionText().replaceAll("media=\\\"media\\\""
                    , "media=\\\"audio\\\""));

        // Label replacement runs before the subclass hook; for example, "A#para#B #W:#Hi" becomes
        // "A<br/>B W:Hi".
        handleSpcailLabel(question);
        parsePaperSpcailData(element, (T) question);

        return question;
    }

    /**
     * 处理#para# 和 #W:# #M:# 这样的标签
     */
    private void handleSpcailLabel(BaseQuestion question) {
        String questionText = question.getQuestionText();
        if (!StringUtil.isEmptyOrNull(questionText)) {
            questionText = questionText.replaceAll("#para#", "<br/>")
                    .replaceAll("#W:#", "W:")
                    .replaceAll("#M:#", "M:");
            question.setQuestionText(questionText);
        }
    }

    /**
     * Types 9, 12 and 13 keep media="media" in their text; for every other type with non-empty
     * text, each media="media" is rewritten to media="audio" before the label substitution.
     */
    private boolean isOral(int quesType) {
        return quesType == 9 || quesType == 12 || quesType == 13;
    }

    /**
     * 具体类交给子类实现，更灵活处理具体题型的属性填充
     */
    protected abstract void parsePaperSpcailData(Element element, T question);

}
