/*
 * Builds each TextView buffer with the given spans attached before the text is added.
 */
package com.welrenor.x.spedit.view

import android.text.NoCopySpan
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned

class SpXSpannableFactory(private val mNoCopySpans: List<NoCopySpan>) : Spannable.Factory() {

    override fun newSpannable(source: CharSequence): Spannable {
        val spannable = SpannableStringBuilder()
        mNoCopySpans.forEach {
            // Set inclusive at 0..0, the span grows over the appended text, and the priority flag
            // sorts it first.
            spannable.setSpan(it, 0, 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE or Spanned.SPAN_PRIORITY)
        }
        spannable.append(source)
        return spannable
    }

}
