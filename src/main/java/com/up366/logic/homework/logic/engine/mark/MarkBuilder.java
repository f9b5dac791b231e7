/*
 * Parses marking XML into a map from question id to mark data, picking a mark handler for each
 * element from the question type its id maps to. The static table mirrors the answer builder's
 * codes 1 to 13 and 100. It has no negative codes, so those fall to the code-100 handler like any
 * other unlisted type. Only getMarkDatas is public; getHandler does the type lookup for it.
 */
package com.up366.logic.homework.logic.engine.mark;

import com.up366.common.log.Logger;
import com.up366.common.StringUtils;
import com.up366.logic.homework.logic.engine.mark.base.BaseMarkHandler;
import com.up366.logic.homework.logic.engine.mark.base.MarkData;
import com.up366.logic.homework.logic.engine.mark.blank.BlankMarkHandler;
import com.up366.logic.homework.logic.engine.mark.correction.CorrectionMarkHandler;
import com.up366.logic.homework.logic.engine.mark.correctionnew.CorrectionNewMarkHandler;
import com.up366.logic.homework.logic.engine.mark.drag.DragMarkHandler;
import com.up366.logic.homework.logic.engine.mark.line.LineMarkHandler;
import com.up366.logic.homework.logic.engine.mark.multi.MultiMarkHandler;
import com.up366.logic.homework.logic.engine.mark.oral.OralMarkHandler;
import com.up366.logic.homework.logic.engine.mark.others.OthersMarkHandler;
import com.up366.logic.homework.logic.engine.mark.qa.QaMarkHandler;
import com.up366.logic.homework.logic.engine.mark.sevenfive.SevenFiveMarkHandler;
import com.up366.logic.homework.logic.engine.mark.single.SingleMarkHandler;
import com.up366.logic.homework.logic.engine.mark.tf.TfMarkHandler;
import com.up366.logic.homework.logic.utils.XmlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

public class MarkBuilder {

    /**
     * Built once at class load; each handler instance is shared by every call. Codes 9, 12 and 13
     * each get their own oral instance.
     */
    private static Map<Integer, BaseMarkHandler> handlerMap = new HashMap<Integer, BaseMarkHandler>();

    static {
        handlerMap.put(1, new SingleMarkHandler());
        handlerMap.put(2, new MultiMarkHandler());
        handlerMap.put(4, new BlankMarkHandler());
        handlerMap.put(5, new CorrectionMarkHandler());
        handlerMap.put(8, new DragMarkHandler());
        handlerMap.put(6, new LineMarkHandler());
        handlerMap.put(9, new OralMarkHandler());
        handlerMap.put(3, new TfMarkHandler());
        handlerMap.put(7, new QaMarkHandler());
        handlerMap.put(11, new SevenFiveMarkHandler());
        handlerMap.put(10, new CorrectionNewMarkHandler());
        handlerMap.put(12, new OralMarkHandler());
        handlerMap.put(13, new OralMarkHandler());

        // other
        handlerMap.put(100, new OthersMarkHandler());
    }


    public static Map<String, MarkData> getMarkDatas(Map<String, Integer> quetionTypeMap, String xmlString) {
        Map<String, MarkData> results = new HashMap<String, MarkData>();
        // A null or empty string skips parsing and returns an empty map.
        if (!StringUtils.isEmptyOrNull(xmlString)) {
            List<Element> elements = XmlUtils.parseXml(xmlString);
            for (Element element : elements) {
                String eId = XmlUtils.getAttibuteValue(element, "id");
                BaseMarkHandler handler = getHandler(eId, quetionTypeMap);
                // A null handler is logged together with the whole source string, and that element
                // is skipped rather than ending the loop.
                if (handler == null) {
                    Logger.error("getMarkHandler is null,id " + eId+" xmlString :"+xmlString);
                    continue;
                }
                MarkData answer = handler.parseElement(element);
                if (answer != null) {
                    // Keyed by the id the handler returns, so a repeated id keeps the last element
                    // parsed. Null results are dropped.
                    results.put(answer.getId(), answer);
                }
            }
        }

        return results;
    }

    private static BaseMarkHandler getHandler(String eId, Map<String, Integer> quetionTypeMap) {
        // Same lookup rule as the answer builder: an unmapped id defaults to type 1, and a type
        // missing from the table, such as -1, goes to code 100.
        Integer questionType = 1;
        if (quetionTypeMap.containsKey(eId)) {
            questionType = quetionTypeMap.get(eId);
        }
        return handlerMap.containsKey(questionType) ?
                handlerMap.get(questionType) : handlerMap.get(Integer.valueOf(100));
    }


}
