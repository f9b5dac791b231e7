/*
 * Turns chat text into a spannable in which emotion shortcut strings are replaced by animated GIF
 * image spans. initEmotion fills the shared emotionMap from the emotion.xml asset, mapping each
 * shortcut to an id. handlerMsg depends on that map, so until initEmotion runs no shortcut matches
 * and the text comes back unchanged. handlerMsg finds every occurrence of each shortcut and orders
 * them by start index, then rebuilds the text by copying the plain runs and calling
 * createImageSpan. createImageSpan loads emotion/Emotion<id>.gif and appends a placeholder that
 * carries the span.
 */
package com.up366.live.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import com.welrenor.x.spedit.gif.drawable.ProxyDrawable
import com.welrenor.x.spedit.gif.span.GifIsoheightImageSpan
import com.up366.common.log.Logger
import java.io.IOException
import java.util.TreeMap
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.NamedNodeMap
import org.w3c.dom.Node
import pl.droidsonroids.gif.GifDrawable

object LiveEmotionUtil {

    /**
     * Key is the shortcut text and value is the id used in the GIF file name; an Item that repeats
     * a shortcut overwrites the earlier entry.
     */
    val emotionMap: MutableMap<String, String> = mutableMapOf()

    fun initEmotion(context: Context) {
        // Clearing first makes a repeated call replace the map instead of merging into it.
        emotionMap.clear()
        val dbf = DocumentBuilderFactory.newInstance()
        val db: DocumentBuilder = dbf.newDocumentBuilder()
        val `is` = context.assets.open("emotion.xml")
        val doc: Document = `is`.use { db.parse(it) }
        val emotionList = doc.getElementsByTagName("Item")
        var i = 0
        while (i < emotionList.length) {
            val node: Node = emotionList.item(i)
            val emotionNodeAttributes: NamedNodeMap = node.attributes
            // Each Item needs both attributes; if one is absent, getNamedItem returns null and
            // reading nodeValue throws.
            val id: String = emotionNodeAttributes.getNamedItem("id").nodeValue
            val shortcut: String = emotionNodeAttributes.getNamedItem("shortcut").nodeValue
            emotionMap[shortcut] = id
            i++
        }
    }

    fun handlerMsg(msg: String, context: Context): SpannableString {
        val keyMap: MutableMap<String, String> = mutableMapOf()
        for (k in emotionMap.keys) {
            if (msg.contains(k) && !(keyMap.keys.contains(k))) {
                emotionMap[k]?.let { keyMap.put(k, it) }
            }
        }
        // 没有表情
        if (keyMap.isEmpty()) {
            return SpannableString(msg)
        }
        //按照两个相邻表情的index大小从小到大 存放 index=起点 value=表情key的长度
        val keyIndexLength: TreeMap<Int, Int> = TreeMap { key1, key2 -> key1.compareTo(key2) }
        for (key in keyMap.keys) {
            var again = true
            var index = 0
            while (again) {
                // Searching resumes after each match, so one shortcut's occurrences never overlap;
                // for example, "[x][x]" yields indices 0 and 3.
                index = msg.indexOf(key, index)
                if (index != -1) {
                    keyIndexLength[index] = key.length
                    index += key.length
                } else {
                    again = false
                }
            }
        }
        val resultBuilder = SpannableStringBuilder()
        //记录相邻两个表情之间的长度
        var prevEndIndex = 0
        for (keyIndex in keyIndexLength.entries) {
            // A match that starts inside the previous one is skipped.
            if (keyIndex.key < prevEndIndex) continue
            if (keyIndex.key == 0) {
                val start = 0
                val end = start + keyIndex.value
                createImageSpan(context, msg, start, keyIndex.value, resultBuilder)
                prevEndIndex = end
            } else if (prevEndIndex == 0) {
                resultBuilder.append(msg.substring(prevEndIndex, keyIndex.key))
                createImageSpan(context, msg, keyIndex.key, keyIndex.value, resultBuilder)
                prevEndIndex = keyIndex.key + keyIndex.value
            } else if (prevEndIndex != keyIndex.key) {
                resultBuilder.append(msg.substring(prevEndIndex, keyIndex.key))
                createImageSpan(context, msg, keyIndex.key, keyIndex.value, resultBuilder)
                prevEndIndex = keyIndex.key + keyIndex.value
            }//表情位置是连续的 A B C
            else {
                createImageSpan(context, msg, keyIndex.key, keyIndex.value, resultBuilder)
                prevEndIndex += keyIndex.value
            }
        }
        // Text after the end of the last emitted emotion is appended as plain text.
        if (prevEndIndex != msg.length) {
            resultBuilder.append(msg.substring(prevEndIndex, msg.length))
        }
        return SpannableString(resultBuilder)
    }

    /*根据 key 的 index 起点 替换为表情图片*/
    private fun createImageSpan(
        context: Context,
        msg: String,
        start: Int,
        length: Int,
        resultBuilder: SpannableStringBuilder
    ) {
        val end = start + length
        // The key is read back from msg, so it is the same text that was matched against the
        // emotionMap keys.
        val key = msg.substring(start, end)
        val emotionFileName = emotionMap[key]
        if (emotionFileName != null) {
            try {
                val gifDrawable =
                    GifDrawable(context.assets, "emotion/Emotion" + emotionFileName + ".gif")
                val imageSpan = GifIsoheightImageSpan(ProxyDrawable(gifDrawable))
                // The two-character "ss" placeholder carries the span, so offsets in the result
                // differ from those in msg.
                resultBuilder.append("ss", imageSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: IOException) {
                Logger.error("LiveEmotionUtil load gifDrawable error $emotionFileName msg=${e.message}")
            }
        }
    }
}
