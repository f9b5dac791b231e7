/*
 * Splits each added emoji group into pages of PAGE_SIZE and appends them to one list that the
 * pager's adapter serves. Pages from later groups follow earlier ones, and none are ever removed.
 * Each page is built when the pager asks for it, as a GridView of COLUMNS columns with one image
 * cell per emoji. A tap looks up listener at tap time, so a listener set after the pages were
 * built still receives it.
 */
package com.up366.mobile.course.live.tencent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.up366.mobile.course.live.tencent.emoji.Emoji

/**
 * The emoji panel's pages: each group's emojis in grids of 3 rows by 7, one grid a page, group
 * after group. A tap on an emoji goes to listener.
 */
class EmojiconPagerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    /**
     * Each entry is one page's emojis, at most PAGE_SIZE long.
     */
    private val pages = mutableListOf<List<Emoji>>()
    var listener: ((Emoji) -> Unit)? = null

    init {
        adapter = object : PagerAdapter() {
            override fun getCount(): Int = pages.size

            // instantiateItem returns the grid itself as the page key, so identity comparison is
            // enough here.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val grid = createPage(pages[position])
                container.addView(grid)
                return grid
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
    }

    fun addGroup(group: List<Emoji>) {
        // chunked makes full pages and a short last one: a group of 50 gives pages of 21, 21 and
        // 8, and an empty group adds no page.
        group.chunked(PAGE_SIZE).forEach { pages.add(it) }
        // Without this call the pager keeps its old page count and does not show the new pages.
        adapter?.notifyDataSetChanged()
    }

    private fun createPage(emojis: List<Emoji>): GridView {
        val grid = GridView(context)
        grid.numColumns = COLUMNS
        grid.adapter = object : BaseAdapter() {
            override fun getCount(): Int = emojis.size

            override fun getItem(position: Int): Any = emojis[position]

            override fun getItemId(position: Int): Long = position.toLong()

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled ImageView is reused as it is. Only a new one gets the 36 dp size, for
                // example 108 pixels at density 3.
                val image = convertView as? ImageView ?: ImageView(context).apply {
                    val size = (36 * resources.displayMetrics.density).toInt()
                    layoutParams = ViewGroup.LayoutParams(size, size)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }
                image.setImageDrawable(emojis[position].getDrawable(context))
                return image
            }
        }
        // The listener receives the emoji from this page's own list, so position needs no offset
        // for earlier pages.
        grid.setOnItemClickListener { _, _, position, _ -> listener?.invoke(emojis[position]) }
        return grid
    }

    companion object {
        private const val COLUMNS = 7
        /**
         * 7 * 3 = 21 emojis per page.
         */
        private const val PAGE_SIZE = COLUMNS * 3
    }
}
