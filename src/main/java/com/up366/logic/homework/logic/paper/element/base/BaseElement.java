/*
 * Wraps one dom4j element of a paper and keeps that same node for all later reads.
 */
package com.up366.logic.homework.logic.paper.element.base;

import org.dom4j.Element;

/**
 * One node of a paper.
 */
public class BaseElement {
    private final Element element;

    public BaseElement(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
