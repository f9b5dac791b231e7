/*
 * Turns the paper, student-answer, standard-answer and mark XML into PageData. It first maps every
 * element id in the paper, at any depth, to its question type, because AnswerBuilder and
 * MarkBuilder parse by type; the three id-keyed results go into Parts. Each root element then
 * becomes a page, and toDTO builds its top question and its child questions.
 */
package com.up366.logic.homework.logic.engine.page;

import com.up366.logic.homework.logic.engine.answer.AnswerBuilder;
import com.up366.logic.homework.logic.engine.answer.base.BaseAnswer;
import com.up366.logic.homework.logic.engine.mark.MarkBuilder;
import com.up366.logic.homework.logic.engine.mark.base.MarkData;
import com.up366.logic.homework.logic.engine.media.attachment.AttachmentHandler;
import com.up366.logic.homework.logic.engine.question.basequestion.BaseQuestion;
import com.up366.logic.homework.logic.engine.question.basequestion.BaseQuestionHandler;
import com.up366.logic.homework.logic.engine.question.oral.OralQuestionHandler;
import com.up366.logic.homework.logic.engine.question.other.OtherQuestionHandler;
import com.up366.logic.homework.logic.paper.element.base.BaseElement;
import com.up366.logic.homework.logic.utils.XmlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * Builds a paper's pages. Each element under the paper's root is a page; its element children
 * are the small questions of that (composite) question. Each question gets the student's answer,
 * the standard answer and the marks of its id.
 */
public class PageBuilder {

    /**
     * An unparsable paper returns an empty list, and the answer and mark XML are then never
     * parsed.
     */
    public static List<PageData> getSimilarQuePageDatas(String paperXml, String stuXml, String standardXml, String markXml) {
        List<PageData> pages = new ArrayList<>();
        Element paper = XmlUtils.parseXmlElement(paperXml);
        if (paper == null) {
            return pages;
        }
        Map<String, Integer> types = new HashMap<>();
        collectTypes(paper, types);
        Parts parts = new Parts(AnswerBuilder.getAnswers(types, stuXml), AnswerBuilder.getAnswers(types, standardXml),
                MarkBuilder.getMarkDatas(types, markXml));

        int pageIndex = 0;
        for (Element e : paper.elements("element")) {
            List<QuestionDTO> bottoms = new ArrayList<>();
            // Only direct children become small questions here.
            for (Element sub : e.elements("element")) {
                bottoms.add(toDTO(sub, parts));
            }
            // pageIndex counts every root element from 0, so pages later hidden by type leave gaps
            // in the shown indexes.
            pages.add(new PageData(pageIndex++, toDTO(e, parts), bottoms));
        }
        return pages;
    }

    private static void collectTypes(Element parent, Map<String, Integer> types) {
        for (Element e : parent.elements("element")) {
            String id = XmlUtils.getAttibuteValue(e, "id");
            if (id != null) {
                // A type text that is not an integer makes parseInt throw and aborts the whole
                // build.
                types.put(id, Integer.parseInt(XmlUtils.getElementText(e, BaseQuestionHandler.QNAME_QUESTION_TYPE, "0")));
            }
            // Recursion goes on below elements that have no id.
            collectTypes(e, types);
        }
    }

    private static QuestionDTO toDTO(Element e, Parts parts) {
        int type = Integer.parseInt(XmlUtils.getElementText(e, BaseQuestionHandler.QNAME_QUESTION_TYPE, "0"));
        // Spoken types 9, 12 and 13 go to OralQuestionHandler; every other type, 0 included, goes
        // to OtherQuestionHandler.
        BaseQuestionHandler<?> handler = (type == 9 || type == 12 || type == 13) ? new OralQuestionHandler() : new OtherQuestionHandler();
        BaseQuestion question = handler.parseData(new BaseElement(e));
        String id = question.getQuestionId();
        // Missing answers stay null; QuestionDTO turns a missing MarkData into an empty one.
        QuestionDTO dto = new QuestionDTO(question, parts.stu.get(id), parts.standard.get(id), parts.marks.get(id));
        // AttachmentHandler works on the DTO as MediaData, whose text is the question's, so it
        // must run after parsing.
        new AttachmentHandler().parseMediaText(dto);
        return dto;
    }

    private static class Parts {
        final Map<String, BaseAnswer> stu;
        final Map<String, BaseAnswer> standard;
        final Map<String, MarkData> marks;

        Parts(Map<String, BaseAnswer> stu, Map<String, BaseAnswer> standard, Map<String, MarkData> marks) {
            this.stu = stu;
            this.standard = standard;
            this.marks = marks;
        }
    }
}
