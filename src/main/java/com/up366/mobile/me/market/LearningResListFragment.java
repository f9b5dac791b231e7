/*
 * Paged list of learning resources for one category, shown inside MarketActivity. A
 * USV5ListViewDataController loads pages of 20, turns them into adapter rows and drives the
 * pull-refresh view. The first load is deferred until the view exists and the page is visible to
 * the user. After that, pulls, onResume and GoodsListRefresh events for the same category refresh
 * the data.
 */
package com.up366.mobile.me.market;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseFragment;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5ListViewDataController;
import com.up366.mobile.common.event.GoodsListRefresh;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ViewDataInvalidRecord;
import com.up366.mobile.common.views.RefreshUpView;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.databinding.FragmentLearningResListBinding;
import com.up366.mobile.market.GoodsInfo;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LearningResListFragment extends BaseFragment {

    /**
     * Argument key through which newInstance passes the category to onCreate.
     */
    private static final String CATEGORY_ID = "categoryId";
    private int categoryId;
    private LearningResAdapter mAdapter;
    private Activity mActivity;
    private FragmentLearningResListBinding binding;
    /**
     * Lazy-load flags: visible to the user, first load already started, and view ready.
     */
    private boolean mIsVisibleToUser;
    private boolean mHasLoadDataFirst;
    private boolean mIsViewCreated;

    public LearningResListFragment() {
    }

    public static LearningResListFragment newInstance(int categoryId) {
        LearningResListFragment fragment = new LearningResListFragment();
        Bundle args = new Bundle();
        args.putInt(CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtilsUp.register(this);
        // Built here so it exists before onCreateView calls initController; mActivity was set in
        // onAttach.
        controller = new USV5ListViewDataController<>(mActivity);
        if (getArguments() != null) {
            categoryId = getArguments().getInt(CATEGORY_ID);
        }
    }


    private USV5ListViewDataController<GoodsInfo> controller = null;

    private void initController() {
        // No loading placeholder rows are added.
        controller.setLoadingView(datas -> {
        });
        controller.setNoDataView(datas -> {
            EmptyViewModel data = new EmptyViewModel.Builder()
                    .setTipImage(R.drawable.bg_empty_state5)
                    .setTipMessage(getString(R.string.no_book_msg))
                    .build();
            // An empty result shows a single empty-state row with the no-book message.
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_NODATA, data));
        });
        controller.setDataView((list, datas) -> {
            for (GoodsInfo item : list) {
                // Each item becomes a type 1 row, which LearningResAdapter binds to a
                // LearningResItemView.
                datas.add(new BaseRecyclerAdapter.DataHolder(1, item));
            }
        });
        controller.setErrorViewClickAction(code -> {
            // Tapping the error row re-runs the pull-refresh.
            binding.pullRefreshLayout.doRefresh();
        });
        controller.setPageSize(20);
        // Page and page size come from the controller; the last argument, 1, is passed as is.
        controller.setWebPagerLoader((page, pageSize, lastData) -> Auth.cur().book().fetchGoodsListByPage(categoryId, page, pageSize, 1));
        controller.setFooterDataCallback((resp, datas) ->
                datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_FOOTER_REFRESH, new RefreshUpView.Data(resp, controller)))
        );
        controller.setOnCompleteCallback(() -> binding.pullRefreshLayout.complete());
        // Rows count as the same item when their goods ids compare equal with ==.
        controller.setIsSameItem((o1, o2) -> o1.getGoodsId() == o2.getGoodsId());
        controller.setAdapter(mAdapter);
        controller.setEnable(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_learning_res_list, container, false);
        mAdapter = new LearningResAdapter();
        binding.rvResList.setAdapter(mAdapter);
        binding.pullRefreshLayout.setOnPullDownListener(() -> {
            controller.loadWebData();
        });
        // Runs after mAdapter is created, because setAdapter hands the adapter to the controller.
        initController();
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIsViewCreated = true;
        // Whichever comes last, view creation or becoming visible, starts the single first load.
        // If setUserVisibleHint(true) arrives early, only the flag is stored and the refresh
        // happens here.
        if (mIsVisibleToUser) {
            binding.pullRefreshLayout.doRefresh();
            mHasLoadDataFirst = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (mIsViewCreated && isVisibleToUser && !mHasLoadDataFirst) {
            binding.pullRefreshLayout.doRefresh();
            mHasLoadDataFirst = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MarketActivity) Objects.requireNonNull(getActivity())).setPullRecyclerView(binding.pullRefreshLayout, binding.rvResList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GoodsListRefresh event) {
        // Each fragment gets every event, so events for other categories are dropped. A matching
        // event feeds its response and goods straight into the controller without a network fetch.
        if (event.getCategoryId() != categoryId) {
            return;
        }
        controller.onLoadWebData(event.getResp(), event.getGoods());
    }

    ////////////////////Life/////////////////////
    @Override
    public void onResume() {
        super.onResume();
        // For categoryId 3 the key is "learn_res3". The reload is handed to that record entry,
        // which decides whether it runs.
        ViewDataInvalidRecord.$("learn_res" + categoryId).run(() -> controller.loadWebData());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is destroyed, and the flags are reset so a recreated fragment goes
        // through lazy first loading again.
        controller.destroy();
        mHasLoadDataFirst = false;
        mIsViewCreated = false;
        EventBusUtilsUp.unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference taken in onAttach.
        mActivity = null;
    }
}
