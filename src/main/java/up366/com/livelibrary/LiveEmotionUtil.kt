/*
 * Turns chat text into a spannable string in which emotion shortcuts become animated GIF image
 * spans. initEmotion fills the shared emotionMap once from an XML asset, and handlerMsg relies on
 * that map being loaded first. handlerMsg finds every occurrence of each known shortcut and orders
 * the matches by start index. It then stitches the plain text between matches together with spans
 * built by createImageSpan. If no shortcut is found, the message comes back unchanged.
 */
package up366.com.livelibrary

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import com.welrenor.x.spedit.gif.drawable.ProxyDrawable
import com.welrenor.x.spedit.gif.span.GifIsoheightImageSpan
import com.up366.common.log.Logger
import java.io.IOException
import java.util.TreeMap
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.xml.sax.SAXException
import pl.droidsonroids.gif.GifDrawable

object LiveEmotionUtil {
    /**
     * Maps shortcut text to emotion id and is shared process-wide, so every later handlerMsg call
     * reads it.
     */
    val emotionMap: MutableMap<String, String> = mutableMapOf()

    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    fun initEmotion(context: Context) {
        // A non-empty map counts as already loaded, so repeated calls skip parsing.
        if (emotionMap.isNotEmpty()) return

        val factory = DocumentBuilderFactory.newInstance()
        val documentBuilder = factory.newDocumentBuilder()
        val document = context.assets.open("emotion.xml").use { documentBuilder.parse(it) }
        val list = document.getElementsByTagName("Item")
        for (i in 0 until list.length) {
            val item = list.item(i)
            val attributes = item.attributes
            val value = attributes.getNamedItem("id").nodeValue
            val key = attributes.getNamedItem("shortcut").nodeValue
            // If two items share a shortcut, the later item's id overwrites the earlier one.
            emotionMap[key] = value
        }
    }

    fun handlerMsg(msg: String, context: Context): SpannableString {
        val containsKeyMap: MutableMap<String, String> = mutableMapOf()

        emotionMap.entries.forEach {
            if (msg.contains(it.key) && !containsKeyMap.keys.contains(it.key)) {
                containsKeyMap[it.key] = it.value
            }
        }
        if (containsKeyMap.isEmpty()) {
            return SpannableString(msg)
        }
        // Keyed by start index, so iteration follows message order; when shortcuts start at the
        // same index, the length written last is kept.
        val keyIndexLength = TreeMap<Int,Int>{ o1, o2 -> o1.compareTo(o2) }
        containsKeyMap.keys.forEach {
            var end = true

            var fromIndex = 0
            while (end) {
                val indexOf = msg.indexOf(it, fromIndex)
                if (indexOf != -1) {
                    keyIndexLength[indexOf] = it.length
                    // Searching resumes after the match, so overlapping hits of one shortcut are
                    // skipped, e.g. "aa" in "aaa" is found only at 0.
                    fromIndex = indexOf + it.length
                } else {
                    end = false
                }
            }
        }

        val resultBuilder = SpannableStringBuilder()

        //lastLength 上一次查找到的表情结束位置，用于根据每个表情位置拼装表情消息
        var lastLength = 0
        keyIndexLength.entries.forEach {
            // Skips matches that start inside an emitted emotion, e.g. after a match at 2 with
            // length 3 sets lastLength to 5, a match at 3 is dropped.
            if (it.key < lastLength) return@forEach
            if (it.key == 0) {
                createImageSpan(context, msg, 0, it.value, resultBuilder)
                lastLength = it.value
                return@forEach
            }
            when (lastLength) {
                0 -> {
                    val substring = msg.substring(0, it.key)
                    resultBuilder.append(substring)
                    createImageSpan(context, msg, it.key, it.value, resultBuilder)
                    lastLength = it.key + it.value

                }
                // The emotion directly follows the previous one, so no text lies between them.
                it.key -> {
                    createImageSpan(context, msg, it.key, it.value, resultBuilder)
                    lastLength += it.value

                }
                else -> {
                    // Appends the gap text, e.g. with lastLength 5 and a match at 8, characters 5
                    // to 7.
                    val substring = msg.substring(lastLength, it.key)
                    resultBuilder.append(substring)
                    createImageSpan(context, msg, it.key, it.value, resultBuilder)
                    lastLength = it.key + it.value

                }
            }
        }
        //结尾的非表情文本
        // Text after the end of the last emitted emotion is appended as plain text.
        if (lastLength != msg.length) {
            val substring = msg.substring(lastLength, msg.length)
            resultBuilder.append(substring)
        }
        return SpannableString(resultBuilder)
    }


    private fun createImageSpan(
        context: Context,
        msg: String,
        index: Int,
        length: Int,
        resultBuilder: SpannableStringBuilder
    ) {
        val emotionKey = msg.substring(index, index + length)
        val value = emotionMap[emotionKey]
        value?.let {
            try {
                val gifDrawable = GifDrawable(context.assets, "emotion/Emotion${value}.gif")

                val gifIsoHeightImageSpan = GifIsoheightImageSpan(ProxyDrawable(gifDrawable))
                // The two-character placeholder carries the span, so the output length differs
                // from msg.
                resultBuilder.append("ss", gifIsoHeightImageSpan, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: IOException) {
                // On a load failure nothing is appended, so that shortcut disappears from the
                // output.
                Logger.error("LiveEmotionUtil load gifDrawable error ${value} msg=${e.message}")
            }
        }
    }
}
