/*
 * Replaces a run of text with the same characters at a fixed pixel size and colour, using a copy
 * of the line's paint so the surrounding text keeps its own.
 */
package com.up366.mobile.common.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * Draws its text in its own size and colour, centred on the line's height.
 */
public class VerticalCenterSpan extends ReplacementSpan {
    private final int textSize;
    private final int color;

    /** textSize in px. */
    public VerticalCenterSpan(int textSize, int color) {
        this.textSize = textSize;
        this.color = color;
    }

    private TextPaint spanPaint(Paint paint) {
        TextPaint p = new TextPaint(paint);
        p.setTextSize(textSize);
        p.setColor(color);
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Only the width is returned and fm is left untouched, so the line's height comes from the
        // rest of the text; the width is rounded up, e.g. 37.2 px becomes 38.
        return (int) Math.ceil(spanPaint(paint).measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint p = spanPaint(paint);
        Paint.FontMetrics fm = p.getFontMetrics();
        // This puts the middle of ascent and descent on the middle of the line: top 0, bottom 40,
        // ascent -20 and descent 6 give 20 + 7 = 27, so the glyphs span 7 to 33 around 20.
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, start, end, x, baseline, p);
    }
}
