package com.up366.logic.homework.logic.markservice.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * String helpers of the marking service.
 */
public class StringUtil {

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * A number of the text, or 0 when it is empty or not a number.
     */
    public static BigDecimal StringToBigDecimal(String s) {
        if (isEmptyOrNull(s)) {
            return new BigDecimal(0);
        }
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return new BigDecimal(0);
        }
    }

    /**
     * Splits on the separator taken literally, leaving out empty pieces: "a;;b;" gives [a, b].
     * Null gives no pieces.
     */
    public static String[] splitString(String s, String separator) {
        List<String> pieces = new ArrayList<>();
        if (s != null) {
            int from = 0;
            while (from <= s.length()) {
                int at = s.indexOf(separator, from);
                if (at < 0) at = s.length();
                String piece = s.substring(from, at);
                if (piece.length() > 0) pieces.add(piece);
                from = at + separator.length();
            }
        }
        return pieces.toArray(new String[0]);
    }

    public static String ObjectToString(Object o) {
        return o == null ? "" : o.toString();
    }
}
