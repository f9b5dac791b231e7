/*
 * Shows the verification step: the user picks exactly three classmates from a three-column grid of
 * names, and the names are checked on the server. The names come from the intent's
 * "classMateNames" JSON, and each page load rebuilds nameInfos as fresh AccountUserInfo objects.
 * Each tap recounts the checked entries, updates which entries are selectable and whether the next
 * button is enabled, then refreshes the list. Pressing next sends the checked names to the
 * verification call. On success the returned users are stored in the intent and the success page
 * opens; in every case all selections are cleared afterwards.
 */
package com.up366.mobile.user.account.find;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.up366.common.DpUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5ListViewDataController;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.AccountUserInfo;
import com.up366.mobile.common.utils.SpannableStringBuilderUtil;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.views.AccountValidClassmatesItemView;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.databinding.AccountFindActivityValidClassmatesLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class PageValidClassmates {
    private final Activity activity;
    private final AccountFindActivityValidClassmatesLayoutBinding validClassmatesBinding;
    private Adapter adapter;
    private USV5ListViewDataController<AccountUserInfo> controller;

    private final String cityId;
    private final String cityName;
    private final String organId;
    private final String organName;
    private final String realName;
    private final String classList;
    private final String classId;
    private final String classMateNames;
    private List<AccountUserInfo> nameInfos = new ArrayList<>();

    public PageValidClassmates(Activity activity,
                               FrameLayout contentView,
                               CollapsingToolbarLayout collapsingToolbarLayout,
                               AppBarLayout appBar,
                               TextView indexTxt) {
        this.activity = activity;
        Intent intent = activity.getIntent();
        cityId = intent.getStringExtra("cityId");
        cityName = intent.getStringExtra("cityName");
        organId = intent.getStringExtra("organId");
        organName = intent.getStringExtra("organName");
        realName = intent.getStringExtra("realName");
        classList = intent.getStringExtra("classList");
        classId = intent.getStringExtra("classId");
        classMateNames = intent.getStringExtra("classMateNames");

        // The step number depends on whether a class list came through the intent: with no list
        // this page is step 03, otherwise 04.
        collapsingToolbarLayout.setTitle("验证三位同学姓名");
        SpannableStringBuilderUtil builder = new SpannableStringBuilderUtil();
        if (StringUtils.isEmptyOrNull(classList)) {
            builder.append("03");
        } else {
            builder.append("04");
        }
        builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c1)));
        CharSequence page = builder.append("/04").build();
        indexTxt.setText(page);
        this.validClassmatesBinding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.account_find_activity_valid_classmates_layout, contentView, true);
        // Aligns the expanded toolbar title with the left padding of this page's root view.
        collapsingToolbarLayout.setExpandedTitleMarginStart(validClassmatesBinding.getRoot().getPaddingLeft());
        this.initView(activity, appBar);
        this.initController();
    }

    private void initView(Activity activity, AppBarLayout appBar) {
        adapter = new Adapter();
        // The three-column span here must match the `% 3` checks in the item decoration below.
        this.validClassmatesBinding.recycleView.setLayoutManager(new GridLayoutManager(activity, 3));
        int space = DpUtilsUp.dp2px(6.0f);
        this.validClassmatesBinding.recycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int left = space, right = space;
                if (parent.getChildLayoutPosition(view) % 3 == 0) {
                    left = 0;
                }
                if (parent.getChildLayoutPosition(view) % 3 == 2) {
                    right = 0;
                }
                outRect.set(left, space, right, space);
            }
        });
        this.validClassmatesBinding.recycleView.setAdapter(adapter);
        // The button is disabled while the request runs so it can't be sent twice.
        this.validClassmatesBinding.btnNext.setOnClickListener(v -> {
            String names = getCheckedNames();
            this.validClassmatesBinding.btnNext.setEnabled(false);
            ToastPopupUtil.showLoading(activity, "正在加载");
            // Whatever the outcome, every entry is unchecked, the list is redrawn and
            // refreshBtnState runs. With zero checked, the button stays disabled until three names
            // are picked again.
            Auth.mgr().fetchAccountUserVerify(this.classId, this.realName, names, (resp, result) -> {
                for (AccountUserInfo info : nameInfos) {
                    info.setChecked(false);
                }
                controller.refresh();
                refreshBtnState();
                if (resp.isError()) {
                    // Response code 2 gets a fixed message asking the user to choose the three
                    // classmates again; any other error shows the response's own info.
                    if (resp.getCode() == 2) {
                        ToastPopupUtil.showInfo(activity, "验证失败:请重新选择你的三位同学！");
                    } else {
                        ToastPopupUtil.showInfo(activity, resp);
                    }
                } else {
                    ToastPopupUtil.dismiss(activity);
                    // The result is stored as JSON in the intent for the success page to read.
                    activity.getIntent().putExtra("userList", JSON.toJSONString(result));
                    AccountFindActivity.openPage(activity, AccountFindActivity.PAGE_FIND_SUCCESS);
                }
            });
        });
        // Runs before initController fills nameInfos, so it sees an empty list and disables the
        // button.
        refreshBtnState();
    }

    private void initController() {
        this.controller = new USV5ListViewDataController<>(activity);
        // The names come only from the intent, with no web loader. Each load replaces nameInfos
        // with new objects, so any earlier checked state is dropped.
        this.controller.setLocalLoader(() -> {
            List<String> list = JSON.parseArray(this.classMateNames, String.class);
            nameInfos = new ArrayList<>();
            for (String name : list) {
                AccountUserInfo info = new AccountUserInfo();
                info.setRealname(name);
                nameInfos.add(info);
            }
            this.controller.onLoadLocalData(nameInfos);
        });
        this.controller.setDataView((list, datas) -> {
            for (AccountUserInfo info : list) {
                datas.add(new BaseRecyclerAdapter.DataHolder(Adapter.TYPE_CONTENT, info));
            }
        });
        this.controller.setAdapter(adapter);
        this.controller.setEnable(true);
    }

    private class Adapter extends USV5RecyclerAdapter {
        public static final int TYPE_CONTENT = 1;
        /**
         * Runs after a tap on an entry. If more than three entries are now checked, the tapped
         * entry is unchecked again, then button state and row enablement are recalculated and the
         * list redrawn.
         */
        private ICallbackCodeInfoObj<AccountUserInfo> userClickListener = (code, info, obj) -> {
            if (getCheckCount() > 3) {
                obj.setChecked(false);
            }
            refreshBtnState();
            controller.refresh();
        };
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_CONTENT:
                    return new BaseRecyclerAdapter.BaseViewHolder(new AccountValidClassmatesItemView(parent.getContext()));
            }
            return defaultHandler(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BaseRecyclerAdapter.DataHolder data = datas.get(position);
            int viewType = data.viewType;
            switch (viewType) {
                case TYPE_CONTENT:
                    ((AccountValidClassmatesItemView) holder.itemView).setData((AccountUserInfo) data.o, userClickListener);
                    break;
                default:
                    defaultHandler(holder, position);
                    break;
            }
        }
    }

    /**
     * Below three checked, the button is disabled and every entry can be tapped. At three or more,
     * the button is enabled and only checked entries stay enabled, so the user can only uncheck
     * until the count drops. For example, with A, B and C checked out of six names, only A, B and
     * C remain tappable.
     */
    private void refreshBtnState() {
        int checkCount = getCheckCount();
        if (checkCount < 3) {
            validClassmatesBinding.btnNext.setEnabled(false);
            for (AccountUserInfo nameInfo : nameInfos) {
                nameInfo.setCheckedEnable(true);
            }
        } else {
            validClassmatesBinding.btnNext.setEnabled(true);
            for (AccountUserInfo nameInfo : nameInfos) {
                if (nameInfo.isChecked()) {
                    nameInfo.setCheckedEnable(true);
                } else {
                    nameInfo.setCheckedEnable(false);
                }
            }
        }
    }

    private int getCheckCount() {
        int checkCount = 0;
        for (AccountUserInfo nameInfo : nameInfos) {
            if (nameInfo.isChecked()) {
                checkCount++;
            }
        }
        return checkCount;
    }

    /**
     * Joins the checked names in list order with commas, for example "A,B,C", as the names
     * argument of the verification request.
     */
    private String getCheckedNames() {
        List<String> names = new ArrayList<>();
        for (AccountUserInfo nameInfo : nameInfos) {
            if (nameInfo.isChecked()) {
                names.add(nameInfo.getRealname());
            }
        }
        return StringUtils.join(names, ",");
    }
}
