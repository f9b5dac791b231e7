package com.up366.common;

import java.util.regex.Pattern;

public class ValidateUtilsUp {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");
    /**
     * A fixed line: an optional area code of 3 or 4 digits (with or without a dash), then 7 or 8
     * digits.
     */
    private static final Pattern TEL = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");
    /**
     * A resident identity card number: 15 digits, or 17 digits and a digit or X.
     */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    /**
     * At least 8 characters from letters, digits and the special characters the app lists, and not
     * all digits or all letters.
     */
    private static final Pattern PASSWORD = Pattern.compile(
            "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9a-zA-Z\\-=\\[\\]\\\\;,.'/~!@#$%^&*()_+{}|:\"<>?]{8,}$");

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isMail(String mail) {
        return mail != null && MAIL.matcher(mail).matches();
    }

    public static boolean isQQ(String qq) {
        return qq != null && QQ.matcher(qq).matches();
    }

    public static boolean isTel(String tel) {
        return tel != null && TEL.matcher(tel).matches();
    }

    public static boolean isIdCardNo(String idCardNo) {
        return idCardNo != null && ID_CARD.matcher(idCardNo).matches();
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
