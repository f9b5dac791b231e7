package com.up366.logic.homework.logic.engine.answer.base;

import com.up366.common.log.Logger;
import com.up366.logic.homework.logic.utils.XmlUtils;

import java.lang.reflect.ParameterizedType;

import org.dom4j.Element;

/**
 * Reads one {@code <element id="..." pid="..."><answers>...</answers></element>} of an answer
 * document into the answer type T of a question type; the subclass reads what is special to it.
 */
public abstract class BaseAnswerHandler<T extends BaseAnswer> {

    public T parseElemnt(Element element) {
        T answer;
        try {
            answer = typeClass().newInstance();
        } catch (Exception e) {
            Logger.error("parse answer must init answer " + e.getMessage(), e);
            return null;
        }
        answer.setId(XmlUtils.getAttibuteValue(element, "id"));
        answer.setPid(XmlUtils.getAttibuteValue(element, "pid"));
        return parseSpcialElement(element, answer);
    }

    @SuppressWarnings("unchecked")
    private Class<T> typeClass() {
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    protected abstract T parseSpcialElement(Element element, T answer);
}
