package com.up366.mobile.course.detail.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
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
import com.up366.mobile.course.detail.addimg.util.Bimp;
import com.up366.mobile.course.detail.question.publish.QuestionPublishActivity;
import com.up366.mobile.course.detail.question.quelist.CourseQuestionListFragment;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CourseQuestionFragment extends BaseCourseFragment {

    @ViewInject(R.id.title_text)
    private TextView tvTitle;
    @ViewInject(R.id.course_que_tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.course_que_viewpager)
    private ViewPager mViewPager;

    /**
     * Created in initView. Creating it also fills the three list-fragment fields below.
     */
    private ViewPagerFragmentAdapter adapter;
    private CourseQuestionListFragment allfragment;
    private CourseQuestionListFragment mineFragment;
    private CourseQuestionListFragment inviteMeFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.is_course_que, null);
        // Fills the @ViewInject fields and binds the @OnClick handler. It must come before tvTitle
        // is used on the next line.
        ViewUtils.inject(this, v);

        tvTitle.setText(getCourseInfo().getCourseName());

        initView();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * Handles both the back button and the ask-question button.
     */
    @OnClick({R.id.iscdm_title_back, R.id.curse_detail_ask_question})
    public void onClick(View view){
        // The enter call and the exit call at the end bracket the click for NetworkBench tracing.
        // Both branches fall through to the exit call because neither one returns early.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()){
            case R.id.iscdm_title_back:
                getActivity().finish();
                break;
            case R.id.curse_detail_ask_question:
                // Empties the shared Bimp.tempSelectBitmap list so the publish screen starts with
                // no images selected.
                Bimp.tempSelectBitmap.clear();
                Intent intent = new Intent(getActivity(), QuestionPublishActivity.class);
                intent.putExtra("name", getCourseInfo().getCourseName());
                intent.putExtra("courseId", getCourseId());
                // Tells QuestionPublishActivity to publish a question, together with the course
                // name and id.
                intent.putExtra("fromType", QuestionPublishActivity.QUESTION_FLAG);
                startActivity(intent);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void initView() {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        adapter = new ViewPagerFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // With only three pages, a limit of 3 keeps every tab's fragment alive instead of
        // destroying pages that are off screen.
        mViewPager.setOffscreenPageLimit(3);
        // 关联mTabLayout和mViewPager
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Child fragments don't get this callback on their own, so the hidden state is passed to
        // each of the three list fragments.
        allfragment.onHiddenChanged(hidden);
        mineFragment.onHiddenChanged(hidden);
        inviteMeFragment.onHiddenChanged(hidden);
    }

    class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        public ViewPagerFragmentAdapter(FragmentManager fm) {
            super(fm);
            initData();
        }

        /**
         * The order of fragments must match the order of titles: index 0 is type 0 "all", 1 is
         * type 1 "mine", and 2 is type 2 "asked of me".
         */
        private void initData() {
            allfragment = new CourseQuestionListFragment();
            allfragment.setDataType(0);
            mineFragment = new CourseQuestionListFragment();
            mineFragment.setDataType(1);
            inviteMeFragment = new CourseQuestionListFragment();
            inviteMeFragment.setDataType(2);

            fragments.clear();
            fragments.add(allfragment);
            fragments.add(mineFragment);
            fragments.add(inviteMeFragment);

            titles.clear();
            titles.add("所有问答");
            titles.add("我问的");
            titles.add("问我的");
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager treat every page as changed on
            // notifyDataSetChanged, so it re-queries the adapter for all pages.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
