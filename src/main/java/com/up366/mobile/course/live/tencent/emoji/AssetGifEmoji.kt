/*
 * Wraps a GIF from the app's assets as an Emoji whose drawable animates via GifDrawable inside a
 * ProxyDrawable; the asset name serves as both resource and cache key.
 */
package com.up366.mobile.course.live.tencent.emoji

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.welrenor.x.spedit.gif.drawable.ProxyDrawable
import com.up366.mobile.R
import java.io.IOException
import pl.droidsonroids.gif.GifDrawable

class AssetGifEmoji(private val emojiAssetName: String, override val emojiText: String) : Emoji {


    override fun getDrawable(context: Context): Drawable {
        return try {
            // A new GifDrawable is decoded on every call; nothing in this class keeps the result.
            ProxyDrawable(GifDrawable(context.resources.assets, emojiAssetName))
        } catch (e: IOException) {
            e.printStackTrace()
            // The !! requires the warning placeholder to resolve, else this throws instead of
            // falling back.
            ContextCompat.getDrawable(context, defaultResId)!!
        }
    }

    override val res: Any
        get() = emojiAssetName

    override val isDeleteIcon: Boolean
        get() = false

    override val defaultResId: Int
        get() = R.drawable.icon_warning

    override val cacheKey: Any
        get() = emojiAssetName
}
