/*
 * Fluent builder in which each append starts a new pending piece of text and setSpan styles that
 * whole pending piece. A piece is copied into the underlying builder only when the next append or
 * build arrives, so a span always covers exactly one appended piece.
 */
package com.up366.mobile.common.utils;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public class SpannableStringBuilderUtil {
    private final SpannableStringBuilder sb = new SpannableStringBuilder();
    private SpannableString currentSpan;

    public SpannableStringBuilder build() {
        if (currentSpan != null) {
            sb.append(currentSpan);
            currentSpan = null;
        }
        return sb;
    }

    public SpannableStringBuilderUtil append(CharSequence source) {
        if (currentSpan != null) {
            sb.append(currentSpan);
        }
        currentSpan = new SpannableString(source);
        return this;
    }

    public SpannableStringBuilderUtil setSpan(CharacterStyle span) {
        if (currentSpan != null) {
            // Before the first append this does nothing, and after build it also does nothing
            // because build clears the pending piece; build returns the same builder each time, so
            // later appends keep extending it.
            currentSpan.setSpan(span, 0, currentSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
