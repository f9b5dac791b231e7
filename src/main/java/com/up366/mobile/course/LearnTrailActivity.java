/*
 * Displays two trend charts for the current user: score rate per task (own, school average, global
 * average) and the number of finished homework tasks per day, over a date range that defaults to
 * the first day of last month through the last day of this month. A pull-down refresh fetches both
 * datasets in parallel through TaskChainTool, and on success each list is turned into the arrays
 * its chart expects. The filter dialog replaces the range and triggers the same refresh. Scrolling
 * the app bar fades the toolbar background and switches the status bar and back icon between dark
 * and light styles.
 */
package com.up366.mobile.course;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.helper.AppBarRefreshLayoutHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ScreenUtils;
import com.up366.mobile.common.utils.TaskChainTool;
import com.up366.mobile.common.utils.TimeUtilsApp;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.views.BottomTrendFilterPickerView;
import com.up366.mobile.common.views.LineSheetViewV3;
import com.up366.mobile.course.task.TaskInfoV2;
import com.up366.mobile.course.task.model.TaskScoreTrend;
import com.up366.mobile.databinding.ActivityLearnTrailBinding;
import com.up366.qmui.util.QMUIStatusBarHelper;
import com.up366.qmui.widget.dialog.QMUIBottomSheet;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 查询学生作业完成的趋势(得分率趋势，作业提交数据趋势)
 */
public class LearnTrailActivity extends BaseActivity {
    private ActivityLearnTrailBinding binding;

    /**
     * Records which status bar style is applied, so the style changes only once each time the
     * scroll crosses the halfway point instead of on every offset event.
     */
    private boolean showWhiteTitle = true;
    /**
     * Set to RoundingMode.DOWN in onCreate, so tooltip values are truncated to one decimal, e.g.
     * 87.96 becomes "87.9".
     */
    DecimalFormat formatter = new DecimalFormat("#.#");

