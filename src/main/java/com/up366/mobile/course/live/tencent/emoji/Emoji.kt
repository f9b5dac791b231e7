/*
 * Contract for one emoji: its text, how to build its drawable, a cache key, a placeholder resource
 * id, and a delete-button flag.
 */
package com.up366.mobile.course.live.tencent.emoji

import android.content.Context
import android.graphics.drawable.Drawable

interface Emoji {

    /**
     * 获取Emoji文字
     */
    val emojiText: CharSequence

    /**
     * 获取Emoji缓存的key
     */
    val cacheKey: Any

    /**
     * 获取Emoji资源
     */
    val res: Any
    fun getDrawable(context: Context): Drawable

    /**
     * 获取Emoji占位图
     */
    val defaultResId: Int

    /**
     * 是否是删除按钮
     */
    val isDeleteIcon: Boolean
}
