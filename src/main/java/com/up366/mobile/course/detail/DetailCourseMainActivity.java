/*
 * Switches a course screen between five sections from a row of buttons. Four sections are
 * fragments, added to one container on first use and afterwards only hidden and shown; the
 * homework section is an inline layout with its own pager of current and finished lists. showPage
 * handles both the first tab and later clicks: it marks the pressed button, hides the fragment on
 * show, and then either reveals the homework layout or shows the chosen fragment. currPage and
 * currFragment record which section is up, and back goes to the statistics fragment while that one
 * is shown.
 */
package com.up366.mobile.course.detail;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.logic.course.db.CourseInfo;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseFragmentActivity;
import com.up366.mobile.course.detail.active.main.CourseActiveFragment;
import com.up366.mobile.course.detail.book.CourseBookFragment;
import com.up366.mobile.course.detail.countv.HtmlCountMainFragment;
import com.up366.mobile.course.detail.homework.list.HwListFragment;
import com.up366.mobile.course.detail.question.CourseQuestionFragment;
import com.up366.mobile.homework.ViewPagerFragmentAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A course's pages: its books, its homework (current and finished), its activities, its
 * questions and its statistics, one tab each. The caller passes the course ("course") and the
 * tab to open ("page", the id of its tab button).
 */
@ContentView(R.layout.detail_course_main)
public class DetailCourseMainActivity extends BaseFragmentActivity {
    @ViewInject(R.id.d_c_homework_layout)
    private View homeworkLayout;
    @ViewInject(R.id.d_c_homework_title)
    private TextView homeworkTitle;
    @ViewInject(R.id.d_c_homework_tablayout)
    private TabLayout homeworkTabs;
    @ViewInject(R.id.d_c_homework_viewpager)
    private ViewPager homeworkPager;

    private CourseInfo courseInfo;
    /**
     * Starts at 0, which no resource id has, so the first showPage call always goes ahead.
     */
    private int currPage = 0;
    private Fragment currFragment;
    private CourseBookFragment bookFragment;
    private CourseActiveFragment activeFragment;
    private CourseQuestionFragment questionFragment;
    private HtmlCountMainFragment countFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initHomeworkPage, which needs the course name.
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("course");
        ViewUtils.inject(this);
        initHomeworkPage();
        showPage(getIntent().getIntExtra("page", R.id.d_c_btn_book));
    }

    public CourseInfo getCourseInfo() {
        return courseInfo;
    }

    private void initHomeworkPage() {
        homeworkTitle.setText(courseInfo.getCourseName());
        HwListFragment current = new HwListFragment();
        // Data type 0 gives the current homework list and 1 the finished list; the tab titles
        // below follow the same order.
        current.setDataType(0);
        HwListFragment finished = new HwListFragment();
        finished.setDataType(1);
        List<Fragment> fragments = new ArrayList<Fragment>(Arrays.asList(current, finished));
        List<String> titles = Arrays.asList("当前作业", "已完成作业");
        homeworkPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments, titles));
        homeworkTabs.setTabMode(TabLayout.MODE_FIXED);
        homeworkTabs.setupWithViewPager(homeworkPager);
    }

    @OnClick({R.id.d_c_btn_book, R.id.d_c_btn_homework, R.id.d_c_btn_active, R.id.d_c_btn_question,
            R.id.d_c_btn_count, R.id.d_c_homework_back})
    public void onClick(View v) {
        if (v.getId() == R.id.d_c_homework_back) {
            finish();
        } else {
            showPage(v.getId());
        }
    }

    private void showPage(int page) {
        // Pressing the tab that is already shown does nothing.
        if (page == currPage) {
            return;
        }
        currPage = page;
        for (int id : new int[]{R.id.d_c_btn_book, R.id.d_c_btn_homework, R.id.d_c_btn_active, R.id.d_c_btn_question, R.id.d_c_btn_count}) {
            findViewById(id).setSelected(id == page);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Null while the homework section is up, because that section is not a fragment.
        if (currFragment != null) {
            ft.hide(currFragment);
        }
        if (page == R.id.d_c_btn_homework) {
            // Cleared so the next switch does not try to hide a fragment and so back falls through
            // to the default handling.
            currFragment = null;
            homeworkLayout.setVisibility(View.VISIBLE);
            ft.commitAllowingStateLoss();
            return;
        }
        homeworkLayout.setVisibility(View.GONE);
        if (page == R.id.d_c_btn_active) {
            if (activeFragment == null) activeFragment = new CourseActiveFragment();
            currFragment = activeFragment;
        } else if (page == R.id.d_c_btn_question) {
            if (questionFragment == null) questionFragment = new CourseQuestionFragment();
            currFragment = questionFragment;
        } else if (page == R.id.d_c_btn_count) {
            if (countFragment == null) countFragment = new HtmlCountMainFragment();
            currFragment = countFragment;
        } else {
            if (bookFragment == null) bookFragment = new CourseBookFragment();
            currFragment = bookFragment;
        }
        // Created fragments are kept, so each is added once and then only hidden or shown, and it
        // keeps its state between switches.
        if (!currFragment.isAdded()) {
            ft.add(R.id.d_c_content, currFragment);
        }
        ft.show(currFragment);
        // Commits even after the state has been saved, accepting that this change may be lost on
        // restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // While statistics is shown, back goes to that fragment alone and never closes the screen.
        if (currFragment != null && currFragment == countFragment) {
            countFragment.handleBack();
            return;
        }
        super.onBackPressed();
    }
}
