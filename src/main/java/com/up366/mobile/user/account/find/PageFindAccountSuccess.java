/*
 * Shows the final step: it reads the search context and a JSON array of matched accounts from the
 * host intent, lists each account, and ends the list with a "search again" row. Choosing an
 * account puts its username into an in-memory cache and opens the login screen; the search-again
 * row simulates a tap on the close control. Rows are handed to the adapter 100 ms after
 * construction, and refreshReFindViewPositon runs 200 ms after construction and again after every
 * app bar offset change. That method finds its two rows by counting from the end, so it depends on
 * the exact row order built in initView.
 */
package com.up366.mobile.user.account.find;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.up366.common.DpUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.AccountUserInfo;
import com.up366.mobile.common.views.AccountUserInfoItemReFindView;
import com.up366.mobile.common.views.AccountUserInfoItemView;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.TitleBackView;
import com.up366.mobile.common.views.TitleCloseGroupView;
import com.up366.mobile.databinding.AccountFindActivityFindSuccessLayoutBinding;
import com.up366.mobile.user.account.login.AccountLoginActivity;

import java.util.ArrayList;
import java.util.List;

public class PageFindAccountSuccess {
    private final Activity activity;
    private final TitleCloseGroupView close;
    private final AccountFindActivityFindSuccessLayoutBinding binding;

    private final String cityId;                                // 城市ID
    private final String cityName;                              // 城市名称
    private final String organId;                               // 学校ID
    private final String organName;                             // 学校名称
    private final String realName;                              // 真实姓名
    private final String classList;                             // 班级列表
    /**
     * Parsed into AccountUserInfo objects in initView; the other extras are read here, but
     * organName is the one later passed to each account row.
     */
    private final String userList;                              // 账户列表，JSON数组转换的字符串

    private Adapter adapter;

