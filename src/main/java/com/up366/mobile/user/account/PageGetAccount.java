/*
 * Builds the how-to-get-an-account page inside the activity's content container. It sets the
 * toolbar title, inflates its layout, and fills two text views with clickable phrases. One phrase
 * opens the account finder at the city-selection step and the other opens phone-number
 * registration. Each logs an analytics event first.
 */
package com.up366.mobile.user.account;

import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;

import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.utils.SpannableStringBuilderUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.databinding.AccountActivityGetAccountLayoutBinding;
import com.up366.mobile.user.account.find.AccountFindActivity;
import com.up366.mobile.user.account.register.AccountRegisterActivity;

public class PageGetAccount {
    private AccountActivityGetAccountLayoutBinding binding;

    public PageGetAccount(AccountActivity activity, NestedScrollView content, CollapsingToolbarLayout toolbarLayout) {
        toolbarLayout.setTitle("如何获取账号？");
        binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.account_activity_get_account_layout, content, true);
        // LinkMovementMethod is what routes taps to ClickableSpan.onClick; without it the spans
        // are drawn but ignore clicks.
        binding.text1.setMovementMethod(LinkMovementMethod.getInstance());
        binding.text2.setMovementMethod(LinkMovementMethod.getInstance());
        binding.text1.setText(new SpannableStringBuilderUtil().append("老师会给同学们发放账号，如果还没有接收到账号请尝试")
                .append("点此查找").setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Up366AppMonitor.onEvent(CustomEvent.登录页_如何获取);
                        AccountFindActivity.openPage(activity, AccountFindActivity.PAGE_SELECT_CITY);
                    }
                }).build());

        binding.text2.setText(new SpannableStringBuilderUtil().append("您可以采用")
                .append("手机号注册").setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Disabling text2 for 1000 ms stops rapid repeated taps from opening
                        // registration twice. The delayed main-thread task then re-enables it.
                        binding.text2.setEnabled(false);
                        TaskUtils.postMainTaskDelay(1000L, () -> binding.text2.setEnabled(true));
                        Up366AppMonitor.onEvent(CustomEvent.登录页_手机号注册);
                        AccountRegisterActivity.open(activity);
                    }
                })
                .append("账号").build());
    }
}
