/*
 * A loading dialog built from R.layout.dialog_loading in init. Its setters look up views in that
 * layout and return the dialog, so calls can be chained.
 */
package com.up366.mobile.common.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.up366.mobile.R

class LoadingDialog(context: Context): BaseDialog(context) {

    init {
        this.create(R.layout.dialog_loading)
    }

    fun setProgressBarColor(color: Int): LoadingDialog {
        findViewById<ProgressBar>(R.id.dialog_progress).apply {
            // 只能使用颜色，不能使用资源ID
            indeterminateTintList = ColorStateList.valueOf(color)
        }
        return this
    }

    fun setText(msg: String): LoadingDialog {
        // An empty message leaves the text view's visibility and text as the layout set them.
        if (msg.isNotEmpty()) {
            findViewById<TextView>(R.id.dialog_common_msg).apply {
                visibility = View.VISIBLE
                text = msg
            }
        }
        return this
    }
}
