package com.up366.qrcode.utils;

public class StringUtil {

    /**
     * 判断字符串为空或者null
     *
     * @param value 需要判断的字符串
     * @return true为空或者null；false 反之
     */
    public static boolean isEmptyOrNull(String value) {
        // Only null and zero length count as empty; a string of spaces is not empty.
        return value == null || value.length() == 0;
    }
}
