/*
 * Holds shared constants for user roles, string keys, beauty styles, RTC and live video bitrates
 * and the video frame rate, along with two stateless helpers. One helper guesses whether the soft
 * keyboard is showing from window geometry, and the other formats a millisecond timestamp as text.
 */
package com.up366.live.utils

import android.app.Activity
import android.graphics.Rect
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Constant {

    /**
     * Kept as a var with JvmField so Java code sees it as a plain static field, which any code can
     * reassign at runtime.
     */
    @JvmField
    var SDKAPPID = 1400451123

    /**
     * 老师身份
     */
    const val TEACHER = 1

    /**
     * 学生身份
     */
    const val STUDENT = 2
    /**
     * 老师助手身份
     */
    const val TEACHER_HELP = 3
    const val PARENT = 4
    const val LIVE_ID = "live_id"
    const val USER_ID = "user_id"
    const val USER_NAME = "user_name"


    //美颜
    const val BEAUTY_STYLE_SMOOTH = 0
    const val BEAUTY_STYLE_NATURE = 1

    //RTC视频码率
    const val RTC_VIDEO_BITRATE = 550
    //RTC视频帧率
    const val VIDEO_FPS = 15

    //直播视频清晰度 对应分辨率
    const val LIVE_720_1280_VIDEO_BITRATE = 1500 //超清
    const val LIVE_540_960_VIDEO_BITRATE = 1200 //高清
    const val LIVE_360_640_VIDEO_BITRATE = 900 //标清
    const val LIVE_270_480_VIDEO_BITRATE = 400 //流畅
    const val LIVE_320_180_VIDEO_BITRATE = 250 //极速

    /**
     * Subtracts the status bar and navigation bar heights from the decor view height and reports
     * the keyboard as shown when the visible frame's bottom lies above that. For example, a 2400
     * px decor with an 80 px status bar and a 120 px navigation bar gives 2200, so a visible
     * bottom of 1400 returns true. A dimen that is not found keeps that bar's height at 0.
     */
    fun isSoftShowing(activity: Activity): Boolean {
        val window = activity.window
        val screenHeight = window.decorView.height
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        //获取状态栏和导航栏高度
        val resources = activity.resources
        val statusBarResourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val bottomBarResourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        var statusBarheight = 0
        var bottomBarHeight = 0
        if (statusBarResourceId > 0) statusBarheight = resources.getDimensionPixelSize(statusBarResourceId)
        if (bottomBarResourceId > 0) bottomBarHeight = resources.getDimensionPixelSize(bottomBarResourceId)

        //可见区域底部低于去掉状态栏和导航栏后的高度时，认为键盘已显示
        return screenHeight - statusBarheight - bottomBarHeight > rect.bottom

    }

    /**
     * JvmOverloads also generates a Java overload that takes only the milliseconds and uses the
     * default "HH:mm:ss" pattern.
     */
    @JvmOverloads
    fun formatTime(milliSeconds: Long, pattern: String = "HH:mm:ss"): String {
        // A new formatter is built on each call and uses the device's default time zone, so 0 ms
        // prints as midnight only in UTC. Locale.ENGLISH fixes how the pattern text is rendered.
        val format = SimpleDateFormat(pattern, Locale.ENGLISH)
        val date = Date(milliSeconds)
        return format.format(date)
    }


}
