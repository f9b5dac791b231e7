/*
 * Turns the title bar's right-hand text into a statistics button for books with a course, kept
 * hidden until showDashboard is called. A click opens CountActivity with the book passed as an
 * extra, or shows a toast when there is no network.
 */
package com.up366.mobile.book.helper;

import android.content.Intent;
import android.view.View;

import com.up366.common.NetworkUtilsUp;
import com.up366.common.global.GB;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.TitleBarView;
import com.up366.mobile.course.count.CountActivity;

public class CourseCountHelper {
    private final TitleBarView titleBar;

    public CourseCountHelper(TitleBarView titleBar, final BookInfoStudy book) {
        this.titleBar = titleBar;
        if (book.getCourseId() > 0) {
            titleBar.binding.rightText.setText("统计");
            titleBar.binding.rightText.setVisibility(View.GONE);
            ViewUtil.bindOnClickListener(titleBar.binding.rightText, v -> {
                if (!NetworkUtilsUp.isConnected()) {
                    ToastPopupUtil.show(GB.get().getCurrentActivity(), "请先连接网络");
                    return;
                }
                Intent intent = new Intent(v.getContext(), CountActivity.class);
                intent.putExtra("book", book);
                v.getContext().startActivity(intent);
            });
        }
    }

    /**
     * Does not check the course id, so for a book without a course it shows the right text without
     * a label or click handler set here.
     */
    public void showDashboard() {
        titleBar.binding.rightText.setVisibility(View.VISIBLE);
    }
}
