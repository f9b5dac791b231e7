package com.up366.logic.homework.logic.markservice.util;

import java.util.regex.Pattern;

/**
 * Checks of the marking service: a text counts as given when it is not blank.
 */
public class Validator {
    private static final Pattern DIGIT = Pattern.compile("[-+]?\\d+(\\.\\d+)?");

    public static boolean isNotNull(Object o) {
        return o != null;
    }

    public static boolean isNotNull(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static boolean isNull(String s) {
        return !isNotNull(s);
    }

    /**
     * An integer or a decimal number, such as "85" or "2.5".
     */
    public static boolean isDigit(String s) {
        return s != null && DIGIT.matcher(s.trim()).matches();
    }
}
