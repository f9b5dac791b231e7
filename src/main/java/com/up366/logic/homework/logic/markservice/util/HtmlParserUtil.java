package com.up366.logic.homework.logic.markservice.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text of an HTML answer.
 */
public class HtmlParserUtil {
    private static final Pattern BODY = Pattern.compile("<body[^>]*>(.*)</body>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * What is inside the body, or the whole text when it has none.
     */
    public static String getBody(String html) {
        if (html == null) {
            return null;
        }
        Matcher m = BODY.matcher(html);
        return m.find() ? m.group(1).trim() : html;
    }
}
