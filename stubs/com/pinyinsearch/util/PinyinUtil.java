// Stand-in for com.pinyinsearch (PinyinSearch): spells Chinese text in pinyin through pinyin4j.
package com.pinyinsearch.util;

import com.pinyinsearch.model.PinyinSearchUnit;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Each Chinese character becomes its first reading followed by a space ("张三" gives
     * "ZHANG SAN "); other characters stay as they are.
     */
    public static void parse(PinyinSearchUnit unit) {
        String text = unit.getBaseData() == null ? "" : unit.getBaseData();
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            if (readings != null && readings.length > 0) {
                sb.append(readings[0]).append(' ');
            } else {
                sb.append(c);
            }
        }
        unit.setPinyin(sb.toString());
    }

    /** The spelling from parse, used to sort by pinyin. */
    public static String getSortKey(PinyinSearchUnit unit) {
        if (unit.getPinyin() == null) {
            parse(unit);
        }
        return unit.getPinyin();
    }
}
