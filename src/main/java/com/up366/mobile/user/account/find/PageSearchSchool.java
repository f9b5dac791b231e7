/*
 * Runs step 01 of 04 of the flow: the user types a school name, and the keyboard search action
 * fetches the school list for the city chosen earlier. A USV5ListViewDataController handles
 * loading: its web loader fetches the list and filters it in place by the typed text, its data
 * view turns the results into adapter rows, its no-data view supplies the empty state, and its
 * completion callback dismisses the loading popup. The results are kept when their name contains
 * the text and are sorted by their cosine distance value in descending order. Tapping a school
 * writes organId and organName onto the host intent and opens the real-name page, which receives
 * them through openPage's intent copy.
 */
package com.up366.mobile.user.account.find;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.common.StringUtils;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5ListViewDataController;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.AccountOrganInfo;
import com.up366.mobile.common.utils.SpannableStringBuilderUtil;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.AccountColoredSchoolItemView;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.TitleCloseGroupView;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.databinding.AccountFindActivitySearchSchoolLayoutBinding;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PageSearchSchool {
    private final Activity activity;
    private final String cityId;                                // 城市ID
    private final String cityName;                              // 城市名称
    private final AccountFindActivitySearchSchoolLayoutBinding searchSchoolBinding;

    private Adapter adapter;
    private USV5ListViewDataController<AccountOrganInfo> controller;                                // 对于adapter的数据控制接口

    public PageSearchSchool(Activity activity,
                            FrameLayout content,
                            CollapsingToolbarLayout toolbarLayout,
                            AppBarLayout appBar,
                            TextView pager,
                            TitleCloseGroupView close) {
        this.activity = activity;
        close.setOnCloseListener(() -> {

        });
        Intent intent = activity.getIntent();
        // cityId is the key for the school fetch in initController; both values come from the city
        // step's extras.
        cityId = intent.getStringExtra("cityId");
        cityName = intent.getStringExtra("cityName");
        toolbarLayout.setTitle("搜索你的学校");
        SpannableStringBuilderUtil ssb = new SpannableStringBuilderUtil();
        // Builds the step counter "01/04" with "01" drawn in colour c1.
        CharSequence pageText = ssb.append("01").setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c1))).append("/04").build();
        pager.setText(pageText);
        searchSchoolBinding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.account_find_activity_search_school_layout, content, true);
        // 标题EXPANDED状态相对于父窗口的左侧边距
        toolbarLayout.setExpandedTitleMarginStart(searchSchoolBinding.edit.getPaddingLeft());
        initView(activity, appBar);
        initController();
    }

    private void initView(Activity activity, AppBarLayout appBar) {
        controller = new USV5ListViewDataController<>(activity);
        adapter = new Adapter(activity);
        searchSchoolBinding.recycleView.setLayoutManager(new LinearLayoutManager(activity));
        searchSchoolBinding.recycleView.setAdapter(adapter);
        searchSchoolBinding.recycleView.addItemDecoration(new SelectCityFloatTitleItemDecoration());
        // 注册键盘搜索事件
        searchSchoolBinding.edit.setOnEditActionListener(view -> {
            ToastPopupUtil.showLoading(activity, "正在加载");
            controller.loadWebData();
            ViewUtil.hideSoftInput(searchSchoolBinding.edit);
        });
        // 文本修改为空时，触发
        searchSchoolBinding.edit.setOnChangeListener(view -> {
            // Runs only after a search has loaded and the field has been emptied; the data view in
            // initController adds no school rows while the text is empty.
            if (0 == searchSchoolBinding.edit.getTrimText().length() && controller.hasLoadedWebData()) {
                controller.refresh();
            }
        });
    }

    /**
     * 初始化controller
     */
    private void initController() {
        // The no-data row is a TYPE_NODATA entry whose empty-state model carries an image and a
        // "school not found" message.
        controller.setNoDataView((datas) -> {
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_NODATA, new EmptyViewModel.Builder().setTipImage(R.drawable.bg_empty_state3).setTipMessage("暂未找到该学校").build()));
        });
        // 加载web数据
        controller.setWebLoader(() -> Auth.mgr().fetchAccountOrganList(cityId, (resp, result) -> {
            Logger.info("TAG - PageSearchSchool - onResult - isError : " + resp.isError());
            filterOrganList(searchSchoolBinding.edit.getTrimText(), result);
            controller.onLoadWebData(resp, result);
        }));
        // 初始化数据（View → Module）
        controller.setDataView((list, datas) -> {
            // 文本没有字符时不显示列表
            if (0 == searchSchoolBinding.edit.getTrimText().length()) {
                return;
            }
            // 转换list
            for (int i = 0; i < list.size(); i++) {
                AccountOrganInfo info = list.get(i);
                // Type 1 is Adapter.VIEW_TYPE_CITY_ITEM; each school row is followed by a -9989
                // row holding its index, which the adapter passes to defaultHandler.
                datas.add(new BaseRecyclerAdapter.DataHolder(1, info));
                datas.add(new BaseRecyclerAdapter.DataHolder(-9989, i));     // 分割线
            }
        });
        controller.setAdapter(adapter);
        controller.setOnCompleteCallback(() -> ToastPopupUtil.dismiss(activity));
        controller.setEnable(true);
    }

    /**
     * 过滤列表
     */
    private void filterOrganList(String text, List<AccountOrganInfo> list) {
        // A null list is left alone. Empty or null text clears the list, so the loop has nothing
        // to check and the sort has nothing to order.
        if (null == list) {
            return;
        }
        if (StringUtils.isEmptyOrNull(text)) {
            list.clear();
        }
        Iterator<AccountOrganInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            AccountOrganInfo info = iterator.next();
            // The distance is computed for each entry, including those removed right after, so
            // that getCosDistance has a value for every entry the sort sees.
            info.countCosDistance(text);
            if (!info.containsWord(text)) {
                iterator.remove();
            }
        }
        // 排序
        Collections.sort(list, (h, l) -> Float.compare(l.getCosDistance(), h.getCosDistance()));
    }

    private class Adapter extends USV5RecyclerAdapter {
        /**
         * 学校Item
         */
        static final int VIEW_TYPE_CITY_ITEM = 1;

        private final Activity activity;

        /**
         * Despite its name, this handles a tap on a school; the extras are put on the host
         * activity's own intent, which openPage then copies, so the real-name page sees cityId,
         * cityName, organId and organName.
         */
        private ICallbackCodeInfoObj<AccountOrganInfo> cityClickListener = new ICallbackCodeInfoObj<AccountOrganInfo>() {
            @Override
            public void onResult(int code, String info, AccountOrganInfo obj) {
                Logger.info("TAG - 2020/5/26 - Adapter - onResult - ");
                activity.getIntent().putExtra("organId", obj.getOrganId());
                activity.getIntent().putExtra("organName", obj.getOrganName());
                AccountFindActivity.openPage(activity, AccountFindActivity.PAGE_VALID_REAL_NAME);
            }
        };

        public Adapter(Activity activity) {
            this.activity = activity;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                // Only school rows get a custom view; the -9989 rows and the no-data row fall
                // through to defaultHandler.
                case VIEW_TYPE_CITY_ITEM: {
                    viewHolder = new BaseViewHolder(new AccountColoredSchoolItemView(parent.getContext()));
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
                case VIEW_TYPE_CITY_ITEM: {
                    AccountOrganInfo info = (AccountOrganInfo) dataHolder.o;
                    ((AccountColoredSchoolItemView) holder.itemView).setData(info, searchSchoolBinding.edit.getTrimText(), cityClickListener);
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
