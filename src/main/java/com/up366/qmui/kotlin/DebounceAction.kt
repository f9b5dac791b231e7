/*
 * Runs block on the view only while the view is still attached.
 */
package com.up366.qmui.kotlin

import android.view.View

class DebounceAction(val view: View, var block: View.() -> Unit) : Runnable {
    override fun run() {
        if(view.isAttachedToWindow) {
            block(view)
        }
    }

}
