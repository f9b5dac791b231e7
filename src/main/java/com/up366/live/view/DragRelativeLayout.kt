/*
 * A RelativeLayout dragged by touch: each event moves it by the finger's raw-coordinate change
 * since the previous event. That change is written into its left and top margins and clamped to
 * the screen size read once at construction. deltaX and deltaY carry the last finger position
 * between events.
 */
package com.up366.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.RelativeLayout

/**
 * 可拖动的布局，拖动范围限制在屏幕内
 */
class DragRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Last raw finger position, set on down and after every move or up, so each step adds only the
     * new offset.
     */
    private var deltaX: Int = 0
    private var deltaY: Int = 0
    val w = context.resources.displayMetrics.widthPixels
    val h = context.resources.displayMetrics.heightPixels

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let { ev ->
            val x = ev.rawX.toInt()
            val y = ev.rawY.toInt()
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    deltaX = x
                    deltaY = y
                }
                // Example: leftMargin 100, down at rawX 50, then a move to rawX 80 gives resultX
                // 130, and deltaX becomes 80.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE -> {
                    // The parent must lay this view out with FrameLayout.LayoutParams, or this
                    // cast throws.
                    val layoutParams: FrameLayout.LayoutParams =
                        layoutParams as FrameLayout.LayoutParams
                    var resultX: Int = layoutParams.leftMargin + x - deltaX
                    var resultY: Int = layoutParams.topMargin + y - deltaY
                    resultX = resultX.coerceAtLeast(0)
                    resultY = resultY.coerceAtLeast(0)
                    // The upper clamps run last, so they decide the result when the view is larger
                    // than the screen.
                    resultX = resultX.coerceAtMost(w - width)
                    resultY = resultY.coerceAtMost(h - height)
                    layoutParams.setMargins(
                        resultX,
                        resultY,
                        layoutParams.rightMargin,
                        layoutParams.bottomMargin
                    )
                    setLayoutParams(layoutParams)

                    deltaX = x
                    deltaY = y
                }
            }
        }
        // Consuming every event, including ACTION_DOWN, keeps the following move and up events
        // coming to this view.
        return true
    }
}
