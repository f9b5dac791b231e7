/*
 * Gives every instance its own GifWatcher bound to that view, set up the same way in all three
 * constructors, so each buffer created from assigned text carries the watcher.
 */
package com.welrenor.x.spedit.view

import android.content.Context
import android.text.NoCopySpan
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.welrenor.x.spedit.gif.watcher.GifWatcher

/**
 * 用于显示内容的 TextView，通过 SpXSpannableFactory 挂上 GifWatcher，
 * 文本始终以 SPANNABLE 方式设置
 */
class SpXTextView : AppCompatTextView{
    constructor(context: Context) : super(context){
        val l = arrayListOf<NoCopySpan>(
            GifWatcher(this)
        )
        setSpannableFactory(SpXSpannableFactory(l))
    }

    constructor(context: Context, attrs: AttributeSet):super(context, attrs){
        val l = arrayListOf<NoCopySpan>(
            GifWatcher(this)
        )
        setSpannableFactory(SpXSpannableFactory(l))
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        val l = arrayListOf<NoCopySpan>(
            GifWatcher(this)
        )
        setSpannableFactory(SpXSpannableFactory(l))
    }

    override fun setText(text: CharSequence, type: BufferType) {
        // Any requested type is replaced, so TextView copies the text through the spannable
        // factory and the watcher is attached even for NORMAL requests.
        super.setText(text, BufferType.SPANNABLE)
    }

}
