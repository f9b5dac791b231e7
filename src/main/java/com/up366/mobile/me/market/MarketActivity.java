/*
 * Shows a market screen where a grade label picks a top-level goods category and a tab strip with
 * a pager shows one list fragment per child of that category. onCreate registers on the event bus
 * and requests the category list. The result comes back as a GoodsCategoryListRefresh event on the
 * main thread. That handler either shows an error state or sorts the categories, collects the
 * level-0 stages and builds tabs for the first one. Choosing another stage in the bottom sheet
 * rebuilds the pager and tabs through showData, and setPullRecyclerView relies on the helper that
 * init creates.
 */
package com.up366.mobile.me.market;

import android.graphics.Typeface;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.http.Response;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.event.GoodsCategoryListRefresh;
import com.up366.mobile.common.helper.AppBarRefreshLayoutHelper;
import com.up366.mobile.common.helper.BottomSheetHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.ScreenUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.QMUITabIndicatorV2;
import com.up366.mobile.common.views.bottomsheet.BottomSheetModel;
import com.up366.mobile.databinding.ActivityMarketBinding;
import com.up366.mobile.market.GoodsCategory;
import com.up366.qmui.util.QMUIDisplayHelper;
import com.up366.qmui.widget.tab.QMUITabBuilder;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketActivity extends BaseActivity {

    private ActivityMarketBinding binding;
    private List<LearningResListFragment> fragments = new ArrayList<>();

    /**
     * Last category list applied; it stays null until the first event that passes the error check,
     * and it lets identical later events be skipped.
     */
    private List<GoodsCategory> mCategories;
    /**
     * Level-0 categories taken from mCategories in display order; each one is handed every
     * category through add.
     */
    private List<GoodsCategory> mStages = new ArrayList<>();
    private AppBarRefreshLayoutHelper mAppBarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_market);
        // Registering before the fetch lets the main-thread handler receive the refresh event even
        // if it is posted during the fetch call.
        EventBusUtilsUp.register(this);
        fetchGoodsCategoryList();
        init();
    }

    private void init() {
        // Presets the empty-state view's retry, which refetches the list; the handler switches it
        // to the matching state on failure.
        if (NetworkUtilsUp.isConnected()) {
            binding.emptyStateView.showErrorState(v -> fetchGoodsCategoryList());
        } else {
            binding.emptyStateView.showPoorNetStateError(v -> fetchGoodsCategoryList());
        }

        // The label's tag holds the stage last passed to showData, so the sheet can mark that
        // stage as selected.
        ViewUtil.bindOnClickListener(binding.tvSelectGrade, 1000, view -> showSelectGradeBottomSheet((GoodsCategory) binding.tvSelectGrade.getTag()));
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        binding.appBar.addOnOffsetChangedListener((AppBarLayout appBarLayout, int verticalOffset) -> {
            // verticalOffset is 0 when the bar is fully expanded and goes negative while it
            // collapses, so alpha fades from 1 to 0; with a range of 300, an offset of -150 gives
            // 0.5 and -300 gives 0.
            int collapsedRange = binding.toolbarLayout.getHeight() - statusBarHeight - binding.toolbar.getHeight();
            binding.tvSelectGrade.setAlpha(((float) verticalOffset) * 1.0f / collapsedRange + 1.0f);
        });
        mAppBarHelper = new AppBarRefreshLayoutHelper();
    }

    /**
     * Uses the helper created in init, so it must not be called before onCreate has finished.
     */
    public void setPullRecyclerView(PullRefreshLayout pullRecyclerView, RecyclerView recyclerView) {
        mAppBarHelper.binding(binding.appBar, pullRecyclerView, recyclerView);
    }

    /**
     * The list arrives later through onMessageEvent, which also dismisses this loading popup.
     */
    private void fetchGoodsCategoryList() {
        Auth.cur().book().fetchGoodsCategoryList();
        ToastPopupUtil.showLoading(this, "加载中");
    }

    /**
     * Builds one sheet entry per stage and marks the entry whose category id equals the current
     * stage's id; tapping an entry rebuilds the tabs for that stage.
     */
    private void showSelectGradeBottomSheet(GoodsCategory currentSelectedItem) {
        List<BottomSheetModel> list = new ArrayList<>();
        for (GoodsCategory item : mStages) {
            BottomSheetModel<GoodsCategory> contentItemModel = new BottomSheetModel<>();
            contentItemModel.setContent(item.getCategoryName());
            contentItemModel.setData(item);
            contentItemModel.setSelected(currentSelectedItem.getCategoryId() == item.getCategoryId());
            list.add(contentItemModel);
        }
        BottomSheetHelper helper = new BottomSheetHelper(this);
        helper.setContents(list)
                .setTitle(getString(R.string.please_select))
                .setItemClickListener((dialog, view) -> {
                    //noinspection unchecked
                    BottomSheetModel<GoodsCategory> b = (BottomSheetModel) view;
                    showData(b.getData());
                })
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GoodsCategoryListRefresh event) {
        ToastPopupUtil.dismiss(this);
        // The error screen appears only when a response exists, it is an error, and nothing is
        // cached under "GoodsCategoryList"; with a cached list the handler goes on with the
        // event's types.
        if (event.getResp() != null && event.getResp().isError() && StringUtils.isEmptyOrNull(PreferenceUtils.getText("GoodsCategoryList", ""))) {
            // The three network failure codes get the poor-network state, and any other error gets
            // the generic error state.
            if (event.getResp().getCode() == Response.FAIL_NETWORK_NO_CONNECT || event.getResp().getCode() == Response.FAIL_NETWORK || event.getResp().getCode() == Response.FAIL_NETWORK_TIME_OUT) {
                binding.emptyStateView.showPoorNetStateError(v -> fetchGoodsCategoryList());
            } else {
                binding.emptyStateView.showErrorState(v -> fetchGoodsCategoryList());
            }
            ViewUtil.visible(binding.emptyStateView);
            return;
        }

        // equalLists ignores order, so the same categories arriving in a different order do not
        // rebuild the tabs.
        if (mCategories != null && equalLists(mCategories, event.getTypes())) {
            return;
        }
        mCategories = event.getTypes();
        // Sorts the event's own list in place by ascending display order, which also sets the
        // order of the stages below.
        Collections.sort(mCategories, (l, h) -> l.getDisplayOrder() - h.getDisplayOrder());

        mStages.clear();
        for (GoodsCategory type : mCategories) {
            if (type.getLevel() == 0) {
                mStages.add(type);
            }
        }
        for (GoodsCategory type : mCategories) {
            for (GoodsCategory goodsCategory : mStages) {
                goodsCategory.add(type);
            }
        }
        // Needs at least one level-0 category; the stage with the lowest display order is shown
        // first.
        showData(mStages.get(0));
        ViewUtil.visible(binding.tvSelectGrade, binding.qmTabLayout);
        ViewUtil.gone(binding.emptyStateView);
    }

    private void showData(GoodsCategory category) {
        // Clears and refills the shared fragment list, then gives it to a newly built adapter each
        // time a stage is shown.
        final List<LearningResListFragment> fragments = this.fragments;
        fragments.clear();
        binding.tvSelectGrade.setText(category.getCategoryName());
        binding.tvSelectGrade.setTag(category);
        List<String> titles = new ArrayList<>();
        for (GoodsCategory item : category.getChilds()) {
            titles.add(item.getCategoryName());
            fragments.add(LearningResListFragment.newInstance(item.getCategoryId()));
        }

        LearningResPagerAdapter pagerAdapter = new LearningResPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // Keeps every page but the current one alive offscreen; 4 children give a limit of 3, and
        // 0 or 1 children give 1.
        binding.viewPager.setOffscreenPageLimit(fragments.size() > 1 ? fragments.size() - 1 : 1);
        binding.viewPager.setCurrentItem(0);
        setTabData(titles);
    }

    private void setTabData(List<String> titles) {
        // Removes the tabs of the previously shown stage before new tabs are added.
        binding.qmTabLayout.reset();
        QMUITabBuilder tabBuilder = binding.qmTabLayout.tabBuilder()
                .setNormalColor(getResources().getColor(R.color.c5))
                .setSelectColor(getResources().getColor(R.color.font_c4))
                .setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        for (String title : titles) {
            // The same builder is reused, with only its text changed for each tab.
            binding.qmTabLayout.addTab(tabBuilder.setText(title).build(this));
        }
        // 20dp serves both as the space between tabs and as the strip's left and right padding.
        int space = QMUIDisplayHelper.dp2px(this, 20);
        QMUITabIndicatorV2 qmuiTabIndicator = new QMUITabIndicatorV2();
        qmuiTabIndicator
                .setmIndicatorHeight(QMUIDisplayHelper.dp2px(this, 12))
                .setmIndicatorWidth(QMUIDisplayHelper.dp2px(this, 24))
                .setmIndicatorTop(false)
                .setmIsIndicatorWidthFollowContent(false)
                .setmFixedColorAttr(-1)
                .setmShouldReGetFixedColor(false);
        binding.qmTabLayout.setIndicator(qmuiTabIndicator);
        binding.qmTabLayout.setMode(0);
        binding.qmTabLayout.setItemSpaceInScrollMode(space);
        binding.qmTabLayout.setupWithViewPager(binding.viewPager, false);
        binding.qmTabLayout.setPadding(space, 0, space, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
    }

    /**
     * Compares two category lists as sets of items. The result is true when both are null, and
     * false when exactly one is null or the sizes differ. Otherwise both copies are sorted by
     * category id and compared item by item with equals. For example, ids [2,1] and [1,2] both
     * sort to [1,2] and match.
     */
    private boolean equalLists(List<GoodsCategory> one, List<GoodsCategory> two){
        if (one == null && two == null){
            return true;
        }

        if((one == null || two == null) || (one.size() != two.size())){
            return false;
        }

        //to avoid messing the order of the lists we will use a copy
        one = new ArrayList<>(one);
        two = new ArrayList<>(two);

        Collections.sort(one, (o1, o2) -> o1.getCategoryId() - o2.getCategoryId());
        Collections.sort(two, (o1, o2) -> o1.getCategoryId() - o2.getCategoryId());
        for (int i = 0; i < one.size(); i++) {
            if (!one.get(i).equals(two.get(i))) {
                return false;
            }
        }
        return true;
    }
}
