/*
 * Shows the current tasks of the task screen as a list grouped by date, with a course filter
 * picked from a bottom sheet. The hosting TaskActivity reloads data on pull-down, and the list
 * changes only when setData or notifyNetError is next called; both end the refresh. setData keeps
 * all current tasks in currentTasks and the courses in courseData, while selectCourse narrows what
 * is shown. showTaskByCourse re-filters currentTasks locally without a reload, and every redraw
 * passes the tab label and selected course to the activity.
 */
package com.up366.mobile.course.task;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.up366.common.TimeUtils;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseFragment;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.helper.BottomSheetHelper;
import com.up366.mobile.common.utils.ErrorMessageTool;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.views.bottomsheet.BottomSheetModel;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.commonui.LookHelpActivity;
import com.up366.mobile.course.mgr.CourseInfo;
import com.up366.mobile.databinding.FragmentHomeworkListBinding;

import java.util.ArrayList;
import java.util.List;

public class CurrentTaskListFragment extends BaseFragment {

    /**
     * Reset and refilled as a whole on every redraw; the first holder's viewType decides in
     * notifyNetError whether an error page replaces the list.
     */
    private TaskAdapter adapter = new TaskAdapter();
    private FragmentHomeworkListBinding binding;
    /**
     * Every current task across all courses after filterCurrentTask; the course picker filters
     * from this list, so only setData brings new tasks into it.
     */
    private List<TaskInfoV2> currentTasks = new ArrayList<>();
    private EmptyViewModel noDataModel;
    private List<CourseInfo> courseData = new ArrayList<>();
    /**
     * Starts as the "全部" pseudo-course from initData and is replaced by whichever bottom-sheet
     * item is tapped; setData keeps it, so a reload keeps the chosen course filter.
     */
    private CourseInfo selectCourse;
    /**
     * Course id that marks "全部"; comparisons are by id only, so any CourseInfo with this id means
     * no course filter.
     */
    private static final int DEFAULT_SELECT_COURSE_ID = -100;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData runs here so selectCourse and noDataModel exist before setData filters and
        // draws.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_homework_list, container, false);
        initData();
        binding.recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recycleView.setAdapter(adapter);
        binding.pullRefresh.setContentView(binding.recycleView);
        // Pull-down loads nothing itself; it asks the TaskActivity to refresh, and the cast
        // assumes the host is a TaskActivity.
        binding.pullRefresh.setOnPullDownListener(() -> {
            if (getActivity() != null) {
                ((TaskActivity) getActivity()).refreshTaskData(true);
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            ((TaskActivity) getActivity()).setPullRecyclerView(binding.pullRefresh, binding.recycleView);
        }
    }

    private void initData() {
        noDataModel = new EmptyViewModel.Builder().setTipImage(R.drawable.bg_empty_state5).
                setTipMessage("还没有收到作业哎,快去自主练习吧").build();
        selectCourse = new CourseInfo();
        selectCourse.setCourseId(DEFAULT_SELECT_COURSE_ID);
        selectCourse.setCourseName("全部");
    }

    /**
     * Ends the refresh and wraps code and info in a Response so ErrorMessageTool can choose
     * between the poor-network and server-error wording.
     */
    public void notifyNetError(int code, String info) {
        binding.pullRefresh.complete();
        Response response = new Response();
        response.setCode(code);
        response.setInfo(info);
        // 列表为空或第一个item是空数据(viewType为3)时显示错误页，否则弹提示
        if (adapter.getDatas().isEmpty() || adapter.getDatas().get(0).viewType == BaseRecyclerAdapter.TYPE_NODATA) {
            List<BaseRecyclerAdapter.DataHolder> holders = new ArrayList<>();
            // The retry button calls doRefresh on the same pull view, and the help button opens
            // LookHelpActivity only while an activity is attached.
            EmptyViewModel errorDataModel = new EmptyViewModel.Builder()
                    .setTipImage(R.drawable.bg_empty_state4)
                    .setTipMessage((ErrorMessageTool.isPoorNetwork(response)) ? getString(R.string.poor_network_state_tip) : getString(R.string.live_course_server_error))
                    .setLeftBtn(getString(R.string.see_help))
                    .setLeftBtnListener(v -> {
                        if(getActivity() != null) {
                            LookHelpActivity.openPage(getActivity());
                        }
                    })
                    .setRightBtn(getString(R.string.click_retry))
                    .setRightBtnListener(v -> binding.pullRefresh.doRefresh())
                    .build();
            holders.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_ERROR, errorDataModel));
            adapter.reset();
            adapter.setDatas(holders);
        } else {
            // With real tasks on screen the list is kept and the error is only toasted, and only
            // while the fragment is resumed.
            if(getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                Activity activity = getActivity();
                if(activity != null) {
                    ToastPopupUtil.showError(activity, ErrorMessageTool.convert(response));
                }
            }
        }

    }

    /**
     * Order matters: course names are written into the task objects first, then tasks are narrowed
     * to current ones, then to the kept selectCourse.
     */
    public void setData(List<TaskInfoV2> tasks, List<CourseInfo> courseInfos) {
        binding.pullRefresh.complete();
        courseData = courseInfos;
        setTaskCourseName(tasks, courseInfos);
        currentTasks = TaskDataHelper.filterCurrentTask(tasks);
        List<TaskInfoV2> showTasks = TaskFilterHelper.filterByCourseInfo(currentTasks, selectCourse);
        showCurrentTask(showTasks);
    }

    /**
     * With zero or one course every task's course name is blanked so no label shows; otherwise
     * each task takes the name of the course with the same id, and a task with no matching course
     * keeps its old name.
     */
    private void setTaskCourseName(List<TaskInfoV2> tasks, List<CourseInfo> courses) {
        for (TaskInfoV2 infoV2 : tasks) {
            if(courses.size() <= 1) {
                infoV2.setCourseName("");
                continue;
            }
            for (CourseInfo courseInfo : courses) {
                if(infoV2.getCourseId() == courseInfo.getCourseId()) {
                    infoV2.setCourseName(courseInfo.getCourseName());
                }
            }
        }
    }

    public void showTaskByCourse() {
        if (getContext() == null) {
            return;
        }

        // Items are the "全部" entry followed by courseData in order; an item is marked selected
        // when its id equals selectCourse's id.
        BottomSheetHelper bottomSheetHelper = new BottomSheetHelper(getContext());
        bottomSheetHelper.setTitle("选择班级");
        List<BottomSheetModel> listData = new ArrayList<>();

        //准备头部全部数据
        BottomSheetModel<CourseInfo> headItem = new BottomSheetModel<>();
        CourseInfo headCourse = new CourseInfo();
        headCourse.setCourseName("全部");
        headCourse.setCourseId(DEFAULT_SELECT_COURSE_ID);
        headItem.setContent(headCourse.getCourseName());
        headItem.setData(headCourse);
        if (selectCourse.getCourseId() == headCourse.getCourseId()) {
            headItem.setSelected(true);
        }

        listData.add(headItem);
        for (CourseInfo courseInfo : courseData) {
            BottomSheetModel<CourseInfo> model = new BottomSheetModel<>();
            model.setContent(courseInfo.getCourseName());
            model.setData(courseInfo);
            if (selectCourse.getCourseId() == courseInfo.getCourseId()) {
                model.setSelected(true);
            }

            listData.add(model);
        }

        bottomSheetHelper.setContents(listData);
        bottomSheetHelper.setItemClickListener((dialog, data) -> {
            selectCourse = data.getData();
            // Filters currentTasks by course id here rather than through TaskFilterHelper, so
            // changing the course never reloads data.
            if (selectCourse.getCourseId() == DEFAULT_SELECT_COURSE_ID) {
                showCurrentTask(currentTasks);
            } else {
                List<TaskInfoV2> showTasks = new ArrayList<>();
                for (TaskInfoV2 infoV2 : currentTasks) {
                    if (infoV2.getCourseId() == selectCourse.getCourseId()) {
                        showTasks.add(infoV2);
                    }
                }

                showCurrentTask(showTasks);
            }
        });

        bottomSheetHelper.show();
    }

    private void setActivityCurrentTabData(int taskSize) {
        // The label counts the tasks being shown, e.g. three filtered tasks give "当前(3)" and none
        // gives "当前"; the selected course is passed only with at least two courses, otherwise
        // null.
        if(getActivity() != null) {
            ((TaskActivity) getActivity()).setCurrentTaskTabShow(taskSize == 0 ? "当前" : "当前(" + taskSize + ")", courseData.size() < 2 ? null : selectCourse);
        }
    }

    private void showCurrentTask(List<TaskInfoV2> tasks) {
        Logger.info("CurrentTaskListFragment showCurrentTask tasks size = " + tasks.size());
        List<BaseRecyclerAdapter.DataHolder> holders = new ArrayList<>();
        // An empty list shows the no-data page, which notifyNetError later treats like an empty
        // list and may swap for the error page.
        if (tasks.isEmpty()) {
            setActivityCurrentTabData(0);
            holders.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_NODATA, noDataModel));
            adapter.reset();
            adapter.setDatas(holders);
            return;
        }

        setActivityCurrentTabData(tasks.size());

        String currentDate = "";
        boolean showTip = false;
        // A group of holders -9999, 5 (the date and the whole list) and 7 starts whenever a task's
        // MM-dd begin date differs from the previous task's, so grouping follows the incoming
        // order; tasks on days A, A, B give two groups with two and one type-1 rows.
        for (TaskInfoV2 info : tasks) {
            String taskBeginTime = TimeUtils.formatTime(info.getBeginTime(), "MM-dd");
            if (!TextUtils.equals(currentDate, taskBeginTime)) {
                currentDate = taskBeginTime;
                holders.add(new BaseRecyclerAdapter.DataHolder(-9999));
                holders.add(new BaseRecyclerAdapter.DataHolder(5, currentDate, tasks));
                holders.add(new BaseRecyclerAdapter.DataHolder(7));
            }
            holders.add(new BaseRecyclerAdapter.DataHolder(1, info));

            // 判断是否显示顶部提示
            if (!showTip && !info.isTimingTask()
                    && info.getBeginTime() > TimeUtils.getCurrentNtpTimeInMillisecond()
                    && info.isHasStart()) {
                // Set at the first task that is not a timing task, is marked as started, and
                // begins after the NTP-based current time; once set, later tasks are not checked.
                showTip = true;
            }
        }

        // Both inserts go to index 0, tip first and spacer second, so the final order is 7,
        // optional 6, then the date groups.
        if (showTip) {
            holders.add(0, new BaseRecyclerAdapter.DataHolder(6));
        }
        holders.add(0, new BaseRecyclerAdapter.DataHolder(7));// 为了插入一个空行

        adapter.reset();
        adapter.setDatas(holders);
    }

    /**
     * Number of courses from the last setData, zero before any data.
     */
    public int getCurrentCourseSize() {
        return courseData.size();
    }
}
