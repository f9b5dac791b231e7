/*
 * Page object that inflates its views into the given container and keeps its inputs in the hosting
 * activity's intent. It reads the school's id and name, and writes the name, the class list or the
 * chosen class for the pages opened after it. The next button is enabled only while the trimmed
 * name is non-empty, and both the button and the keyboard's action run next. One loading popup
 * covers both requests in the single-class path and is dismissed before each page change. On an
 * error, the response's info is shown and no page opens.
 */
package com.up366.mobile.user.account.find;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.AccountClassInfo;
import com.up366.mobile.common.utils.SpannableStringBuilderUtil;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.databinding.AccountFindActivityValidRealNameLayoutBinding;

import java.util.List;

/**
 * Real-name step, shown as "02/04". The name is looked up in the classes of the chosen school:
 * several classes lead to class selection (page 3) with "classList", one class straight to the
 * classmates check (page 5), as class selection would, and none to the "not found" page (4).
 */
public class PageValidUserRealName {
    private final Activity activity;
    private final AccountFindActivityValidRealNameLayoutBinding binding;
    private final String organId;

    public PageValidUserRealName(Activity activity,
                                 FrameLayout content,
                                 CollapsingToolbarLayout toolbarLayout,
                                 AppBarLayout appBar,
                                 TextView pager) {
        this.activity = activity;
        Intent intent = activity.getIntent();
        organId = intent.getStringExtra("organId");
        toolbarLayout.setTitle("输入你的真实姓名");
        // Only "02" gets color c1; "/04" keeps the text view's own color.
        CharSequence pageText = new SpannableStringBuilderUtil()
                .append("02")
                .setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c1)))
                .append("/04")
                .build();
        pager.setText(pageText);
        binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.account_find_activity_valid_real_name_layout, content, true);
        toolbarLayout.setExpandedTitleMarginStart(binding.edit.getPaddingLeft());
        binding.tip.setText(intent.getStringExtra("organName"));
        binding.btnNext.setEnabled(false);
        binding.edit.setOnChangeListener(view -> binding.btnNext.setEnabled(binding.edit.getTrimText().length() > 0));
        binding.edit.setOnEditActionListener(view -> next());
        binding.btnNext.setOnClickListener(v -> next());
    }

    private void next() {
        String realName = binding.edit.getTrimText();
        // The keyboard action can fire with an empty name even while the button is disabled, so
        // the check is repeated here.
        if (realName.length() == 0) {
            return;
        }
        ToastPopupUtil.showLoading(activity, "正在加载");
        Auth.mgr().fetchAccountClassList(organId, realName, (resp, classes) -> {
            if (resp.isError()) {
                ToastPopupUtil.showInfo(activity, resp);
                return;
            }
            // The name goes into the intent before branching, so whichever page opens next can
            // read it.
            activity.getIntent().putExtra("realName", realName);
            // A null list counts as empty. Example: two classes come back, so the list is stored
            // as JSON under "classList" and page 3 opens; with exactly one class, page 3 is
            // skipped.
            if (classes == null || classes.isEmpty()) {
                ToastPopupUtil.dismiss(activity);
                AccountFindActivity.openPage(activity, AccountFindActivity.PAGE_CAN_NOT_FIND_ACCOUNT);
            } else if (classes.size() > 1) {
                ToastPopupUtil.dismiss(activity);
                activity.getIntent().putExtra("classList", JSON.toJSONString(classes));
                AccountFindActivity.openPage(activity, AccountFindActivity.PAGE_SELECT_CLASS);
            } else {
                // The loading popup stays up here because a second request follows.
                openClassmates(realName, classes);
            }
        });
    }

    private void openClassmates(String realName, List<AccountClassInfo> classes) {
        AccountClassInfo info = classes.get(0);
        Auth.mgr().fetchAccountUserList(info.getClassId(), realName, (resp, names) -> {
            if (resp.isError()) {
                ToastPopupUtil.showInfo(activity, resp);
                return;
            }
            ToastPopupUtil.dismiss(activity);
            // Clears any class list left by an earlier search that found several classes, then
            // stores the single class and the classmate names, the names as JSON.
            activity.getIntent().removeExtra("classList");
            activity.getIntent().putExtra("classId", info.getClassId());
            activity.getIntent().putExtra("className", info.getClassName());
            activity.getIntent().putExtra("classMateNames", JSON.toJSONString(names));
            AccountFindActivity.openPage(activity, AccountFindActivity.PAGE_VALID_CLASSMATES);
        });
    }
}
