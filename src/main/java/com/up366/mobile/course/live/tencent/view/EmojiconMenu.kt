/*
 * Inflates an EmojiconPagerView and a page indicator from one layout and keeps the indicator in
 * step with the pager. Added groups go to the pager, then the indicator's total and current dot
 * are refreshed. Taps reach the caller through the listener handed on to the pager.
 */
package com.up366.mobile.course.live.tencent.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import com.up366.mobile.R
import com.up366.mobile.course.live.tencent.emoji.Emoji
import com.up366.mobile.databinding.CommonEmojWidgetEmojiconBinding

/**
 * The chat's emoji panel: the emoji pages with a dot for each page under them.
 */
class EmojiconMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val binding: CommonEmojWidgetEmojiconBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.common_emoj_widget_emojicon, this, true)

    /**
     * Swiping changes the page, and this listener moves the dot to match.
     */
    init {
        binding.pagerView.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                binding.indicatorView.setCurIndex(position)
            }
        })
    }

    fun addEmojiconGroup(group: List<Emoji>) {
        binding.pagerView.addGroup(group)
        // The count is read after addGroup, so it includes the new pages; a missing adapter gives
        // 0.
        binding.indicatorView.setTotal(binding.pagerView.adapter?.count ?: 0)
        binding.indicatorView.setCurIndex(binding.pagerView.currentItem)
    }

    fun showIndexPager(index: Int) {
        // Setting currentItem fires onPageSelected only when the page actually changes, so the
        // explicit call below also sets the dot when index is already current.
        binding.pagerView.currentItem = index
        binding.indicatorView.setCurIndex(index)
    }

    fun setListener(listener: (Emoji) -> Unit) {
        binding.pagerView.listener = listener
    }
}
