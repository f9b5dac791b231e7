/*
 * An edit text whose editable text carries a GifWatcher and whose deletes remove a whole GIF span
 * at once. Deletes arrive two ways: a hardware DEL key through onKeyDown, and a soft keyboard's
 * one-character deleteSurroundingText through the wrapped input connection. Both go to
 * deleteSpanBeforeCursor and fall back to the normal delete when it returns false.
 */
package com.welrenor.x.spedit.view

import android.content.Context
import android.text.Editable
import android.text.NoCopySpan
import android.text.Selection
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatEditText
import com.welrenor.x.spedit.gif.span.GifIsoheightImageSpan
import com.welrenor.x.spedit.gif.watcher.GifWatcher

/**
 * 用于输入的 EditText：通过 SpXSpannableFactory 挂上 GifWatcher，删除键一次删掉光标前的整个表情
 */
class SpXEditText : AppCompatEditText {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // One GifWatcher is made per view and handed to every editable this factory builds; the
        // cast below throws if the factory returns something that is not an Editable.
        val factory = SpXSpannableFactory(arrayListOf<NoCopySpan>(GifWatcher(this)))
        setEditableFactory(object : Editable.Factory() {
            override fun newEditable(source: CharSequence): Editable = factory.newSpannable(source) as Editable
        })
        // The text set before the factory (from the layout) is set again so it gets the watcher.
        text = text
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && deleteSpanBeforeCursor()) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        return object : InputConnectionWrapper(connection, true) {
            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                // Only a single character before the cursor counts as an emoji delete; wider or
                // forward deletes pass through unchanged.
                if (beforeLength == 1 && afterLength == 0 && deleteSpanBeforeCursor()) {
                    return true
                }
                return super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }

    /**
     * Deletes the emoji span that ends at the cursor, if there is one and nothing is selected.
     */
    private fun deleteSpanBeforeCursor(): Boolean {
        val editable = text ?: return false
        val cursor = Selection.getSelectionStart(editable)
        // Needs a caret past the start and no selection; with a selection the normal delete
        // removes the selection instead.
        if (cursor <= 0 || cursor != Selection.getSelectionEnd(editable)) {
            return false
        }
        // Spans overlapping the character before the cursor are narrowed to one ending exactly at
        // it: a span over 3..5 with the cursor at 5 deletes 3..5, while with the cursor at 4
        // nothing matches and false is returned.
        val span = editable.getSpans(cursor - 1, cursor, GifIsoheightImageSpan::class.java)
            .firstOrNull { editable.getSpanEnd(it) == cursor } ?: return false
        editable.delete(editable.getSpanStart(span), cursor)
        return true
    }
}
