/*
 * Formats an amount with the pattern ¥%.2f, two decimals after the currency sign, and puts a
 * scale-1f span over that sign, which leaves its size unchanged.
 */
package com.up366.mobile.common.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.up366.common.StringUtils;

public class MoneyUtils {
    public static SpannableString format(double money) {
        SpannableString ss = new SpannableString(StringUtils.format("¥%.2f", money));
        ss.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
