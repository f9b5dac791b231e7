/*
 * Builds the exercise header row, which holds a chapter-audio button, a line of page numbers
 * rendered from HTML, and an end icon, and rebuilds it from scratch on every setPage. setTotal and
 * setChapterListener must be called before setPage, because the row reads total and binds the
 * current listener only at build time. setPage takes a zero-based page. Index total, one past the
 * last question, selects the end icon.
 */
package com.up366.mobile.book.studyviews.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.up366.common.DpUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.V1ExerciseHeadPagerViewLayoutBinding;

public class V1ExerciseHeadPagerView extends FrameLayout {


    private V1ExerciseHeadPagerViewLayoutBinding binding;
    //data relate
    private int total;
    private int page;
    /**
     * Read only when the row is rebuilt; setting it later does not affect the button already
     * shown.
     */
    private OnClickListener chapterListener;

    public V1ExerciseHeadPagerView(Context context) {
        this(context, null);
    }

    public V1ExerciseHeadPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V1ExerciseHeadPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            inflate(context, R.layout.v1_exercise_head_pager_view_layout, this);
            return;
        }
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.v1_exercise_head_pager_view_layout, this, true);
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPage(int page) {
        this.page = page;
        initCircleLayout(page);
    }

    /**
     * Clears the layout and adds the chapter button, then one TextView for all page numbers, then
     * the end icon.
     */
    private void initCircleLayout(int page) {
        int pageCount = total;
        ViewGroup headCircleLayout = binding.exerciseHeadCircleLayout;
        headCircleLayout.removeAllViews();

        ImageView bigAudio = new ImageView(getContext());
        bigAudio.setBackgroundResource(R.drawable.zuoti_zhangjiebofang_btn);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpUtilsUp.dp2px(30), DpUtilsUp.dp2px(30));
        bigAudio.setLayoutParams(params);
        bigAudio.setId(R.id.exercise_big_audio);
        ViewUtil.bindOnClickListener(bigAudio, chapterListener);
        headCircleLayout.addView(bigAudio);

        int start = 0, end = 0;
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        StringBuilder builder = new StringBuilder();
        builder.append("&nbsp;");

        // Converts the zero-based page to the one-based labels used below.
        page += 1;

        // Up to 11 pages are all listed; from 12 on, a window of numbers is shown with page 1, and
        // the last page unless the window already ends there.
        if (pageCount < 12) {
            for (int i = 0; i < pageCount; i++) {
                addTextPage(String.valueOf(i + 1), page == i + 1, builder);
            }
        }
        if (pageCount > 11) {
            addTextPage(String.valueOf(1), page == 1, builder);
            // The window holds labels start+1 to end, seven numbers in each case. With 20 pages:
            // page 3 shows 2 to 8, then "…" and 20. Page 10 shows "…", 7 to 13, "…" and 20. Page
            // 18 shows "…" and 13 to 20, with no trailing ellipsis.
            if (page < 7) {
                start = 1;
                end = 8;
            } else if (page > 6 && page < pageCount - 4) {
                start = page - 4;
                end = page + 3;
            } else {
                start = pageCount - 8;
                end = pageCount;
            }
            if (start != 1) {
                addTextPage("…", false, builder);
            }

            for (int i = start; i < end; i++) {
                addTextPage(String.valueOf(i + 1), page == i + 1, builder);
            }

            if (end != pageCount) {
                addTextPage("…", false, builder);
                addTextPage(String.valueOf(pageCount), page == pageCount, builder);
            }
            builder.append("&nbsp;");
        }

        TextView text = new TextView(getContext());
        text.setText(Html.fromHtml(builder.toString()));
        text.setLayoutParams(params);
        text.setTextSize(12);
        headCircleLayout.addView(text);

        ImageView gameOver = new ImageView(getContext());
        gameOver.setBackgroundResource(R.drawable.yzb);
        // Selected when the zero-based page equals total, the position after the last question.
        if (page == pageCount + 1) {
            gameOver.setBackgroundResource(R.drawable.yzb_sel);
        }
        params = new LinearLayout.LayoutParams(DpUtilsUp.dp2px(20), DpUtilsUp.dp2px(20));
        gameOver.setLayoutParams(params);
        headCircleLayout.addView(gameOver);
    }

    /**
     * Appends one label padded with non-breaking spaces: the selected label in blue and enlarged
     * twice with big tags, the others in gray.
     */
    private void addTextPage(String page, boolean sel, StringBuilder builder) {
        builder.append("&nbsp;&nbsp;<font color=\"");
        if (sel) {
            builder.append("#2b95e6");
            builder.append("\">");
            builder.append("<big><big>".concat(page).concat("</big></big>"));
        } else {
            builder.append("#c4c4c4");
            builder.append("\">");
            builder.append(page);
        }
        builder.append("</font>&nbsp;&nbsp;");
    }

    public void setChapterListener(OnClickListener chapterListener) {
        this.chapterListener = chapterListener;
    }
}
