/*
 * Drives the course selection screen: a row of subject buttons headed by a fixed "推荐" button, a
 * pop-up grid of a subject's tags, and a content area switching between RecommendFragment and
 * CourseListFragment. initData asks IVCourseMgr for the subject and tag dictionaries;
 * onSubjectResults creates the shared static CourseSubjectAndTags, onSubjectKnowTagResults fills
 * it, and initView is then posted to rebuild the buttons and feed the recommend page. Picking a
 * tag stores it in curTagInfo and requests its courses, which arrive in myCourselistener and go,
 * with that tag's child tags, to the course list.
 */
package com.up366.mobile.activity.vcourse.select;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnTouch;
import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseFragment;
import com.up366.mobile.R;
import com.up366.mobile.activity.vcourse.custom_views.SubjectView;
import com.up366.mobile.common.utils.AnimUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.notification.NotificationHandler;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.course.SubjectInfo;
import com.up366.mobile.logic.course.SubjectTagInfo;
import com.up366.mobile.logic.course.VCourseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCourseFragment extends BaseFragment {

    @ViewInject(value = R.id.course_layout_top_subject)
    private RadioGroup subjectItemContent;
    @ViewInject(value = R.id.select_course_fragment_layout_table_scroll_view)
    private View scrollLayout;
    @ViewInject(value = R.id.select_course_fragment_layout_table)
    private TableLayout unitsLayout;

    private View rootView;

    private IVCourseMgr vcourseMgr;

    private RecommendFragment recommendFragment;

    private CourseListFragment courseListFragment;

    private LayoutInflater inflater;

    /**
     * Unspecified spec, used to measure a row of tag cells at its natural width.
     */
    private int measure = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED);

    /**
     * Makes onStart open the recommend tab only once per creation; onDestroy resets it.
     */
    private boolean firstStart = true;

    /**
     * 0 matches no page, so the first initTab(1) is not skipped.
     */
    private int currTab = 0;

    /**
     * Subject whose tags were last opened; kept after the tag grid hides and used to find child
     * tags when course results arrive.
     */
    public Object curSubject;

    private SubjectTagInfo curTagInfo;

    /**
     * Subject whose tag grid is currently open; setUnitLayoutVisible(false) clears it.
     */
    public Object currSubject;

    /**
     * Static so getSubjectAndTags can expose it; null until onSubjectResults runs and again after
     * onDestroy.
     */
    private static CourseSubjectAndTags subjectAndTags;

    /**
     * Tag cells by tag; notifyDataUpdate clears it when the dictionaries reload.
     */
    private Map<SubjectTagInfo ,FrameLayout> tagViewCache = new HashMap<>();

    /**
     * 科目点击事件
     */
    private View.OnClickListener subjectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SubjectView sbView = (SubjectView) v;
            // The head button returns to the recommend page and closes the grid.
            if(sbView.isHead()){
                initTab(1);
                setUnitLayoutVisible(false);
            }else {
                // Reference comparison with the button's tag: clicking the open subject again
                // closes its grid.
                if(currSubject == sbView.getTag()){
                    setUnitLayoutVisible(false);
                }else{
                    currSubject = sbView.getTag();
                    curSubject = currSubject;
                    // Opens the grid with the clicked subject's parent tags.
                    showSubTagsList(subjectAndTags.getSubjects().get(sbView.getTag()).getSubjectTagList());
                }
            }
        }
    };

    private View.OnClickListener subjectTagItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Hiding first also clears currSubject.
            setUnitLayoutVisible(false);
            initTab(2);
            SubjectTagInfo tagInfo = (SubjectTagInfo) view.getTag();
            curTagInfo = tagInfo;
            // Results come back through myCourselistener, which reads the curTagInfo set just
            // above.
            vcourseMgr.getListDataOfCourseFromLocal(tagInfo);
        }

    };

    private IVCourseMgr.VCourseMgrInterface vcourseMgrInterface = new IVCourseMgr.VCourseMgrInterface() {

        @Override
        public void onSubjectResults(List<SubjectInfo> infos) {
            // Starts a fresh object on each load, discarding earlier data; every subject gets an
            // empty SubjectAllInfo created through the new object, as the inner class requires.
            subjectAndTags = new CourseSubjectAndTags();
            for (SubjectInfo subjectInfo : infos) {
                subjectAndTags.getSubjects().put(subjectInfo, subjectAndTags.new SubjectAllInfo());
            }

        }

        @Override
        public void onSubjectKnowTagResults(List<SubjectTagInfo> infos) {
            // Fills the object built in onSubjectResults, so that callback must have run first;
            // initData requests the dictionaries in that order.
            CourseSortUtils.fillSubjectAndTags(subjectAndTags,infos);
            Logger.debug("SSSSS - common data load over ...");
            notifyDataUpdate();
        }
    };

    private IVCourseMgr.MyCourseInfoListener myCourselistener = new IVCourseMgr.MyCourseInfoListener() {

        @Override
        public void onMyCourseInfosResults(final List<VCourseInfo> courseInfos) {
            try {
                // Looks up the child tags of curTagInfo under curSubject; if any step throws, the
                // message is logged and the list is left unchanged.
                final List<SubjectTagInfo> tags = subjectAndTags.getSubjects().get(curSubject).getpTags().get(curTagInfo).getTagInfos();
                // The list update runs as a Task on the main executor.
                TaskUtils.getMainExecutor().post(new Task() {

                    @Override
                    public void run() throws Exception {
                        courseListFragment.onMyCourseInfosResults(courseInfos,tags);
                    }
                });
            } catch (Exception e) {
                Logger.debug(e.getMessage());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers this object's @NotificationHandler methods; onDestroy clears them.
        NotificationCenter.scanHandlers(this);//接收自定义通知
        super.onCreate(savedInstanceState);
        firstStart = true;
        // Data is requested before any view exists; initSubject adds subject buttons only once
        // subjectAndTags is set.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        // Clearing the static data means the next instance starts without it until its own load
        // completes.
        NotificationCenter.clearHandlers(this);
        subjectAndTags = null;
        firstStart = true;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (firstStart) {
            firstStart = false;
            initTab(1);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.select_course_fragment_layout_new, null);
        ViewUtils.inject(this, rootView);
        initView();
        return rootView;
    }

    private void initData() {
        Logger.debug("SSSSS - SelectCourseFragment_new.initData() begin");
        vcourseMgr = ServiceMgr.getService(IVCourseMgr.class);
        // The listener is set before any course request is made.
        vcourseMgr.setMyCourseInfoListener(myCourselistener);
        vcourseMgr.getDictOfSubjectFromLocal(this.vcourseMgrInterface);
        vcourseMgr.getDictOfKnowtagFromLocal(this.vcourseMgrInterface);
        Logger.debug("SSSSS - SelectCourseFragment_new.initData() end");
    }

    private void initView() {
        initSubject();
        // The recommend page is skipped until initTab has created it.
        if(recommendFragment != null){
            recommendFragment.initRecomSubject(subjectAndTags);
        }
    }

    /**
     * @Description : 初始化科目按钮
     */
    private void initSubject() {
        // Rebuilds from scratch on each data update, so buttons never duplicate.
        subjectItemContent.removeAllViews();
        SubjectView subject = (SubjectView) inflater.inflate(
                R.layout.course_top_subject, null);
        subject.setText("推荐");
        subject.setHead(true);
        subject.setOnClickListener(subjectOnClickListener);
        subjectItemContent.addView(subject);
        subject.setChecked(true);

        if(subjectAndTags != null){
            List<SubjectInfo> subjectList = subjectAndTags.getSubjectList();
            for (SubjectInfo subjectInfo : subjectList) {
                 subject = (SubjectView) inflater.inflate(
                        R.layout.course_top_subject, null);
                subject.setText(subjectInfo.getName());
                // The SubjectInfo is the button's tag; the click listener and moreCourseList read
                // it back as the map key.
                subject.setTag(subjectInfo);
                subject.setOnClickListener(subjectOnClickListener);
                subjectItemContent.addView(subject);
            }
        }
    }

    private void hideAllFragment(FragmentTransaction ft) {
        if(recommendFragment != null){
            ft.hide(recommendFragment);
        }

        if(courseListFragment != null){
            ft.hide(courseListFragment);
        }
    }

    /**
     * 切换内容页面
     *
     * @param page
     *            页ID
     *            1:推荐,2:课程列表
     */
    private void initTab(int page) {
        // A request for the page already shown does nothing.
        if (currTab == page) {
            return;
        }
        currTab = page;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Both pages are hidden first, then only the chosen one is added if needed and shown.
        hideAllFragment(ft);
        Fragment currFragment = null;
        switch (page) {
            case 1:// 推荐
                if(recommendFragment == null){
                    recommendFragment = new RecommendFragment();
                }
                currFragment = recommendFragment;
                if(!currFragment.isAdded()){
                    ft.add(R.id.course_recommend_layout_content,currFragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                }
                break;
            case 2:// 课程列表
                if(courseListFragment == null){
                    courseListFragment = new CourseListFragment();
                }
                currFragment = courseListFragment;
                if(!currFragment.isAdded()){
                    ft.add(R.id.course_recommend_layout_content,currFragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                }
                break;
            default:
                break;
        }
        ft.show(currFragment);
        ft.commitAllowingStateLoss();
    }




    @OnTouch(value = R.id.select_course_fragment_layout_table_scroll_view)
    private boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setUnitLayoutVisible(false);
        }
        // Returning false leaves the touch unconsumed, so the scroll view still scrolls.
        return false;
    }

    /**
     * 初始化科目单元
     *
     * @param subjectTagList
     */
    private void initUnits(List<SubjectTagInfo> subjectTagList) {
        unitsLayout.removeAllViews();
        // The grid is cleared first, so an empty or null list leaves it blank.
        if (subjectTagList == null || subjectTagList.size() < 1) {
            return;
        }
        LinearLayout row = new LinearLayout(getActivity());
        FrameLayout f1;
        TextView v1;
        for (SubjectTagInfo info : subjectTagList) {
            f1 = tagViewCache.get(info);
            if(f1 == null){
                f1 = (FrameLayout) inflater.inflate(
                        R.layout.select_course_top_second_text_item_layout, null);
                v1 = (TextView) f1
                        .findViewById(R.id.select_course_top_second_text_item_layout_subject);
                v1.setText(info.getName());
                v1.setTag(info);
                v1.setOnClickListener(subjectTagItemClickListener);
            }
            row.addView(f1);

            // Measures the row at its natural width after adding the cell.
            row.measure(measure, 0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) f1.getLayoutParams();
            // Equal weights split each row's width evenly among its cells; addView gave the cell
            // LinearLayout params, so the cast holds.
            params.weight = 1f;
            // Wraps when the cell overflows: with a 600px grid and 250px cells the row measures
            // 250, then 500, then 750, so the third cell moves to a new row and the first two are
            // committed with a divider.
            if (row.getMeasuredWidth() > unitsLayout.getWidth()) {
                row.removeView(f1);
                unitsLayout.addView(row);
                addNewLine(row);

                row = new LinearLayout(getActivity());
                row.addView(f1);
            }
        }
        // Commits the last, partly filled row and its divider.
        unitsLayout.addView(row);
        addNewLine(row);
    }

    /**
     * 添加线条
     */
    private void addNewLine(LinearLayout row) {
        // A full-width, 1px-high grey divider.
        LinearLayout row1 = new LinearLayout(getActivity());
        row1.setBackgroundColor(0xFFC4C4C4);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        row1.setLayoutParams(params);
        unitsLayout.addView(row1);
    }

    private void setUnitLayoutVisible(boolean visible) {
        if (visible) {
            // Fades only on an actual change of state; the visibility is then set either way.
            if (scrollLayout.getVisibility() == View.INVISIBLE) {
                AnimUtils.fadeIn(scrollLayout);
            }
            scrollLayout.setVisibility(View.VISIBLE);

        } else {
            // Clearing the open subject here lets a later click on the same button reopen the
            // grid.
            currSubject = null;
            if (scrollLayout.getVisibility() == View.VISIBLE) {
                AnimUtils.fadeOut(scrollLayout);
            }
            scrollLayout.setVisibility(View.INVISIBLE);
        }
    }

    public interface FragmentCallBack{

        void moreCourseList(SubjectTagInfo tagInfo);
    }

    /**
     * 点赞  刷新
     *
     * @param notification
     */
    @NotificationHandler(name = "ClickLikeCourse")
    public void handleClickLikeCourse(Intent notification) {
        // Reloads the current tag's list while asking the list to keep its collapse state.
        courseListFragment.setKeepCollapseGroup();
        vcourseMgr.getListDataOfCourseFromLocal(curTagInfo);
    }

    /**
     * 更多微课
     * @param intent
     */
    @NotificationHandler(name = "moreCourseList(SubjectTagInfo tagInfo)")
    public void moreCourseList(Intent intent) {
        // Sets both subject fields and the tag from the extras so later course results resolve
        // against them.
        SubjectInfo subjectInfo = (SubjectInfo) intent.getSerializableExtra("SubjectInfo");
        SubjectTagInfo tagInfo = (SubjectTagInfo) intent.getSerializableExtra("SubjectTagInfo");

        currSubject = subjectInfo;
        curSubject = subjectInfo;
        curTagInfo = tagInfo;

        for (int i = 0; i < subjectItemContent.getChildCount(); i++) {
            SubjectView sb = (SubjectView) subjectItemContent.getChildAt(i);
            // Uses equals rather than identity, since the extra need not be the same object as the
            // button's tag; only the first match is checked.
            if(subjectInfo.equals(sb.getTag())){
                sb.setChecked(true);
                break;
            }
        }

        initTab(2);
        vcourseMgr.getListDataOfCourseFromLocal(tagInfo);
    }

    private void notifyDataUpdate(){
        // Drops cached cells before the views are rebuilt on the main executor.
        tagViewCache.clear();
        TaskUtils.getMainExecutor().post(new Task() {

            @Override
            public void run() throws Exception {
                initView();
            }
        });
    }

    private void showSubTagsList(List<SubjectTagInfo> subjectTagList) {
        setUnitLayoutVisible(true);
        initUnits(subjectTagList);
    }


    /**
     * Null before the first load finishes and after onDestroy.
     */
    public static CourseSubjectAndTags getSubjectAndTags() {
        return subjectAndTags;
    }

    @NotificationHandler(name = "NewSubjectAndTags")
    public void handleNewSubjectAndTags(Intent notification){
        // Re-registers the listener and requests both dictionaries again, which rebuilds
        // subjectAndTags from scratch.
        initData();
    }
}
