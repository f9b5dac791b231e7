package com.welrenor.x.spedit

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import com.welrenor.x.spedit.gif.span.GifIsoheightImageSpan

/**
 * The text shown as this drawable (a GIF emoji), as high as the text around it.
 */
fun Drawable.createGifDrawableSpan(text: CharSequence): Spannable {
    val spannable = SpannableString(text)
    spannable.setSpan(GifIsoheightImageSpan(this), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}

/**
 * Puts the text in place of the selection, or at the cursor, or at the end when there is no
 * cursor; the cursor then follows it.
 */
fun Editable.insertSpannableString(text: CharSequence) {
    var start = Selection.getSelectionStart(this)
    var end = Selection.getSelectionEnd(this)
    if (start < 0 || end < 0) {
        start = length
        end = length
    }
    replace(minOf(start, end), maxOf(start, end), text)
}
