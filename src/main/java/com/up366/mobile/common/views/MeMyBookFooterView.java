/*
 * Footer that shows a prompt with an add link. Tapping the text calls the listener handed to
 * setOnClickListener, then opens the add-teaching-class page 250 ms later on the main thread.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.SpannableStringBuilderUtil;
import com.up366.mobile.databinding.MeMyBookSelectorFooterViewBinding;
import com.up366.mobile.me.teacherclass.MeAddTeachingClassActivity;

public class MeMyBookFooterView extends LinearLayout {
    private View.OnClickListener listener;
    private final MeMyBookSelectorFooterViewBinding binding;

    public MeMyBookFooterView(Context context) {
        super(context);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.me_my_book_selector_footer_view, this, true);
        SpannableStringBuilder builder = new SpannableStringBuilderUtil()
                .append("以前没有我想要进入的班级？")
                .append("点击添加").setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }
                })
                .build();
        binding.footerText.setText(builder);
        // The stored listener is called without a null check, so setOnClickListener must be called
        // before the text can be tapped.
        binding.footerText.setOnClickListener(v -> {
            listener.onClick(v);
            TaskUtils.postMainTaskDelay(250, () -> {
                MeAddTeachingClassActivity.openPage(context);
            });
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.listener = l;
    }
}
