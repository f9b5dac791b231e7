/*
 * Shows the cached books once at creation, filtered with course id 0, without subscribing to
 * events or loading from the web. Rows are plain type-1 book rows with no header, footer or empty
 * state. A tip layout fades as the app bar collapses.
 */
package com.up366.mobile.me.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5ListViewDataController;
import com.up366.mobile.common.event.MyBookListEvent;
import com.up366.mobile.common.logic.model.MyBook;
import com.up366.mobile.common.utils.ScreenUtils;
import com.up366.mobile.databinding.MeRecommendBookAcivityLayoutBinding;
import com.up366.qmui.util.QMUIStatusBarHelper;

/**
 * 推荐课本列表
 */
public class MeRecommendBookActivity extends BaseActivity {
    private MeRecommendBookAcivityLayoutBinding binding;
    private MeMyBookActivityAdapter adapter;
    private USV5ListViewDataController<MyBook> controller = new USV5ListViewDataController<>(this);
    private static MyBookListEvent event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.me_recommend_book_acivity_layout);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initView();
        initController();
        // Course id 0 is the same id that the main list uses for its default entry.
        MeBookUtil.filterData(0, MeBookUtil.getMyBooksFromCacheEvent(), (c1, i1, b1) -> {
            controller.onLoadLocalData(b1);
        });
    }

    private void initView() {
        adapter = new MeMyBookActivityAdapter();
        binding.recycleView.setAdapter(adapter);
        binding.recycleView.setLayoutManager(new LinearLayoutManager(this));
        binding.closeBtn.setOnClickListener((it) -> {
            finish();
        });
        binding.appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // minHeight is the collapsible distance: the toolbar layout's height minus the status
            // bar and the toolbar.
            int minHeight = binding.toolbarLayout.getHeight() - ScreenUtils.getStatusBarHeight(MeRecommendBookActivity.this) - binding.toolbar.getHeight();
            // AppBarLayout reports 0 when expanded and negative offsets while collapsing; with
            // minHeight 300, an offset of -150 gives alpha 0.5 and -300 gives 0.
            binding.tipLayout.setAlpha(1f * verticalOffset / minHeight + 1);
        });
    }

    private void initController() {
        controller.setDataView((list, dataS) -> {
            for (MyBook itemInfo : list) {
                dataS.add(new BaseRecyclerAdapter.DataHolder<>(1, itemInfo));
            }
        });
        // Unlike the other two screens, items are matched by book id alone.
        controller.setIsSameItem((o1, o2) -> o1.getBookId().equals(o2.getBookId()));
        controller.setAdapter(adapter);
        controller.setEnable(true);
    }

    public static void openPage(Context context) {
        Intent intent = new Intent(context, MeRecommendBookActivity.class);
        context.startActivity(intent);
    }
}
