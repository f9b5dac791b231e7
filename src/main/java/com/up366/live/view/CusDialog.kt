/*
 * A Dialog that keeps the navigation bar hidden: show() sets the hide flag on the window's decor
 * view before super.show(), and a listener re-applies the hide flags whenever system UI visibility
 * changes.
 */
package com.up366.live.view

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.View

/**
 * 隐藏Android底部虚拟按键，实现自动隐藏和禁止点击唤起的功能
 */
class CusDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) : Dialog(context, themeResId) {

    override fun show() {
        window?.apply {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            decorView.setOnSystemUiVisibilityChangeListener {
                var mUIFlag = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                // KitKat and later add sticky immersive mode, so a swipe shows the bar only
                // briefly; older versions fall back to low profile.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mUIFlag = mUIFlag or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                } else {
                    mUIFlag = mUIFlag or View.SYSTEM_UI_FLAG_LOW_PROFILE
                }
                decorView.systemUiVisibility = mUIFlag
            }
        }
        super.show()
    }
}
