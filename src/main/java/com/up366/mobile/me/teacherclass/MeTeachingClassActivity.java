/*
 * Shows the user's teaching classes in two tabs, ongoing and past, each a fragment in a view pager
 * that is joined to a tab segment. A button opens the screen for adding a class. getBinding
 * exposes the layout so the fragments can attach their pull-to-refresh layouts to this screen's
 * app bar.
 */
package com.up366.mobile.me.teacherclass;

import android.graphics.Typeface;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.base.BaseFragment;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.views.QMUITabIndicatorV2;
import com.up366.mobile.databinding.MeTearchingClassAcivityLayoutBinding;
import com.up366.qmui.util.QMUIDisplayHelper;
import com.up366.qmui.util.QMUIStatusBarHelper;
import com.up366.qmui.widget.tab.QMUITabBuilder;

import java.util.ArrayList;
import java.util.List;

public class MeTeachingClassActivity extends BaseActivity {

    private MeTearchingClassAcivityLayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.me_tearching_class_acivity_layout);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initView();
        initTabAndPager();
    }

    private void initView() {
        // Logs an analytics event and then opens the add-class screen; a new class shows up here
        // through the list refresh.
        binding.addTeachingClass.setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.智能课堂_添加教学班);
            MeAddTeachingClassActivity.openPage(MeTeachingClassActivity.this);
        });
    }

    private void initTabAndPager() {
        // The fragment order sets the page order: index 0 is ongoing and index 1 is past. The tabs
        // below are added in the same order so each tab matches its page by position.
        MeTeachingClassAdapter adapter = new MeTeachingClassAdapter(getSupportFragmentManager());
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new OnGoingTeacherClassFragment());
        fragments.add(new FinishedTeacherClassFragment());
        adapter.setmFragments(fragments);
        binding.contentViewPager.setAdapter(adapter);
        binding.contentViewPager.setCurrentItem(0, false);
        // Swiping between pages is turned off, so the pages change only when a tab is tapped.
        binding.contentViewPager.setScrollble(false);
        QMUITabBuilder configBuilder =
                binding.tabSegment.tabBuilder()
                        .setTypeface(Typeface.DEFAULT_BOLD, Typeface.DEFAULT_BOLD)
                        .setNormalColor(getResources().getColor(R.color.c5))
                        .setSelectColor(getResources().getColor(R.color.font_c4));
        binding.tabSegment.addTab(configBuilder.setText("进行中").build(this));
        binding.tabSegment.addTab(configBuilder.setText("往期").build(this));
        // The same 20 dp value is used as both the space between tabs and the segment's left and
        // right padding.
        int space = QMUIDisplayHelper.dp2px(this, 20);
        QMUITabIndicatorV2 qmuiTabIndicator = new QMUITabIndicatorV2();
        // A fixed 24 by 12 dp indicator is drawn below the tab and does not follow the text width.
        qmuiTabIndicator.setmIndicatorHeight(QMUIDisplayHelper.dp2px(this, 12))
                .setmIndicatorWidth(QMUIDisplayHelper.dp2px(this, 24))
                .setmIndicatorTop(false)
                .setmIsIndicatorWidthFollowContent(false)
                .setmFixedColorAttr(-1)
                .setmShouldReGetFixedColor(false);
        binding.tabSegment.setIndicator(qmuiTabIndicator);
        binding.tabSegment.setMode(0);
        binding.tabSegment.setItemSpaceInScrollMode(space);
        binding.tabSegment.setupWithViewPager(binding.contentViewPager, false);
        binding.tabSegment.setPadding(space, 0, space, 0);
    }

    /**
     * Used by the hosted fragments to reach the app bar for their refresh setup.
     */
    public MeTearchingClassAcivityLayoutBinding getBinding() {
        return binding;
    }
}
