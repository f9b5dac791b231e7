package com.up366.logic.homework.logic.engine.mark.base;

import com.up366.common.log.Logger;
import com.up366.logic.homework.logic.utils.XmlUtils;

import java.lang.reflect.ParameterizedType;

import org.dom4j.Element;

/**
 * Reads one {@code <element id="..." pid="...">} of a mark document, as the marking service
 * writes it (ReadPage): one {@code <mark_data [id="..."]><result/><score/><comment/></mark_data>}
 * per mark, each read into the mark type T; the subclass reads what is special to it.
 */
public abstract class BaseMarkHandler<T extends BaseMark> {

    public MarkData parseElement(Element element) {
        MarkData markData = new MarkData();
        markData.setId(XmlUtils.getAttibuteValue(element, "id"));
        markData.setPid(XmlUtils.getAttibuteValue(element, "pid"));
        for (Element e : element.elements("mark_data")) {
            T mark;
            try {
                mark = typeClass().newInstance();
            } catch (Exception ex) {
                Logger.error("parse mark must init mark " + ex.getMessage(), ex);
                return null;
            }
            mark.setId(XmlUtils.getAttibuteValue(e, "id"));
            mark.setResult(XmlUtils.getElementText(e, "result"));
            mark.setScore(XmlUtils.getElementText(e, "score"));
            mark.setComment(XmlUtils.getElementText(e, "comment"));
            parseSpcialElement(e, mark);
            markData.getMarkList().add(mark);
        }
        return markData;
    }

    @SuppressWarnings("unchecked")
    private Class<T> typeClass() {
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    protected abstract void parseSpcialElement(Element element, T mark);
}
