/*
 * A line of text with a tappable "重新查找" link after a question; tapping the link records an
 * analytics event and then forwards the click to the caller's listener.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.utils.SpannableStringBuilderUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.databinding.AccountUserinfoReFindItemViewLayoutBinding;

public class AccountUserInfoItemReFindView extends FrameLayout {

    private final AccountUserinfoReFindItemViewLayoutBinding binding;

    public AccountUserInfoItemReFindView(Context context) {
        this(context, null);
    }

    public AccountUserInfoItemReFindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountUserInfoItemReFindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.account_userinfo_re_find_item_view_layout, this, true);
    }

    public void setData(View.OnClickListener clickListener) {
        CharSequence text = new SpannableStringBuilderUtil()
                .append("这不是我的账号？")
                .append("重新查找")
                .setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The event is recorded before the caller's listener runs.
                        Up366AppMonitor.onEvent(CustomEvent.登录页_如何获取);
                        clickListener.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Uses the TextView's own link color rather than a fixed one.
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);    //去除超链接的下划线
                    }
                })
                .build();
        binding.reFind.setText(text);
        // Without LinkMovementMethod the ClickableSpan gets no taps; the text shows but onClick
        // never runs.
        binding.reFind.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