    /**
     * Both range fields hold "yyyy-MM-dd" strings: startTime always ends in day 01 and endTime in
     * the last day of its month; showFilterDialog relies on the first seven characters being
     * "yyyy-MM".
     */
    private String startTime;
    private String endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_learn_trail);
        // 因为有沉浸式图标，所以先设置白色的
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        // 沉浸式下拉刷新
        AppBarRefreshLayoutHelper helper = new AppBarRefreshLayoutHelper();
        helper.binding(binding.appBar, binding.pullRefresh);
        // 沉浸式状态栏的颜色
        final int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        binding.appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // The distance the app bar can collapse before only the toolbar and status bar remain.
            final int maxScrollResult = binding.toolbarLayout.getHeight() - statusBarHeight - binding.toolbar.getHeight();
            // verticalOffset runs from 0 when expanded to -maxScrollResult when collapsed, so the
            // index falls from 1 to 0; e.g. an offset of -150 with a maximum of 300 gives 0.5.
            float scrollSudeIndex =  verticalOffset * 1.0f / maxScrollResult + 1;
            binding.ivToolbarBg.setAlpha(scrollSudeIndex);
            binding.btFilterByTime.setAlpha(scrollSudeIndex);
            // Past half collapsed the background is light, so the status bar switches to light
            // mode with dark text and the back icon to the dark version; the flag prevents
            // repeating this on every offset.
            if(scrollSudeIndex < 0.5 && showWhiteTitle) {
                showWhiteTitle = false;
                QMUIStatusBarHelper.setStatusBarLightMode(this);
                binding.tbvTrailBack.setImageResource(R.drawable.icon_return);
            }
            if(scrollSudeIndex > 0.5 && !showWhiteTitle) {
                showWhiteTitle = true;
                QMUIStatusBarHelper.setStatusBarDarkMode(this);
                binding.tbvTrailBack.setImageResource(R.drawable.learn_trail_back);
            }
        });
        // 初始化图表控件
        initChart();
        // 绑定控件事件
        binding.pullRefresh.setOnPullDownListener(() -> {getDataFromWeb(startTime, endTime);});
        binding.btFilterByTime.setOnClickListener(v -> showFilterDialog());
        // 初始化起始和结束时间
        initStartAndEndTime();
        // 开始刷新数据
        binding.pullRefresh.doRefresh();
        // 设置得分率的小数点委省去
        formatter.setRoundingMode(RoundingMode.DOWN);
    }

    /**
     * On each touch-down, if the focused view is not a LineSheetViewV3, hides the tooltips of both
     * charts, then passes the event on as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (!(v instanceof LineSheetViewV3)) {
                binding.trendScoreRatio.setShowToast(false);
                binding.trendHomeworkComplete.setShowToast(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initStartAndEndTime() {
        Calendar now = Calendar.getInstance();
        // 格式化出来的就是结束时间YYYY-Mm
        endTime = TimeUtilsApp.formatTime(now.getTimeInMillis(), "yyyy-MM");
        // 格式化出来的是当前月份的天数
        endTime = endTime + "-" + TimeUtilsApp.getDayNumberByYearMonth(endTime);
        // Calendar.add rolls the year back as needed, so in January the start falls in December of
        // the previous year.
        now.add(Calendar.MONTH, -1);
        // 格式化出来的是开始时间的YYYY-MM
        startTime = TimeUtilsApp.formatTime(now.getTimeInMillis(), "yyyy-MM");
        // 补上开始时间的日
        startTime = startTime + "-01";
    }

    /**
     * 展示过滤的布局，可以选择具体的年月
     */
    private void showFilterDialog() {
        // 创建Dialog
        QMUIBottomSheet dialog = new QMUIBottomSheet(this);
        // 创建控件
        BottomTrendFilterPickerView pickerView = new BottomTrendFilterPickerView(this);
        // 设置起始时间
        pickerView.setCurrentFilterData(1,
                startTime.substring(0, 7),
                endTime.substring(0, 7));
        // 设置关闭按钮的事件
        pickerView.setCloseViewListener(v -> {
            dialog.dismiss();
        });
        // 设置完成的回调事件
        pickerView.setSelectFilterCallback((startTimeYear, startTimeMonth, endTimeYear, endTimeMonth) -> {
            dialog.dismiss();
            Logger.info("LearnTrailActivity showFilterDialog startTime=" + startTimeYear + "-" + startTimeMonth + "  endTIme=" + endTimeYear + "-" + endTimeMonth);
            // The new range runs from the first day of the start month to the last day of the end
            // month, taken from that month's day count; doRefresh then reloads both charts.
            startTime = StringUtils.format("%s-%s-%s", startTimeYear, startTimeMonth, "01");
            endTime = StringUtils.format("%s-%s-%d", endTimeYear, endTimeMonth, TimeUtilsApp.getDayNumberByYearMonth(endTimeYear + "-" + endTimeMonth));
            binding.pullRefresh.doRefresh();
        });
        dialog.addContentView(pickerView);
        dialog.show();
    }

    /**
     * 初始化需要展示的图表控件
     */
    private void initChart() {
        binding.tbvTrailBack.setImageResource(R.drawable.learn_trail_back);
        // 得分率走势
        binding.trendScoreRatio.setVisibleSchoolAndEarthLineColor();
        binding.trendScoreRatio.setTitle(R.drawable.icon_score_rate_trend, "得分率走势");
        binding.trendScoreRatio.setChartYTitle("得分率(%)");
        // Placeholder labels shown before data arrives: three days ago through today, with
        // 86400000 ms per day, so i = 0 gives the date three days back.
        String[] scoreAxis = new String[4];
        long nowTime = System.currentTimeMillis();
        for (int i = 0; i < 4; i++) {
            long tTime = nowTime - (3 - i) * 86400000;
            scoreAxis[i] = TimeUtilsApp.formatTime(tTime, "MM-dd");
        }
        binding.trendScoreRatio.setAxis(scoreAxis, 20, 5);
        // 作业完成记录
        binding.trendHomeworkComplete.setTitle(R.drawable.icon_homework_completion_record, "作业完成记录");
        binding.trendHomeworkComplete.setChartYTitle("完成数量");
        // Both charts share the placeholder labels until the first response replaces them.
        binding.trendHomeworkComplete.setAxis(scoreAxis, 1, 5);
    }

    /**
     * 从网络获取数据
     */
    private void getDataFromWeb(String startTime, String endTime) {
        final TaskChainTool tool = new TaskChainTool();
        // onSuccess reads arr[0] as score trends and arr[1] as tasks, matching the order these two
        // queries are registered, so reordering them would break the casts.
        tool.<List<TaskScoreTrend>>query(ret -> Auth.cur().taskMgr().getTaskScoreTrend(startTime, endTime, ret::onResponse));
        tool.<List<TaskInfoV2>>query(ret -> Auth.cur().taskMgr().fetchTaskByMonth(startTime, endTime, ret::onResponse));
        tool.doQueryParallel();
        // Both outcomes end the refresh animation; only success updates the charts.
        tool.onError((code, info) -> {
            binding.pullRefresh.complete();
            Logger.info("LearnTrailActivity getDataFromWeb error code=" + code + " info=" + info);
            ToastPopupUtil.showError(this, "网络好像走丢了\n请稍后再试!");
        });
        tool.onSuccess((code, info, arr) -> {
            Logger.info("LearnTrailActivity getDataFromWeb success");
            binding.pullRefresh.complete();
            // 处理返回值
            initTaskScoreData((List<TaskScoreTrend>) arr[0]);
            analyseCompletedTask((List<TaskInfoV2>) arr[1]);

        });
    }


    /**
     * 初始化任务得分率曲线数据
     */
    private void initTaskScoreData(List<TaskScoreTrend> taskScoreTrends) {
        // 判断是否为空
        if (taskScoreTrends.size() == 0) {
            // With no entries, the axis and all series are replaced with empty arrays so stale
            // data from an earlier range is not left on the chart.
            ToastPopupUtil.show(this, "得分走势无数据");
            binding.trendScoreRatio.setAxis(new String[0], 20, 5);
            binding.trendScoreRatio.setData(new int[0], new int[0], new int[0], new String[0]);
            return;
        }
        // 对集合对象进行排序，时间进行升序排序
        Collections.sort(taskScoreTrends, (o1, o2) -> {
            if(o1.getEndTime() < o2.getEndTime())
                return -1;
            else if(o1.getEndTime() > o2.getEndTime())
                return 1;
            else
                return 0;
        });
        int size = taskScoreTrends.size();
        // 自己的得分数组
        int[] lineOwn = new int[size];
        // 学校的得分数组
        int[] lineSchool = new int[size];
        // 地球的得分数组
        int[] lineGlobal = new int[size];
        // X坐标值数组
        String[] xAxis = new String[size];
        // 弹出的提示语句
        String[] toastData = new String[size];
        // 循环设置数据
        for (int i = 0; i < taskScoreTrends.size(); i++) {
            TaskScoreTrend score = taskScoreTrends.get(i);
            // Chart points are truncated to whole percent and clamped at zero, e.g. 87.9 plots as
            // 87 and -1 as 0, while the tooltip below formats the raw values.
            lineOwn[i] = Math.max((int) score.getScorePercent(), 0);
            lineSchool[i] = Math.max((int) score.getAvgOrgan(), 0);
            lineGlobal[i] = Math.max((int) score.getAvgGlobal(), 0);
            xAxis[i] = TimeUtils.formatTime(score.getEndTime(), "MM-dd");
            // Each tooltip shows the task name and then, on separate lines, own score, school
            // average with school rank, and global average with global rank, each formatted to one
            // truncated decimal via the value's string form.
            toastData[i] = StringUtils.format("%s%n自己: %s%%%n校平均: %s%% (打败全校%s%%)%n全球平均: %s%% (打败全球%s%%)",
                    score.getStudyTaskName(),
                    formatter.format(Double.valueOf(String.valueOf(score.getScorePercent()))),
                    formatter.format(Double.valueOf(String.valueOf(score.getAvgOrgan()))),
                    formatter.format(Double.valueOf(String.valueOf(score.getOrganRank()))),
                    formatter.format(Double.valueOf(String.valueOf(score.getAvgGlobal()))),
                    formatter.format(Double.valueOf(String.valueOf(score.getGlobalRank())))
            );
        }
        // x坐标轴
        binding.trendScoreRatio.setAxis(xAxis, 20, 5);
        binding.trendScoreRatio.setData(lineOwn, lineSchool, lineGlobal, toastData);
    }

    /**
     * 初始化任务完成记录数据
     */
    private void analyseCompletedTask(List<TaskInfoV2> filterResult) {
        // 判断数据是否为空
        if (filterResult == null || filterResult.isEmpty()) {
            ToastPopupUtil.show(this, "作业完成记录无数据");
            binding.trendHomeworkComplete.setAxis(new String[0], 20, 5);
            binding.trendHomeworkComplete.setData(new int[0], new int[0], new int[0], new String[0]);
            return;
        }
        // Removes unfinished tasks from the list passed in, changing it in place; if none are
        // finished the list ends empty and the chart receives empty arrays without the no-data
        // toast.
        Iterator<TaskInfoV2> iter = filterResult.iterator();
        // 获取已完成的作业
        while (iter.hasNext()) {
            TaskInfoV2 target = iter.next();
            if (!target.isFinish())
                iter.remove();
        }
        // 对指定月份, 分析数据；
        Collections.sort(filterResult, (o1, o2) -> {
            if (o1.getSubmitTime() - o2.getSubmitTime() > 0)
                return 1;
            else if (o1.getSubmitTime() - o2.getSubmitTime() < 0)
                return -1;
            else
                return 0;
        });
        // Parallel lists sharing one index per day: full date text used as the key and in
        // tooltips, short "MM-dd" axis label, and count of tasks submitted that day.
        List<String> taskTitles = new ArrayList<>();
        List<String> taskDate = new ArrayList<>();
        List<Integer> taskNumber = new ArrayList<>();
        for (TaskInfoV2 target : filterResult) {
            String date = TimeUtilsApp.formatTime(target.getSubmitTime(), "yyyy年MM月dd日");
            // Because the list is sorted by submit time, tasks from the same day are adjacent and
            // new days are appended in order; e.g. three tasks on one day and one on the next give
            // counts [3, 1].
            if (taskTitles.contains(date)) {
                int index = taskTitles.indexOf(date);
                int numbCurrent = taskNumber.get(index);
                // 删除数据
                taskNumber.remove(index);
                taskNumber.add(index, numbCurrent + 1);
            } else {
                taskTitles.add(date);
                taskDate.add(TimeUtilsApp.formatTime(target.getSubmitTime(), "MM-dd"));
                taskNumber.add(1);
            }
        }
        // 提示语句
        List<String> toastData = new ArrayList<>();
        String modeString = "%s提交了%d份作业";
        for (int i = 0; i < taskTitles.size(); i++) {
            toastData.add(i, StringUtils.format(modeString, taskTitles.get(i), taskNumber.get(i)));
        }
        // Y坐标的步长
        int strideLengthY = 5;
        // Y坐标最大的值
        int maxY = 5;
        int[] numbers = new int[taskNumber.size()];
        for (int i = 0; i < taskNumber.size(); i++) {
            numbers[i] = Math.max(taskNumber.get(i), 0);
        }
        for (int number : numbers) {
            maxY = Math.max(number, maxY);
        }
        // The step becomes maxY divided by 5, rounded up: a maximum of 12 gives 3, 10 gives 2, and
        // anything up to 5 gives 1.
        if (maxY % strideLengthY > 0)
            strideLengthY = maxY / strideLengthY + 1;
        else
            strideLengthY = maxY / strideLengthY;
        // 当前X值
        binding.trendHomeworkComplete.setAxis(taskDate.toArray(new String[0]), strideLengthY, 5);
        // This chart has a single series, so the school and global lines are passed as null.
        binding.trendHomeworkComplete.setData(numbers, null, null, toastData.toArray(new String[0]));
    }
}
