/*
 * Shows the user's courses as an expandable list grouped by subject tag, with a tip view shown
 * when there are no groups. One adapter is created in onStart, registered on the event bus and
 * unregistered in onDestroy. Data arrives through onMyCourseInfosResults, which by default
 * collapses all groups and opens only the first. A prior setKeepCollapseGroup call skips that
 * reset once. Tapping a group collapses every other group shortly afterwards, and tapping a child
 * passes its course to CourseUtils.onClickCourseListItem.
 */
package com.up366.mobile.ui.vcourse.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.download.DownloadMgr;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.mobile.R;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.mobile.ui.base.BaseFragment;
import com.up366.mobile.ui.vcourse.select.recommend.CourseItem;
import com.up366.mobile.ui.vcourse.select.subjectlist.CourseExListData;
import com.up366.mobile.ui.vcourse.select.subjectlist.CourseTreeViewAdapter;

import java.util.ArrayList;

public class CourseListFragment extends BaseFragment
{
    @ViewInject(R.id.select_course_no_course_tip)   private View noCourseTip;
    @ViewInject(R.id.course_list_content)           private ExpandableListView listView;
    private CourseTreeViewAdapter courseAdapter;
    /**
     * Set by setKeepCollapseGroup and cleared by the next onMyCourseInfosResults call that has at
     * least one group; a call with zero groups leaves it set.
     */
    private boolean keepCollapseGroup = false;

    /*父条目的监听器*/
    private ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    final int groupPosition, long id) {
            // The collapse runs 100 ms later on the main thread. Returning false lets the list
            // toggle the tapped group itself, so after a tap at most that one group stays open.
            TaskUtils.postMainTaskDelay(new Task() {
                @Override
                public void run() throws Exception {
                    int count = courseAdapter.getGroupCount();
                    for(int i = 0;i < count;i++){
                        if(groupPosition != i){
                            listView.collapseGroup(i);
                        }
                    }
                }
            }, 100);
            return false;
        }
    };

    /*子条目的监听器*/
    private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                                    final int groupPosition, final int childPosition, long id) {
            Logger.debug("CourseListFragment.onChildClickListener.new OnChildClickListener() {...}.onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)");
            // The child view's tag carries a CourseItem. A child without one does nothing, yet the
            // click is still consumed by returning true.
            CourseItem courseItem = (CourseItem) v.getTag();
            if(courseItem != null){
                VCourseInfo courseInfo = courseItem.courseInfo;
                CourseUtils.onClickCourseListItem(getActivity(), courseInfo);
            }
            return true;
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        DownloadMgr.onEventBusMode();
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    public void onDestroy() {
        EventBusUtils.unregister(courseAdapter);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is built only once, starting from an empty group list, so later onStart
        // calls keep the same adapter and its data.
        if(courseAdapter == null){
            CourseExListData exListData = new CourseExListData();
            exListData.setCourseGroupList(new ArrayList<CourseExListData.CourseGroupItem>());
            courseAdapter = new CourseTreeViewAdapter(getActivity(), exListData);
            EventBusUtils.register(courseAdapter);
        }
        // A recreated view brings a new ExpandableListView with no adapter while courseAdapter
        // survives, so it is attached again only when the list does not already hold it.
        if(listView.getExpandableListAdapter() != courseAdapter){
            listView.setAdapter(courseAdapter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inject fills the @ViewInject fields from v; initView uses listView, so it must come
        // after this.
        View v = inflater.inflate(R.layout.select_course_fragment_course_list_fragment_layout, null);
        ViewUtils.inject(this, v);
        initView();
        return v;
    }

    private void initView() {
        listView.setOnGroupClickListener(onGroupClickListener);
        listView.setOnChildClickListener(onChildClickListener);
        // A null indicator removes the list's default group arrow.
        listView.setGroupIndicator(null);
    }

    /**
     * Needs onStart to have run, since courseAdapter is created there. Example: with 3 groups and
     * no keep flag, groups 0, 1 and 2 are collapsed and then group 0 is expanded.
     */
    public void onMyCourseInfosResults(final CourseExListData courseExListData){
        courseAdapter.setExListData(courseExListData);
        int count = courseAdapter.getGroupCount();
        if(count > 0){
            // One-shot skip: the groups the user has open stay as they are for this update only.
            if(keepCollapseGroup){
                keepCollapseGroup = false;
                noCourseTip.setVisibility(View.GONE);
                return;
            }
            for(int i = 0;i < count;i++){
                listView.collapseGroup(i);
            }
            listView.expandGroup(0);
            noCourseTip.setVisibility(View.GONE);
        }else {
            noCourseTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Call just before the next data update so that it leaves the user's expanded groups alone.
     */
    public void setKeepCollapseGroup(){
        keepCollapseGroup = true;
    }
}
