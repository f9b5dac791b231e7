/*
 * Shows the class-selection step, step 03 of 04, listing the classes passed in as JSON in the
 * activity's "classList" extra. The constructor reads its inputs from the intent, sets the title
 * and step indicator, inflates the layout, and builds the rows once without any controller or
 * network load. Tapping a class fetches that class's user names for the entered real name. On
 * success it writes classId, className and the names as JSON into the intent, then opens the
 * classmate-verification page.
 */
package com.up366.mobile.user.account.find;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.AccountClassInfo;
import com.up366.mobile.common.utils.SpannableStringBuilderUtil;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.views.AccountSelectClassItemView;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.databinding.AccountFindActivitySelectClassLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class PageSelectClass {
    private final Activity activity;
    private final AccountFindActivitySelectClassLayoutBinding selectClassBinding;
    private Adapter adapter;

    private final String cityId;
    private final String cityName;
    private final String organId;
    private final String organName;
    private final String realName;
    private final String classList;

    /**
     * The intent extras read here are the values earlier pages stored with putExtra.
     */
    public PageSelectClass(Activity activity,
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

        collapsingToolbarLayout.setTitle("选择班级");
        // Builds the step label from "03" and "/04", applying a ForegroundColorSpan with colour
        // R.color.c1.
        CharSequence page = new SpannableStringBuilderUtil()
                .append("03")
                .setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c1)))
                .append("/04")
                .build();
        indexTxt.setText(page);
        this.selectClassBinding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.account_find_activity_select_class_layout, contentView, true);
        // Aligns the expanded toolbar title with the left padding of the page's titlePadding view.
        collapsingToolbarLayout.setExpandedTitleMarginStart(selectClassBinding.titlePadding.getPaddingLeft());
        this.initView(activity, appBar);
    }

    private void initView(Activity activity, AppBarLayout appBar) {
        adapter = new Adapter();
        this.selectClassBinding.recycleView.setLayoutManager(new LinearLayoutManager(activity));
        this.selectClassBinding.recycleView.setAdapter(adapter);

        // The list is parsed once from the JSON string; there is no reload or refresh path on this
        // page.
        List<AccountClassInfo> list = JSON.parseArray(this.classList, AccountClassInfo.class);
        // Each class row is followed by a -9999 row carrying its index, and the list is framed by
        // -9999 rows carrying -1 and -2. For two classes that gives -1, class 0, 0, class 1, 1,
        // -2. All -9999 rows go through defaultHandler.
        List<BaseRecyclerAdapter.DataHolder> datas = new ArrayList<>();
        datas.add(new BaseRecyclerAdapter.DataHolder(-9999, -1));
        for (int i = 0; i < list.size(); ++i) {
            AccountClassInfo info = list.get(i);
            datas.add(new BaseRecyclerAdapter.DataHolder(Adapter.TYPE_CONTENT, info));
            datas.add(new BaseRecyclerAdapter.DataHolder(-9999, i));
        }
        datas.add(new BaseRecyclerAdapter.DataHolder(-9999, -2));
        // The rows are handed to the adapter 100 ms later on the main task queue, not set directly
        // here.
        TaskUtils.postMainTaskDelay(100, () -> {
            adapter.setDatas(datas);
        });
    }

    private class Adapter extends USV5RecyclerAdapter {
        public static final int TYPE_CONTENT = 1;
        /**
         * Shows a loading popup, then asks for the class's user list using realName from the
         * intent. An error response replaces the popup with the error info and keeps the page. On
         * success the class and the returned names are written into the intent before the next
         * page opens, because that page reads them in its constructor.
         */
        private ICallbackCodeInfoObj<AccountClassInfo> cityClickListener = new ICallbackCodeInfoObj<AccountClassInfo>() {
            @Override
            public void onResult(int code, String info, AccountClassInfo obj) {
                ToastPopupUtil.showLoading(activity, "正在加载");
                Auth.mgr().fetchAccountUserList(obj.getClassId(), realName, (resp, result) -> {
                    if (resp.isError()) {
                        ToastPopupUtil.showInfo(activity, resp);
                    } else {
                        ToastPopupUtil.dismiss(activity);
                        activity.getIntent().putExtra("classId", obj.getClassId());
                        activity.getIntent().putExtra("className", obj.getClassName());
                        // Serialised as JSON because PageValidClassmates parses "classMateNames"
                        // back with JSON.parseArray as a list of strings.
                        activity.getIntent().putExtra("classMateNames", JSON.toJSONString(result));
                        AccountFindActivity.openPage(activity, AccountFindActivity.PAGE_VALID_CLASSMATES);
                    }
                });
            }
        };
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_CONTENT:
                    return new BaseRecyclerAdapter.BaseViewHolder(new AccountSelectClassItemView(parent.getContext()));
            }
            // Every view type other than TYPE_CONTENT, including the -9999 rows, is built by the
            // base class.
            return defaultHandler(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BaseRecyclerAdapter.DataHolder data = datas.get(position);
            int viewType = data.viewType;
            switch (viewType) {
                case TYPE_CONTENT:
                    ((AccountSelectClassItemView) holder.itemView).setData((AccountClassInfo) data.o, cityClickListener);
                    break;
                default:
                    defaultHandler(holder, position);
                    break;
            }
        }
    }
}
