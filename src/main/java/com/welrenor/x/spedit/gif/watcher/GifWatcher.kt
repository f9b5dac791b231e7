/*
 * Lets GIF spans in a text view's text animate by pointing each span drawable's callback at the
 * view through a weak reference. Frame requests become view invalidations and delayed posts on the
 * view. Adding a span claims its drawable, and removing it lets go only if this watcher still
 * holds it.
 */
package com.welrenor.x.spedit.gif.watcher

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.SpanWatcher
import android.text.Spannable
import android.widget.TextView
import com.welrenor.x.spedit.gif.span.GifIsoheightImageSpan
import java.lang.ref.WeakReference

/**
 * Kept on a text view's text: each GIF span put into the text redraws the view on every new
 * frame, until the span is taken out again.
 */
class GifWatcher(view: TextView) : SpanWatcher {
    /**
     * Weak, so the watcher kept in the text does not hold the view alive; once the view is gone,
     * each callback does nothing.
     */
    private val viewRef = WeakReference(view)

    private val callback = object : Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) {
            viewRef.get()?.invalidate()
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
            // The drawable gives an absolute uptime but postDelayed wants a delay, so a frame due
            // at 5000 asked for at 4980 is posted 20 ms out.
            viewRef.get()?.postDelayed(what, `when` - SystemClock.uptimeMillis())
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            viewRef.get()?.removeCallbacks(what)
        }
    }

    override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) {
        if (what is GifIsoheightImageSpan) {
            what.drawable.callback = callback
        }
    }

    override fun onSpanRemoved(text: Spannable, what: Any, start: Int, end: Int) {
        if (what is GifIsoheightImageSpan && what.drawable.callback === callback) {
            what.drawable.callback = null
        }
    }

    override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
    }
}
