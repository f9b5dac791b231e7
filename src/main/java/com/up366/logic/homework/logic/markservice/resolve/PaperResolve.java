package com.up366.logic.homework.logic.markservice.resolve;

import com.up366.logic.homework.logic.engine.question.basequestion.BaseQuestionHandler;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * The questions of a paper. A paper is an elements root of element nodes; a composite question
 * (reading, listening ...) holds its small questions as element children. Nodes whose
 * question_type is not a positive number (titles, section heads) are no questions.
 */
public class PaperResolve {

    /**
     * Every question of the paper, small questions included, in paper order.
     */
    public static List<Element> selectNodesAll(Element paper) {
        List<Element> nodes = new ArrayList<>();
        collect(paper, nodes, true);
        return nodes;
    }

    /**
     * The questions directly under the paper's root.
     */
    public static List<Element> selectNodes(Element paper) {
        List<Element> nodes = new ArrayList<>();
        collect(paper, nodes, false);
        return nodes;
    }

    private static void collect(Element parent, List<Element> nodes, boolean deep) {
        for (Element e : parent.elements("element")) {
            if (isQuestion(e)) {
                nodes.add(e);
            }
            if (deep) {
                collect(e, nodes, true);
            }
        }
    }

    private static boolean isQuestion(Element e) {
        try {
            return Integer.parseInt(e.elementTextTrim(BaseQuestionHandler.QNAME_QUESTION_TYPE)) > 0;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
