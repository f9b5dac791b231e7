package com.up366.logic.homework.logic.markservice.util;

/**
 * XPaths into the paper and answer documents; ${elementID} is replaced by a question's id.
 */
public class XPathConstants {
    public static final String Q_ELEMENT_ID = "//element[@id='${elementID}']";
}
