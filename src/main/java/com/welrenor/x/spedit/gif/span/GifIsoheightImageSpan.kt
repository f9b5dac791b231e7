package com.welrenor.x.spedit.gif.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image span as high as the text around it: the drawable is scaled to the font's height, keeping
 * its aspect ratio, and drawn from the line's ascent down.
 */
class GifIsoheightImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val fontMetrics = paint.fontMetricsInt
        val height = fontMetrics.descent - fontMetrics.ascent
        val d = drawable
        val width = if (d.intrinsicHeight > 0) d.intrinsicWidth * height / d.intrinsicHeight else height
        d.setBounds(0, 0, width, height)
        fm?.apply {
            ascent = fontMetrics.ascent
            descent = fontMetrics.descent
            top = fontMetrics.top
            bottom = fontMetrics.bottom
        }
        return width
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        canvas.save()
        canvas.translate(x, (y + paint.fontMetricsInt.ascent).toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