    public PageFindAccountSuccess(Activity activity,
                                  FrameLayout content,
                                  CollapsingToolbarLayout toolbarLayout,
                                  AppBarLayout appBar,
                                  TextView pager,
                                  TitleBackView back,
                                  TitleCloseGroupView close) {
        this.activity = activity;
        // 隐藏返回键
        back.setVisibility(View.GONE);
        this.close = close;
        Intent intent = activity.getIntent();
        cityId = intent.getStringExtra("cityId");
        cityName = intent.getStringExtra("cityName");
        organId = intent.getStringExtra("organId");
        organName = intent.getStringExtra("organName");
        realName = intent.getStringExtra("realName");
        classList = intent.getStringExtra("classList");
        userList = intent.getStringExtra("userList");
        toolbarLayout.setTitle("恭喜你~账号找到啦");
        binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.account_find_activity_find_success_layout, content, true);
        // 标题EXPANDED状态相对于父窗口的左侧边距
        toolbarLayout.setExpandedTitleMarginStart(binding.getRoot().getPaddingLeft());
        initView(activity, appBar);
    }

    private void initView(Activity activity, AppBarLayout appBar) {
        adapter = new Adapter();
        binding.recycleView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recycleView.setAdapter(adapter);
        // list转换
        List<AccountUserInfo> list = JSON.parseArray(userList, AccountUserInfo.class);
        // 转换数据
        List<BaseRecyclerAdapter.DataHolder> datas = new ArrayList<>();
        datas.add(new BaseRecyclerAdapter.DataHolder(-9999, -1));         // 分割线上
        for (int i = 0; i < list.size(); i++) {
            AccountUserInfo info = list.get(i);
            datas.add(new BaseRecyclerAdapter.DataHolder(Adapter.VIEW_TYPE_SUCCESS_ITEM, info));
            datas.add(new BaseRecyclerAdapter.DataHolder(-9999, i));    // 分割线
        }
        datas.add(new BaseRecyclerAdapter.DataHolder(Adapter.VIEW_TYPE_SUCCESS_RE_FIND_ITEM, -1));
        datas.add(new BaseRecyclerAdapter.DataHolder(-9999, -2));         // 分割线下

        // Both tasks are posted to the main thread, and the position pass is queued to run after
        // setDatas; if its rows are not laid out yet, refreshReFindViewPositon simply returns.
        TaskUtils.postMainTaskDelay(100, () -> adapter.setDatas(datas));

        // 异步刷新view position
        TaskUtils.postMainTaskDelay(200, () -> refreshReFindViewPositon(binding.recycleView));
        // The rows' on-screen rectangles move while the app bar collapses or expands, so each
        // offset change schedules another position pass 10 ms later.
        appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> appBar.postDelayed(() -> refreshReFindViewPositon(binding.recycleView), 10));
        // More than one match shows the count, e.g. 3 accounts gives "found 3 related accounts";
        // one match or none shows the reminder to remember the account.
        if (list.size() > 1) {
            binding.tip.setText(StringUtils.format("查找到%d个相关的账号，请选择您的账号", list.size()));
        } else {
            binding.tip.setText("请你一定要牢记哟~");
        }
    }

    /**
     * Pushes the search-again row down so that it sits near the bottom of the window. With the
     * 7-row example, size-3 is row 4 (the marker after the last account) and size-2 is row 5
     * (search-again). If row 4's bottom is at 900 px, row 5 is 120 px tall and 20 dp is 60 px,
     * bottomAll is 1080; with the window bottom at 1920, row 5 is translated down by 840 px.
     */
    private void refreshReFindViewPositon(RecyclerView recycleView) {
        List<BaseRecyclerAdapter.DataHolder> datas = adapter.getDatas();
        RecyclerView.ViewHolder holder1 = recycleView.findViewHolderForAdapterPosition(datas.size() - 3);
        RecyclerView.ViewHolder holder2 = recycleView.findViewHolderForAdapterPosition(datas.size() - 2);
        // findViewHolderForAdapterPosition returns null for rows that have not been bound yet, so
        // the pass is skipped until the next scheduled call.
        if (null == holder1 || null == holder2) {
            return;
        }
        View itemView1 = holder1.itemView;
        View itemView2 = holder2.itemView;
        Rect rectItem1 = new Rect();
        itemView1.getGlobalVisibleRect(rectItem1);
        Rect rectItem2 = new Rect();
        itemView2.getGlobalVisibleRect(rectItem2);
        Rect rectRoot = new Rect();
        itemView2.getRootView().getGlobalVisibleRect(rectRoot);
        float bottomAll = rectItem1.bottom + rectItem2.height() + DpUtilsUp.dp2px(20);
        // 重新查找项下移到页面底部
        float translateY = itemView2.getTranslationY();
        // When the content already reaches past the window bottom, the existing translation is
        // kept rather than reset to zero.
        if (bottomAll < rectRoot.bottom) {
            translateY = (rectRoot.bottom - bottomAll);
        }
        itemView2.setTranslationY(translateY);
    }

    private class Adapter extends USV5RecyclerAdapter {
        /**
         * 成功
         */
        static final int VIEW_TYPE_SUCCESS_ITEM = 1;

        /**
         * 重新查找
         */
        static final int VIEW_TYPE_SUCCESS_RE_FIND_ITEM = 2;

        /**
         * Despite its name, this handles a tap on an account: it stores that account's username in
         * the in-memory cache under "auto-fill-username", with 1000L passed as the call's last
         * argument, then opens the login screen.
         */
        private ICallbackCodeInfoObj<AccountUserInfo> cityClickListener = new ICallbackCodeInfoObj<AccountUserInfo>() {
            @Override
            public void onResult(int code, String info, AccountUserInfo obj) {
                Auth.cur().cache().putMemorySync("auto-fill-username", obj.getUsername(), 1000L);
                AccountLoginActivity.open(activity);
            }
        };

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // Only the account and search-again types get custom views; the negative marker types
            // fall through to the base adapter's defaultHandler.
            switch (viewType) {
                case VIEW_TYPE_SUCCESS_ITEM: {
                    viewHolder = new BaseViewHolder(new AccountUserInfoItemView(parent.getContext()));
                    break;
                }
                case VIEW_TYPE_SUCCESS_RE_FIND_ITEM: {
                    viewHolder = new BaseViewHolder(new AccountUserInfoItemReFindView(parent.getContext()));
                    break;
                }
                default: {
                    viewHolder = defaultHandler(parent, viewType);
                    break;
                }
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BaseRecyclerAdapter.DataHolder dataHolder = datas.get(position);

            int viewType = dataHolder.viewType;
            switch (viewType) {
                case VIEW_TYPE_SUCCESS_ITEM: {
                    AccountUserInfo info = (AccountUserInfo) dataHolder.o;
                    ((AccountUserInfoItemView) holder.itemView).setData(info, organName, cityClickListener);
                    break;
                }
                case VIEW_TYPE_SUCCESS_RE_FIND_ITEM: {
                    ((AccountUserInfoItemReFindView) holder.itemView).setData(view -> close.callOnClick());
                    break;
                }
                default: {
                    defaultHandler(holder, position);
                    break;
                }
            }
        }
    }
}
