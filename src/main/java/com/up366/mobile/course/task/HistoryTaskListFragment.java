/*
 * Shows past tasks as a list grouped by date that the user narrows by month, task type and course.
 * Data comes from two sources: setData with the activity's list, used while the chosen month is
 * within three months of now, and fetchTaskByMonth for older months, picked by
 * selectMonthWithinThree on pull-down and after the month picker. allJobHistoryTask keeps the last
 * list from setData and historyTask the tasks of the chosen month; course and type filters are
 * reapplied to historyTask through filterTask or setData. Every redraw also reports month and
 * course to the TaskActivity for its history tab.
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

import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseFragment;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.helper.BottomSheetHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ErrorMessageTool;
import com.up366.mobile.common.utils.TimeUtilsApp;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.views.BottomTaskHistoryPickerView;
import com.up366.mobile.common.views.bottomsheet.BottomSheetModel;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.commonui.LookHelpActivity;
import com.up366.mobile.course.mgr.CourseInfo;
import com.up366.mobile.databinding.FragmentHomeworkListBinding;
import com.up366.qmui.widget.dialog.QMUIBottomSheet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryTaskListFragment extends BaseFragment {
    /**
     * Course id of the "全部" pseudo-course; a selectCourse with this id means no course filter.
     */
    public static final int DEFAULT_SELECT_COURSE_ID = -100;

    private TaskAdapter adapter = new TaskAdapter();
    private FragmentHomeworkListBinding binding;
    private EmptyViewModel noDataModel;

    private CourseInfo selectCourse;
    private List<CourseInfo> courseInfos = new ArrayList<>();
    /**
     * Type passed to TaskFilterHelper.filterByType and to the picker; assigned only from the month
     * picker and kept across reloads.
     */
    private int taskFilterType = 0;
    /**
     * Chosen month as year-month text; empty means no choice yet, in which case setData uses the
     * month of the first sorted task and selectMonthWithinThree returns true.
     */
    private String selectMonth = "";
    /**
     * Full list from the last setData, reused when a picked month is recent enough to filter
     * locally.
     */
    private List<TaskInfoV2> allJobHistoryTask = new ArrayList<>();
    /**
     * Tasks of the chosen month, either cut from allJobHistoryTask or filled by a month fetch;
     * course changes filter from this list.
     */
    private List<TaskInfoV2> historyTask = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_homework_list, container, false);
        initData();
        binding.recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recycleView.setAdapter(adapter);
        binding.pullRefresh.setContentView(binding.recycleView);
        // Pull-down either asks the activity to reload or fetches one month from the server, as
        // decided in fetchDataFromNet.
        binding.pullRefresh.setOnPullDownListener(this::fetchDataFromNet);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            ((TaskActivity) getActivity()).setPullRecyclerView(binding.pullRefresh, binding.recycleView);
        }
    }

    public void notifyNetError(int code, String info) {
        showNetError(code, info);
    }

    /**
     * Ends the refresh and replaces both cached lists before filtering; with no month chosen, if
     * the first task after sorting begins in month M, only tasks of month M are kept before the
     * course and type filters.
     */
    public void setData(List<TaskInfoV2> tasks, List<CourseInfo> courseInfoList) {
        binding.pullRefresh.complete();
        this.allJobHistoryTask = tasks;
        this.courseInfos = courseInfoList;
        setTaskCourseName(tasks, courseInfoList);
        // 1首先按月份过滤
        if (StringUtils.isEmptyOrNull(selectMonth)) {
            List<TaskInfoV2> tempTask = TaskDataHelper.sortTaskList(allJobHistoryTask, true);
            if (tempTask.isEmpty()) {
                historyTask.clear();
            } else {
                // The first task of the sorted list decides the default month.
                TaskInfoV2 infoV2 = tempTask.get(0);
                historyTask = TaskFilterHelper.filterByMonth(tempTask, TimeUtilsApp.formatTime(infoV2.getBeginTime(),
                        "yyyy-MM"));
            }
        } else {
            historyTask = TaskFilterHelper.filterByMonth(allJobHistoryTask, selectMonth);
        }
        // 2然后按班级规则过滤
        historyTask = TaskDataHelper.sortTaskList(historyTask, true);
        List<TaskInfoV2> tempTasks = TaskFilterHelper.filterByCourseInfo(historyTask, selectCourse);
        // 3然后按类型过滤
        tempTasks = TaskFilterHelper.filterByType(tempTasks, taskFilterType);
        tempTasks = TaskDataHelper.sortTaskList(tempTasks, true);
        showHistoryTask(tempTasks);
    }

    private void initData() {
        noDataModel = new EmptyViewModel.Builder().
                setTipMessage("没有作答记录哎，快去做作业吧！").
                setTipImage(R.drawable.bg_empty_state5).build();
        selectCourse = new CourseInfo();
        selectCourse.setCourseId(DEFAULT_SELECT_COURSE_ID);
        selectCourse.setCourseName("全部");
    }

    public void showTaskByCourse() {
        if (getContext() == null) {
            return;
        }

        BottomSheetHelper bottomSheetHelper = new BottomSheetHelper(getContext());
        bottomSheetHelper.setTitle("选择班级");
        List<BottomSheetModel> listData = new ArrayList<>();

        //准备头部全部数据
        BottomSheetModel<CourseInfo> headItem = new BottomSheetModel<>();
        CourseInfo course = new CourseInfo();
        course.setCourseId(DEFAULT_SELECT_COURSE_ID);
        course.setCourseName("全部");
        headItem.setContent(course.getCourseName());
        headItem.setData(course);
        // Only the selected mark comes from the current choice; tapping an item re-filters
        // historyTask without a reload.
        if (selectCourse.getCourseId() == DEFAULT_SELECT_COURSE_ID) {
            headItem.setSelected(true);
        }
        listData.add(headItem);
        for (CourseInfo courseInfo : courseInfos) {
            BottomSheetModel<CourseInfo> model = new BottomSheetModel<>();
            model.setContent(courseInfo.getCourseName());
            model.setData(courseInfo);
            if (selectCourse.getCourseId() == courseInfo.getCourseId()) {
                model.setSelected(true);
            }

            listData.add(model);
        }
        bottomSheetHelper.setContents(listData);
        bottomSheetHelper.setItemClickListener(((dialog, data) -> {
            selectCourse = data.getData();
            // 1首先按班级规则过滤
            filterTask(historyTask);
        }));
        bottomSheetHelper.show();
    }

    public void showTaskByTime() {
        if (getContext() == null) {
            return;
        }
        QMUIBottomSheet bottomSheet = new QMUIBottomSheet(getContext());
        BottomTaskHistoryPickerView pickerView = new BottomTaskHistoryPickerView(getContext());
        // The picker opens on the month now on screen: the first history task's month when none
        // was chosen, otherwise selectMonth, which stays empty when there are no tasks.
        if (StringUtils.isEmptyOrNull(selectMonth) && !historyTask.isEmpty()) {
            pickerView.setCurrentSelect(taskFilterType, TimeUtilsApp.formatTime(historyTask.get(0).getBeginTime(),
                    "yyyy-MM"));
        } else {
            pickerView.setCurrentSelect(taskFilterType, selectMonth);
        }
        pickerView.setCloseViewListener(v -> bottomSheet.dismiss());
        pickerView.setSelectResultCallback((taskType, year, month) -> {
            bottomSheet.dismiss();
            Logger.info("HistoryTaskListFragment showTaskByTime taskType=" + taskType + "  year=" + year + " month=" + month);
            // Month and type are stored before branching, so both the local path and the refresh
            // path read the new choice.
            selectMonth = year + "-" + month;
            taskFilterType = taskType;
            // A recent month re-filters the cached list through setData; an older one starts the
            // pull-refresh view instead.
            if (selectMonthWithinThree()) {
                setData(allJobHistoryTask, courseInfos);
            } else {
                binding.pullRefresh.doRefresh();
            }
        });
        bottomSheet.addContentView(pickerView);
        bottomSheet.show();
    }

    /**
     * Recent or unset months reload through the activity; older months are requested by month from
     * the task manager.
     */
    private void fetchDataFromNet() {
        if (selectMonthWithinThree()) {
            if (getActivity() != null) {
                ((TaskActivity) getActivity()).refreshTaskData(true);
            }
        } else {
            getTaskByMonth();
        }
    }

    private void getTaskByMonth() {
        String netParamTime;
        // Without a chosen month the request uses the current month.
        if (selectMonth.length() == 0) {
            netParamTime = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM");
        } else {
            netParamTime = selectMonth;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        // 获取指定月份一共有多少天
        int dayNumber = 31;
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = format.parse(netParamTime);
            calendar.setTime(date);
            // Days in the month from the calendar, e.g. a leap-year February gives 29, so the
            // range below ends on day 29; the value is never below 28, so the day always has two
            // digits.
            dayNumber = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both ends are plain text; the start is always day 01.
        String beginTime = netParamTime + "-01";
        String endTime = netParamTime + "-" + dayNumber;

        Auth.cur().taskMgr().fetchTaskByMonth(beginTime, endTime, (resp, result) -> {
            // Runs on success and on failure, so the pull animation ends either way.
            binding.pullRefresh.complete();
            if (resp.isError()) {
                showNetError(resp.getCode(), resp.getInfo());
            } else {
                // Emptied even when the result is empty, so a later course change finds no tasks
                // for this month.
                historyTask.clear();
                if (result == null || result.isEmpty()) {
                    // Null or empty results go straight to the no-data page; showHistoryTask
                    // accepts null.
                    showHistoryTask(result);
                } else {
                    historyTask.addAll(result);
                    // result holds the same task objects as historyTask, so names set here show in
                    // the list filtered from result.
                    setTaskCourseName(historyTask, courseInfos);
                    filterTask(result);
                }
            }
        });
    }

    private void showNetError(int code, String info) {
        Response response = new Response();
        response.setCode(code);
        response.setInfo(info);
        // 列表为空或第一个item是空数据(viewType为3)时显示错误页，否则弹提示
        if (adapter.getDatas().isEmpty() || adapter.getDatas().get(0).viewType == BaseRecyclerAdapter.TYPE_NODATA) {
            List<BaseRecyclerAdapter.DataHolder> holders = new ArrayList<>();
            EmptyViewModel errorDataModel = new EmptyViewModel.Builder()
                    .setTipImage(R.drawable.bg_empty_state4)
                    .setTipMessage((ErrorMessageTool.isPoorNetwork(response)) ? getString(R.string.poor_network_state_tip) : getString(R.string.live_course_server_error))
                    .setLeftBtn(getString(R.string.see_help))
                    .setLeftBtnListener(v -> {
                        if (getActivity() != null) {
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
            // Besides the resumed check, the toast is skipped when the first item's view type is
            // -1.
            if (adapter.getDatas().get(0).viewType != -1 && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                Activity activity = getActivity();
                if (activity != null) {
                    ToastPopupUtil.showError(activity, ErrorMessageTool.convert(response));
                }
            }
        }
    }

    private void filterTask(List<TaskInfoV2> tasks) {
        List<TaskInfoV2> filterResult;
        // When the activity has a current book id, the activity's course and book replace
        // selectCourse as the filter; otherwise, and when detached, selectCourse is used.
        if (getActivity() == null || StringUtils.isEmptyOrNull(((TaskActivity) getActivity()).getCurrentBookId())) {
            filterResult = TaskFilterHelper.filterByCourseInfo(tasks, selectCourse);
        } else {
            CourseInfo info = new CourseInfo();
            info.setCourseId(((TaskActivity) getActivity()).getCurrentCourseId());
            List<TaskInfoV2> courseTasks = TaskFilterHelper.filterByCourseInfo(tasks, info);
            filterResult = TaskFilterHelper.filterByBookId(courseTasks, ((TaskActivity) getActivity()).getCurrentBookId());
        }
        // 2然后按类型过滤
        filterResult = TaskFilterHelper.filterByType(filterResult, taskFilterType);
        // Sorted with the same call as setData before the list is built.
        filterResult = TaskDataHelper.sortTaskList(filterResult, true);
        showHistoryTask(filterResult);
    }

    /**
     * With zero or one course every task's course name is blanked; otherwise each task takes the
     * name of the course with the same id, and unmatched tasks keep their old name.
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

    /**
     * The tab is updated first, so even an empty result reports month and course; unlike the
     * current-task list there is no leading spacer or tip row, and the list scrolls to the top
     * after each redraw.
     */
    private void showHistoryTask(List<TaskInfoV2> tasks) {
        setActivityHistoryTabShow();
        if (tasks == null || tasks.isEmpty()) {
            showNoDataItem();
            return;
        }
        List<BaseRecyclerAdapter.DataHolder> holders = new ArrayList<>();
        String currentDate = "";
        for (TaskInfoV2 info : tasks) {
            String taskBeginTime = TimeUtils.formatTime(info.getBeginTime(), "MM-dd");
            // A new date group of holders -9999, 5 and 7 starts whenever a task's MM-dd differs
            // from the previous task's.
            if (!TextUtils.equals(currentDate, taskBeginTime)) {
                currentDate = taskBeginTime;
                holders.add(new BaseRecyclerAdapter.DataHolder(-9999));
                holders.add(new BaseRecyclerAdapter.DataHolder(5, currentDate, tasks));
                holders.add(new BaseRecyclerAdapter.DataHolder(7));
            }
            holders.add(new BaseRecyclerAdapter.DataHolder(1, info));
        }

        adapter.reset();
        adapter.setDatas(holders);
        binding.recycleView.scrollToPosition(0);
    }

    /**
     * A single TYPE_NODATA holder also lets showNetError swap in the error page later.
     */
    private void showNoDataItem() {
        List<BaseRecyclerAdapter.DataHolder> holders = new ArrayList<>();
        holders.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_NODATA, noDataModel));
        adapter.reset();
        adapter.setDatas(holders);
    }

    /**
     * Compares year and month only: in the same year a month gap under 3 is true, e.g. current
     * month 5 with selected 3 gives 2 and true, with 2 gives 3 and false; one year back adds 12,
     * so current 1 with selected 11 gives 2 and true. Any other year gap is false, and a later
     * month in the same year gives a negative gap and true.
     */
    public boolean selectMonthWithinThree() {
        if (StringUtils.isEmptyOrNull(selectMonth)) {
            return true;
        }
        String[] currentTime = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM").split("-");
        String[] selectTime = selectMonth.split("-");
        // 判断差几年，然后根据年确定差几月，最后按月的差值，小于3则为true
        int disparityYear = Integer.parseInt(currentTime[0]) - Integer.parseInt(selectTime[0]);
        if (disparityYear == 0 && Integer.parseInt(currentTime[1]) - Integer.parseInt(selectTime[1]) < 3) {
            return true;
        } else
            return disparityYear == 1 && Integer.parseInt(currentTime[1]) + 12 - Integer.parseInt(selectTime[1]) < 3;

    }

    /**
     * Course count from the last setData, zero before any data.
     */
    public int getHistoryCourseSize() {
        return courseInfos.size();
    }

    private void setActivityHistoryTabShow() {
        if(getActivity() != null) {
            // The course is passed only with two or more courses; selectMonth is passed as is,
            // possibly empty.
            if(courseInfos.size() < 2) {
                ((TaskActivity) getActivity()).setHistoryTaskTabShow(selectMonth, null);
            }else {
                ((TaskActivity) getActivity()).setHistoryTaskTabShow(selectMonth, selectCourse);
            }
        }
    }
}
