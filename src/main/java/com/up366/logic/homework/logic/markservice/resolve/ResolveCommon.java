/*
 * Parses marking XML text into a dom4j root element.
 */
package com.up366.logic.homework.logic.markservice.resolve;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Parsing of the marking documents.
 */
public class ResolveCommon {
    /**
     * Malformed text throws DocumentException; nothing is caught here.
     */
    public static Element parseText(String xml) throws DocumentException {
        return DocumentHelper.parseText(xml).getRootElement();
    }
}
