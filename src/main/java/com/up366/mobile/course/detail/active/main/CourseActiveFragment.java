/*
 * Shows a course's activities as two tabs, each an ActListFragment: dataType 1 lists current
 * activities and 2 lists ended ones. onCreateView sets the course name as the title and builds the
 * pager. TabLayout follows the ViewPager through setupWithViewPager. Hide and show changes are
 * passed to both child lists. Page start and end are reported to analytics on resume and pause.
 * The back button finishes the host activity.
 */
package com.up366.mobile.course.detail.active.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.R;
import com.up366.mobile.course.detail.BaseCourseFragment;
import com.up366.mobile.course.detail.active.main.list.ActListFragment;
import com.up366.mobile.homework.ViewPagerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CourseActiveFragment extends BaseCourseFragment {

    @ViewInject(R.id.title_text)
    private TextView tvTitle;
    @ViewInject(R.id.act_sort_tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.act_sort_viewpager)
    private ViewPager mViewPager;
    private ViewPagerFragmentAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.is_course_active, null);
        ViewUtils.inject(this, v);
        // Safe here because the fragment is already attached when onCreateView runs, which
        // getCourseInfo requires.
        tvTitle.setText(getCourseInfo().getCourseName());
        setupViewPager();
        return v;
    }

    @OnClick({
            R.id.iscdm_title_back
    })
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iscdm_title_back:
                getActivity().finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Relies on setupViewPager having created both children in onCreateView.
        curlistFragment.onHiddenChanged(hidden);
        overlistFragment.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }


    private void setupViewPager() {
        List<String> titles = new ArrayList<>();
        titles.add("当前活动");
        titles.add("已结束活动");
        // Clearing keeps a rebuilt view from stacking extra pages onto the list.
        fragments.clear();
        curlistFragment = new ActListFragment();
        // Set before the child is attached; ActListFragment.setDataType then skips its database
        // load because actMgr is still null before onCreate.
        curlistFragment.setDataType(1);
        overlistFragment = new ActListFragment();
        overlistFragment.setDataType(2);
        fragments.add(curlistFragment);
        fragments.add(overlistFragment);
        // Titles and fragments are matched by index: tab 0 is current activities (type 1) and tab
        // 1 is ended ones (type 2).
        adapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        // Fixed mode gives the two tabs equal shares of the width.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        /**当ViewPager和TabLayout联动的时候,使用setupWithViewPager就可以了*/
        mTabLayout.setupWithViewPager(mViewPager);

    }

    /**
     * Kept as fields so onHiddenChanged can reach both children.
     */
    ActListFragment curlistFragment;
    ActListFragment overlistFragment;
}
