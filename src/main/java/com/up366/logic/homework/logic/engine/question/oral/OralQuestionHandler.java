/*
 * Fills an OralQuestion from its paper element: the base URL, then one NetData per net_data child,
 * holding the content text and its netfile texts in document order.
 */
package com.up366.logic.homework.logic.engine.question.oral;

import com.up366.logic.homework.logic.engine.question.basequestion.BaseQuestionHandler;
import com.up366.logic.homework.logic.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * Spoken questions (types 9, 12, 13): where their recordings to listen to are,
 * {@code <baseurl>} and {@code <net_data><content/><netfile/>...</net_data>} per part.
 */
public class OralQuestionHandler extends BaseQuestionHandler<OralQuestion> {

    @Override
    protected void parsePaperSpcailData(Element element, OralQuestion question) {
        question.setBaseurl(XmlUtils.getElementText(element, "baseurl"));
        List<OralQuestion.NetData> netDatas = new ArrayList<>();
        for (Element e : element.elements("net_data")) {
            // NetData is a non-static inner class, so each instance is created through and tied to
            // its question.
            OralQuestion.NetData data = question.new NetData();
            data.setContent(XmlUtils.getElementText(e, "content"));
            List<String> netfiles = new ArrayList<>();
            for (Element f : e.elements("netfile")) {
                // Netfile texts are trimmed, and an empty netfile still adds an empty string.
                netfiles.add(f.getTextTrim());
            }
            data.setNetfiles(netfiles);
            netDatas.add(data);
        }
        // A question without net_data gets an empty list, not null.
        question.setNetDatas(netDatas);
    }
}
