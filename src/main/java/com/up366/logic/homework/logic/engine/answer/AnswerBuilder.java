/*
 * Turns answer XML into a map from question id to parsed answer object, choosing a parser for each
 * element by its question type. A static table maps type codes to handler instances that every
 * call shares. Both public getAnswers entry points reduce their input, a file or a string, to a
 * list of elements and pass it to covertElementToMap. That method looks up each element's id in
 * the caller's type map to pick a handler. parseOneQuestionElement skips the id lookup and takes
 * the type directly.
 */
package com.up366.logic.homework.logic.engine.answer;

import com.up366.common.log.Logger;
import com.up366.common.StringUtils;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.homework.logic.engine.answer.base.BaseAnswer;
import com.up366.logic.homework.logic.engine.answer.base.BaseAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.blank.BlankAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.correction.CorrectionAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.correction_new.CorrectionNewAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.drag.DragAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.line.LineAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.multi.MultiAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.noanswer.NoAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.oral.OralAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.others.OthersAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.qa.QaAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.sevenfive.SQFAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.single.SingleAnswerHandler;
import com.up366.logic.homework.logic.engine.answer.tf.TfAnswerHandler;
import com.up366.logic.homework.logic.utils.XmlUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

public class AnswerBuilder {

    /**
     * Filled once at class load and read by every lookup, so one handler instance serves all calls
     * for its code. Code 100 is the fallback for any type the table lacks.
     */
    private static Map<Integer, BaseAnswerHandler> handlerMap = new HashMap<Integer, BaseAnswerHandler>();
    static {
        handlerMap.put(1, new SingleAnswerHandler());
        handlerMap.put(2, new MultiAnswerHandler());
        handlerMap.put(3, new TfAnswerHandler());
        handlerMap.put(4, new BlankAnswerHandler());
        handlerMap.put(5, new CorrectionAnswerHandler());
        handlerMap.put(6, new LineAnswerHandler());
        handlerMap.put(7, new QaAnswerHandler());
        handlerMap.put(8, new DragAnswerHandler());
        handlerMap.put(9, new OralAnswerHandler());
        // Codes 9, 12 and 13 all parse as oral answers, each code through its own handler
        // instance.
        handlerMap.put(12, new OralAnswerHandler());
        handlerMap.put(13, new OralAnswerHandler());
        handlerMap.put(10, new CorrectionNewAnswerHandler());
        handlerMap.put(11, new SQFAnswerHandler());

        // other
        handlerMap.put(100, new OthersAnswerHandler());
        // Negative codes -1 to -4 all map to the no-answer handler.
        handlerMap.put(-1, new NoAnswerHandler());
        handlerMap.put(-2, new NoAnswerHandler());
        handlerMap.put(-3, new NoAnswerHandler());
        handlerMap.put(-4, new NoAnswerHandler());
    }

    public static Map<String, BaseAnswer> getAnswers(Map<String, Integer> quetionTypeMap, File answerFile) {
        Map<String, BaseAnswer> results = new HashMap<String, BaseAnswer>();
        // A null or nonexistent file gives an empty map and the disk is not touched.
        if (answerFile != null && answerFile.exists()) {
            String data = FileHelper.getFullPathFile(answerFile.getPath());
            if (!StringUtils.isEmptyOrNull(data)) {
                // This is only a substring test, so any text containing "elements" passes
                // unchanged. Otherwise the file is overwritten with an empty root and its old
                // content is lost. For example, a file holding "abc" becomes
                // "<elements></elements>" and yields an empty map.
                if (!data.contains("elements")) {
                    FileHelper.saveFullPathFile(answerFile.getPath(), "<elements></elements>");
                }
            } else {
                FileHelper.saveFullPathFile(answerFile.getPath(), "<elements></elements>");
            }

            // Parses the file again from disk, so it reads whatever the rewrite above left there.
            results = covertElementToMap(quetionTypeMap, XmlUtils.parseXml(answerFile));
        }
        return results;
    }



    public static Map<String , BaseAnswer> getAnswers(Map<String , Integer> quetionTypeMap , String xmlString){

        // A null or empty string returns a fresh empty map; unlike the file variant, nothing is
        // written anywhere.
        if (StringUtils.isEmptyOrNull(xmlString)) {
            return new HashMap<String , BaseAnswer>();
        }
        return covertElementToMap(quetionTypeMap, XmlUtils.parseXml(xmlString));
    }

    private static Map<String, BaseAnswer> covertElementToMap(Map<String, Integer> quetionTypeMap, List<Element> elements) {
        Map<String, BaseAnswer> results = new HashMap<String, BaseAnswer>();
        if (elements != null) {
            for (Element element : elements) {
                // The id attribute is used only to choose the handler. The map key comes from the
                // parsed answer instead.
                String eId = XmlUtils.getAttibuteValue(element, "id");
                BaseAnswer answer = getHandler(eId, quetionTypeMap).parseElemnt(element);
                if (answer != null) {
                    // Handlers that return null are skipped. Two answers with the same id leave
                    // only the later one in the map.
                    results.put(answer.getId(), answer);
                }
            }
        }
        return results;
    }

    /**
     * 解析xml字符串为实例类
     */
    public static BaseAnswer parseOneQuestionElement(int type,String xmlElement){
        BaseAnswer answer = null;
        Element element = XmlUtils.parseXmlBackRootElement(xmlElement);
        if(element != null){
            // The table is used directly here, with no fallback to code 100.
            BaseAnswerHandler handler = handlerMap.get(type);
            if(handler == null){
                Logger.error("handler not find, type is "+type );
            }else{
                answer = handler.parseElemnt(element);
            }
        }
        // Null when the string does not parse to a root element, or when the type has no handler
        // (in which case it is logged).
        return answer;
    }


    private static BaseAnswerHandler getHandler(String eId, Map<String, Integer> quetionTypeMap) {
        // Ids missing from the caller's map default to type 1. For example, id "q3" with no entry
        // parses as a single-choice answer, while a mapped type 14 is not in the table and goes to
        // the code-100 handler.
        Integer questionType = 1;
        if (quetionTypeMap.containsKey(eId)) {
            questionType = quetionTypeMap.get(eId);
        }
        return handlerMap.containsKey(questionType) ? handlerMap.get(questionType) : handlerMap
                .get(Integer.valueOf(100));
    }
}
