package com.up366.common;

import java.util.regex.Pattern;

public class ValidateUtilsUp {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * At least 8 characters from letters, digits and the special characters the app lists, and not
     * all digits or all letters.
     */
    private static final Pattern PASSWORD = Pattern.compile(
            "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9a-zA-Z\\-=\\[\\]\\\\;,.'/~!@#$%^&*()_+{}|:\"<>?]{8,}$");

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean verifyPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * True if text holds an emoji: a character outside the basic plane or one of the symbol and
     * dingbat blocks.
     */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF) || cp == 0xFE0F || cp == 0x20E3) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
