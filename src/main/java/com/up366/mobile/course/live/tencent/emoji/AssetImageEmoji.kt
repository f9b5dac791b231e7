/*
 * Wraps a static image from the app's assets as an Emoji, decoding it on each getDrawable call; a
 * missing asset is logged and replaced by the warning placeholder.
 */
package com.up366.mobile.course.live.tencent.emoji

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.up366.common.log.Logger
import com.up366.mobile.R
import java.io.IOException

class AssetImageEmoji(private val emojiAssetName: String, override val emojiText: String) : Emoji {

    override val res: Any
        get() = emojiAssetName

    override val isDeleteIcon: Boolean
        get() = false

    override val defaultResId: Int
        get() = R.drawable.icon_warning

    override val cacheKey: Any
        get() = emojiAssetName

    override fun getDrawable(context: Context): Drawable {
        return try {
            // use closes the asset stream after decoding, even when decoding throws.
            context.assets.open(emojiAssetName).use { Drawable.createFromStream(it, null) }
        } catch (e: IOException) {
            Logger.error("AssetImageEmoji getDrawable assets no $emojiAssetName")
            ContextCompat.getDrawable(context, defaultResId)!!
        }
    }
}
