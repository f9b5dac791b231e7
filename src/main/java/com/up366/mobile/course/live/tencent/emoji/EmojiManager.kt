package com.up366.mobile.course.live.tencent.emoji

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import com.welrenor.x.spedit.gif.span.GifIsoheightImageSpan
import java.util.regex.Pattern
import javax.xml.parsers.DocumentBuilderFactory

/**
 * The live chat's emoji set: the app's emotion assets (emotion.xml lists each Item's id and
 * shortcut text; its GIF is emotion/Emotion<id>.gif), the GIF drawables by cache key, and the
 * emoji spans a message's text gets.
 */
object EmojiManager {
    private val emojis = mutableListOf<Emoji>()
    private val emojiByText = mutableMapOf<String, Emoji>()
    private val drawables = mutableMapOf<Any, Drawable>()
    private var pattern: Pattern? = null

    /**
     * Loads the set on the first call; every call hands the whole set, as one group, to callback.
     */
    @Synchronized
    fun init(context: Context, callback: ((List<Emoji>) -> Unit)?) {
        if (emojis.isEmpty()) {
            val document = context.assets.open("emotion.xml").use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }
            val items = document.getElementsByTagName("Item")
            for (i in 0 until items.length) {
                val attributes = items.item(i).attributes
                val emoji = AssetGifEmoji("emotion/Emotion${attributes.getNamedItem("id").nodeValue}.gif",
                    attributes.getNamedItem("shortcut").nodeValue)
                emojis.add(emoji)
                emojiByText[emoji.emojiText.toString()] = emoji
            }
            // Longer shortcuts first, so one that contains another is matched whole.
            pattern = Pattern.compile(emojiByText.keys.sortedByDescending { it.length }.joinToString("|") { Pattern.quote(it) })
        }
        callback?.invoke(emojis)
    }

    /**
     * The text with each emoji shortcut in it shown as its GIF; the text itself is unchanged. Before
     * the set is loaded the text comes back as it is.
     */
    fun getSpannableByPattern(context: Context, text: String): CharSequence {
        val p = pattern ?: return text
        val spannable = SpannableString(text)
        val matcher = p.matcher(text)
        while (matcher.find()) {
            val emoji = emojiByText[matcher.group()] ?: continue
            spannable.setSpan(GifIsoheightImageSpan(getDrawableByEmoji(context, emoji)),
                matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * One drawable per cache key, made on first use.
     */
    @Synchronized
    fun getDrawableByEmoji(context: Context, emoji: Emoji): Drawable {
        return drawables.getOrPut(emoji.cacheKey) { emoji.getDrawable(context) }
    }
}
