/*
 * Shows one subject's name, a row of tag buttons and two recommended courses for the chosen tag.
 * The course rows are built by calling CourseListAdapter.getView directly and are added into a
 * LinearLayout, with no ListView. setSubject stores the subject and runs initData after 500 ms;
 * onViewCreated runs initData too. initView fills the tag group after a further delay and creates
 * a fresh adapter registered on the event bus. Each tag change or first load queries the local
 * store in the background and rebuilds the rows. The "more" button posts the subject and the
 * current tag.
 */
package com.up366.mobile.ui.vcourse.select.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.download.DownloadMgr;
import com.up366.common.log.Logger;
import com.up366.common.task.DbTask;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.CourseSubjectMore;
import com.up366.mobile.db.model.vkinfo.SubjectTagInfo;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.vcourse.IVCourseMgr;
import com.up366.mobile.ui.base.BaseFragment;
import com.up366.mobile.ui.vcourse.custom_views.TagRadioGroupView;
import com.up366.mobile.ui.vcourse.select.CourseSubjectAndTags;
import com.up366.mobile.ui.vcourse.select.CourseUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseSubjectFragment extends BaseFragment {


    @ViewInject(R.id.course_fragment_subject_name)
    private TextView subjectName;

    @ViewInject(R.id.course_fragment_subject_tag_group)
    private TagRadioGroupView groupView;

    @ViewInject(R.id.course_fragment_some_list)
    private LinearLayout courseList;

    private View rootView;

    private CourseListAdapter adapter;

    private CourseSubjectAndTags.SubjectAllInfo subjectAll;

    private List<TagRadioGroupView.ButtonHolder> tags;

    private SubjectTagInfo curSubjectTag;

    /**
     * Each check change reloads the courses for the tag stored in the toggled button's
     * ButtonHolder.
     */
    private final CompoundButton.OnCheckedChangeListener onTagCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            TagRadioGroupView.ButtonHolder holder = (TagRadioGroupView.ButtonHolder) buttonView.getTag();
            getTwoCourseFromDB(holder.tagInfo);
        }
    };

    private final View.OnClickListener courseItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the CourseItem set by CourseListAdapter.getView, so the click opens that
            // row's course.
            CourseItem courseItem = (CourseItem) v.getTag();
            if (courseItem != null) {
                VCourseInfo courseInfo = courseItem.courseInfo;
                CourseUtils.onClickCourseListItem(getActivity(), courseInfo);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        DownloadMgr.onEventBusMode();
    }


    @Override
    public void onDestroy() {
        // The adapter is unregistered so the event bus no longer calls it after the fragment is
        // gone.
        EventBusUtils.unregister(adapter);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.course_fragment_of_subject, null);
        ViewUtils.inject(this, rootView);
        courseList.removeAllViews();
        return rootView;
    }

    /**
     * Runs from onViewCreated and again 500 ms after setSubject; without a subject or a tag list
     * no tags or rows are built.
     */
    private void initData() {
        //初始化 tag和它们的holder
        tags = new ArrayList<>();
        if (subjectAll != null){
            List<SubjectTagInfo> tagList = subjectAll.getSubjectTagList();
            if (tagList != null) {
                for (SubjectTagInfo subjectTagInfo : tagList) {
                    tags.add(groupView.new ButtonHolder(subjectTagInfo));
                }
                initView();
            }
        }
    }

    private void initView() {
        subjectName.setText(subjectAll.getSubjectInfo().getName());

        // The tag group is set up after 500 ms, so rootView.getWidth() is read after layout has
        // had time to run.
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                groupView.setGroupWidth(rootView.getWidth());
                groupView.setTags(tags);
                groupView.setOnCheckedChangeListener(onTagCheckedChangeListener);
                groupView.checkFirst();

                // An empty tag list makes get(0) throw, which is only logged and leaves the course
                // area empty.
                try {
                    getTwoCourseFromDB(subjectAll.getSubjectTagList().get(0));
                }catch (Exception e){
                    Logger.warn(e.getMessage());
                }
            }
        }, 500);

        // initView can run more than once, so the previous adapter is unregistered before a new
        // one replaces it.
        if (adapter != null) {
            EventBusUtils.unregister(adapter);
        }
        adapter = new CourseListAdapter();
        EventBusUtils.register(adapter);
    }



    private void getTwoCourseFromDB(final SubjectTagInfo info){

        // The tag is stored before the query starts, so the "more" button posts the latest chosen
        // tag even while loading.
        curSubjectTag = info;

        DbTask.handle(new DbTask.DBNoParamHandler<List<VCourseInfo>>(getClass().getName()) {

            @Override
            protected List<VCourseInfo> doInBackground(Void... params) {
                return ContextMgr.getService(IVCourseMgr.class).getTwoRecommendCourseFromLocal(info);
            }

            @Override
            protected void onPostExecute(List<VCourseInfo> result) {
                adapter.setCourseList(result);
                courseList.removeAllViews();
                // At most two rows are added, and the loop stops early when getView returns null
                // for a position past the result list.
                for (int i = 0; i < 2; i++) {
                    View view = adapter.getView(i, null, null);
                    if (view == null) break;
                    courseList.addView(view);
                    view.setOnClickListener(courseItemClickListener);
                }
            }
        });

    }

    @OnClick(R.id.course_fragment_more_button)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_fragment_more_button:
                EventBusUtils.post(new CourseSubjectMore(subjectAll.getSubjectInfo(),curSubjectTag));
                break;
            default:
                break;
        }
    }

    /**
     * The subject is stored now, and initData runs 500 ms later on the main thread.
     */
    public void setSubject(CourseSubjectAndTags.SubjectAllInfo subjectAllInfo) {
        this.subjectAll = subjectAllInfo;

        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                initData();
            }
        }, 500);
    }


}
