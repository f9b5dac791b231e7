/*
 * Footer for a paged list that acts each time it is attached to the window. Using the Data given
 * to setData, it shows an error tip with a retry click, schedules the next page load, or shows the
 * end tip. The page position comes from the pager that the Data constructor derives from the
 * response, and loads go through the list's controller.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.http.Response;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseListViewDataController;
import com.up366.mobile.common.utils.ResponseUtil;
import com.up366.mobile.common.utils.SpannableStringBuilderUtil;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.RefreshUpViewBinding;

public class RefreshUpView extends FrameLayout {
    public static final int PAGE_SIZE_DEFAULT = 10;
    public static final int PAGE_SIZE_DEFAULT_TWO = 20;
    private int pageSize = PAGE_SIZE_DEFAULT;
    private RefreshUpViewBinding b;
    /**
     * Must be set before the view is attached, because onAttachedToWindow is the only place that
     * reads it. A null value or a null response leaves the tips untouched.
     */
    private Data data;

    public RefreshUpView(Context context) {
        this(context, null);
    }

    public RefreshUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        b = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.refresh_up_view,this, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (data == null) {
            return;
        }

        if (data.response == null) {
            return;
        }

        // All three tips are hidden first, so exactly one is shown per attach.
        ViewUtil.gone(b.endTipLayout,b.loadingTip, b.errorTip);
        if (data.response.isError()) {
            ViewUtil.visible(b.errorTip);
            CharSequence hint = new SpannableStringBuilderUtil()
                    .append("加载失败，点击").append("重试")
                    .setSpan(new ForegroundColorSpan(0xFF5C7CFF))
                    .build();
            // The click swaps the error tip for the loading tip before asking the controller for
            // the next page.
            b.errorTip.setOnClickListener(v -> {
                ViewUtil.invisible(b.errorTip);
                ViewUtil.visible(b.loadingTip);
                data.controller.loadNextPageData();
            });
            b.errorTip.setText(hint);
            return;
        }

        // Example: page 2 of 5 shows the loading tip and loads more after 300 ms; page 5 of 5
        // shows the end tip.
        if (data.pager.getCurrentPage() < data.pager.getPageCount()) {
            ViewUtil.visible(b.loadingTip);
            // hashCode gives each footer instance its own task key, the same key
            // onDetachedFromWindow uses.
            TaskUtils.postLazyTaskGlobal("RefreshView-" + hashCode(), 300, () -> data.controller.loadNextPageData());
        } else {
            b.endTipLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Posts an empty task with no delay under the same key as the load task.
        TaskUtils.postLazyTaskGlobal("RefreshView-" + hashCode(), 0, () -> { });
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        Response response;
        BaseListViewDataController controller;
        ResponseUtil.Pager pager;

        public Data(Response response, BaseListViewDataController controller) {
            this.response = response;
            this.controller = controller;
            this.pager = ResponseUtil.getPage(response);
        }
    }
}
