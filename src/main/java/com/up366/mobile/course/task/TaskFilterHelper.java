/*
 * Splits tasks into current and history lists, and narrows task lists by completion, course, book,
 * month and finish state. filter works on a copy of the list. With no plan data, it splits by end
 * time alone. With plan data, it moves completed tasks to history, drops non-zero flevel tasks
 * whose batch holds a completed task or whose level differs from their plan's, and moves expired
 * tasks to history. It then hides non-timed tasks that follow a timed task which has not yet
 * arisen in the same plan. resetTaskState writes completion, score and upload state into the
 * caller's task objects.
 */
package com.up366.mobile.course.task;

import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;
import com.up366.mobile.common.utils.TimeUtilsApp;
import com.up366.mobile.course.mgr.CourseInfo;
import com.up366.mobile.course.task.model.CompletedTaskAndStudyPlan;
import com.up366.mobile.course.task.model.StudyPlanInfo;
import com.up366.mobile.course.task.model.TaskCompletedInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TaskFilterHelper {

    public FilterResult filter(List<TaskInfoV2> taskInfoV2s, CompletedTaskAndStudyPlan taskPlan) {
        List<TaskInfoV2> tasks = new ArrayList<>(taskInfoV2s);
        FilterResult result = new FilterResult();
        if (tasks.isEmpty()) {
            return result;
        }
        //当前日志上传列表
        final List<BatchUploadLog> uploadLogs = Auth.cur().logMgr().getTaskList();
        // Without plan data, only end time decides: tasks ending now or later are reset as
        // unfinished and stay current, and earlier ones go to history with their state unchanged.
        if (taskPlan == null) {
            for (Iterator<TaskInfoV2> iterator = tasks.iterator(); iterator.hasNext();){
                TaskInfoV2 infoV2 = iterator.next();
                //未过期
                if(infoV2.getEndTime()>=TimeUtils.getCurrentNtpTimeInMillisecond()){
                    resetTaskState(infoV2,null,uploadLogs);
                    result.currentTasks.add(infoV2);
                }else {
                    result.historyTasks.add(infoV2);
                }
            }
            return result;
        }
        //1.匹配结束在线作业
        List<TaskCompletedInfo> taskCompletedInfos = taskPlan.getFinishedList();
        //获得学习计划
        List<StudyPlanInfo> studyPlanInfos = taskPlan.getStudyPlanList();
        // With no finished list, this branch is skipped and the tasks keep whatever state they
        // had.
        if (taskCompletedInfos == null || taskCompletedInfos.isEmpty()) {
            //不处理
        } else {
            // A job id match marks the task completed and moves it to history; every other task is
            // reset to unfinished.
            for (Iterator<TaskInfoV2> iterator = tasks.iterator(); iterator.hasNext();) {
                TaskInfoV2 infoV2 = iterator.next();
                TaskCompletedInfo completedInfo = findCompletedInfo(infoV2, taskCompletedInfos);
                if (completedInfo != null) {//已完成
                    resetTaskState(infoV2,completedInfo,uploadLogs);
                    result.historyTasks.add(infoV2);
                    iterator.remove();
                } else {//未完成
                    resetTaskState(infoV2,null,uploadLogs);
                }
            }
        }
        //2.匹配当前作业
        //已经完成的不进入当前列表
        for (Iterator<TaskInfoV2> iterator = tasks.iterator(); iterator.hasNext();){
            TaskInfoV2 infoV2 = iterator.next();
            if (infoV2.getFlevel() !=0) {
                boolean have = batchHasCompletedTask(infoV2, result.historyTasks);
                if (have) {
                    iterator.remove();
                }
            }
        }
        //筛选出未完成的平级作业、补作业、重刷作业
        for (Iterator<TaskInfoV2> iterator = tasks.iterator(); iterator.hasNext();) {
            TaskInfoV2 infoV2 = iterator.next();
            if (infoV2.getFlevel() !=0) {
                StudyPlanInfo planInfo = findPlan(infoV2, studyPlanInfos);
                if (planInfo == null) {
                    iterator.remove();
                    continue;
                }
                if(infoV2.getFlevel() == planInfo.getFlevel()){
                    result.currentTasks.add(infoV2);
                }
                iterator.remove();
            }
        }
        result.currentTasks.addAll(tasks);
        //是否过期
        for (Iterator<TaskInfoV2> iterator = result.currentTasks.iterator(); iterator.hasNext();){
            TaskInfoV2 infoV2 = iterator.next();
            if (infoV2.getEndTime()< TimeUtils.getCurrentNtpTimeInMillisecond()){
                result.historyTasks.add(infoV2);
                iterator.remove();
            }
        }
        //**********处理定时作业**********
        //1.先用studyplan分组
        Collections.sort(result.currentTasks, (o1, o2) -> Long.compare(o1.getBeginTime(), o2.getBeginTime()));
        LongSparseArray<List<TaskInfoV2>> studyMap = new LongSparseArray<>();
        for (TaskInfoV2 t : result.currentTasks) {
            if (studyMap.get(t.getStudyPlanId()) == null) {
                studyMap.put(t.getStudyPlanId(), new ArrayList<>());
            }
            studyMap.get(t.getStudyPlanId()).add(t);
        }
        long curTime = TimeUtils.getCurrentNtpTimeInMillisecond();
        //2.同一学习计划中，未到出现时间的定时作业之后的非定时作业不展示
        for (int i = 0; i < studyMap.size(); i++) {
            List<TaskInfoV2> tempTasks = studyMap.valueAt(i);
            if (tempTasks.size() == 1) {
                //不处理
            } else {
                boolean hasTiming = false;
                for (Iterator<TaskInfoV2> timeIter = tempTasks.iterator(); timeIter.hasNext(); ) {
                    TaskInfoV2 temp = timeIter.next();
                    if (temp.isTimingTask()) {
                        if (temp.getAriseTime() > curTime) {
                            hasTiming = true;
                        }
                    } else {
                        if (hasTiming) {
                            timeIter.remove();
                        }
                    }
                }
            }
        }
        // Current is rebuilt group by group in the sparse array's ascending plan id order, and
        // each group stays in begin time order.
        result.currentTasks.clear();
        for (int i = 0; i < studyMap.size(); i++) {
            result.currentTasks.addAll(studyMap.valueAt(i));
        }
        return result;
    }

    /**
     * 重置任务的状态，使用远端返回更新本地的数据
     */
    private void resetTaskState(TaskInfoV2 infoV2, TaskCompletedInfo completedInfo, List<BatchUploadLog> logs) {
        if (infoV2 == null) {
            return;
        }
        // With no completion, the score is cleared, both statuses are set to 0 and the upload
        // status to -100. The upload status becomes -1 if any log whose ref key equals the content
        // id has failed, and a later log that did not fail does not undo it. With a completion,
        // the submit time, score and uid come from it, the upload status is 2, the task status 1
        // and the student status 2.
        if (completedInfo == null) {
            infoV2.setJobScore("");
            infoV2.getExtParam().setTaskStatus(0);
            infoV2.getExtParam().setStuStatus(0);
            //日志匹配
            infoV2.setUploadStatus(-100);
            for (BatchUploadLog log : logs) {
                if (TextUtils.equals(log.getRefKey(), infoV2.getContentId())) {
                    //上传失败
                    if (log.getState() == BatchUploadLog.STATE_FAILED) {
                        infoV2.setUploadStatus(-1);
                    }
                }
            }
        } else {
            infoV2.setSubmitTime(completedInfo.getAddDate());
            infoV2.setJobScore(completedInfo.getJobScore());
            infoV2.setUploadStatus(2);
            infoV2.getExtParam().setUid(completedInfo.getUid());
            infoV2.getExtParam().setTaskStatus(1);
            infoV2.getExtParam().setStuStatus(2);
        }
    }

    /**
     * 判断同批次作业中是否有已完成的
     */
    private boolean batchHasCompletedTask(TaskInfoV2 infoV2, List<TaskInfoV2> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        // TextUtils.equals treats two null pids as equal, so two tasks without a pid count as the
        // same batch.
        for (TaskInfoV2 info : tasks) {
            if (TextUtils.equals(info.getStudyTaskPid(), infoV2.getStudyTaskPid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查找任务所属的学习计划
     */
    private StudyPlanInfo findPlan(TaskInfoV2 info, List<StudyPlanInfo> planInfos) {
        if (planInfos == null || planInfos.isEmpty()) {
            return null;
        }
        // The first plan with the same id wins; null makes filter drop the task.
        for (StudyPlanInfo planInfo : planInfos) {
            if (info.getStudyPlanId() == planInfo.getStudyPlanId()) {
                return planInfo;
            }
        }
        return null;
    }

    private static TaskCompletedInfo findCompletedInfo(TaskInfoV2 infoV2, List<TaskCompletedInfo> completedInfos) {
        if (completedInfos == null || completedInfos.isEmpty()) {
            return null;
        }
        // Compares the task's job id with the completion's study task id and returns the first
        // match.
        for (TaskCompletedInfo info : completedInfos) {
            if (TextUtils.equals(infoV2.getJobId(), info.getStudyTaskId())) {
                return info;
            }
        }
        return null;
    }

    /**
     * 过滤结束了的作业列表
     *
     * @param tasks         所有的作业列表
     * @param completedInfos 已完成作业列表
     */
    public static List<TaskInfoV2> filterCompleteTask(List<TaskInfoV2> tasks, List<TaskCompletedInfo> completedInfos) {
        // With no completion records, nothing is returned, not even overdue tasks of the four
        // types below.
        if (tasks == null || tasks.isEmpty() || completedInfos == null || completedInfos.isEmpty()) {
            return new ArrayList<>();
        }
        List<TaskInfoV2> result = new ArrayList<>();
        for (Iterator<TaskInfoV2> iterator = tasks.iterator(); iterator.hasNext();) {
            TaskInfoV2 infoV2 = iterator.next();
            TaskCompletedInfo completedInfo = findCompletedInfo(infoV2, completedInfos);
            if (completedInfo != null) {
                infoV2.setSubmitTime(completedInfo.getAddDate());
                infoV2.setJobScore(completedInfo.getJobScore());
                infoV2.getExtParam().setTaskStatus(1);
                infoV2.getExtParam().setStuStatus(2);
                infoV2.getExtParam().setUid(completedInfo.getUid());
                result.add(infoV2);
            } else {
                // Unfinished tasks of these four types count as ended once past their end time,
                // which then serves as their submit time.
                if (infoV2.getType() == TaskInfoV2.TYPE_CUOTI ||
                        infoV2.getType() == TaskInfoV2.TYPE_SHENGCI ||
                        infoV2.getType() == TaskInfoV2.TYPE_ZHUANGXIANG ||
                        infoV2.getType() == TaskInfoV2.TYPE_RUOXIANG) {
                    if (infoV2.getEndTime() < TimeUtils.getCurrentNtpTimeInMillisecond()) {
                        infoV2.setSubmitTime(infoV2.getEndTime());
                        result.add(infoV2);
                    }
                }
            }
        }
        // Collections.sort is stable, so tasks with equal submit times keep the newest-begin-first
        // order from this sort, and the final order is ascending submit time.
        result = TaskDataHelper.sortTaskList(result, true);
        //再按提交时间排序，未完成的作业以结束时间作为提交时间
        Collections.sort(result, (o1, o2) -> {
            if (o1.getSubmitTime() > o2.getSubmitTime()) {
                return 1;
            } else if (o1.getSubmitTime() < o2.getSubmitTime()) {
                return -1;
            } else {
                return 0;
            }
        });
        return result;
    }

    /**
     * 按照课程信息过滤作业
     *
     * @param tasks 总的作业列表
     * @return 筛选后的作业列表
     */
    public static List<TaskInfoV2> filterByCourseInfo(List<TaskInfoV2> tasks, CourseInfo course) {
        // Course id -100 returns the input list itself, unfiltered; otherwise a copy keeps only
        // the tasks of that course.
        if (tasks == null || tasks.isEmpty() || course.getCourseId() == -100) {
            return tasks;
        }
        List<TaskInfoV2> result = new ArrayList<TaskInfoV2>(tasks);
        for (Iterator<TaskInfoV2> iterator = result.iterator(); iterator.hasNext();) {
            TaskInfoV2 infoV2 = iterator.next();
            if (infoV2.getCourseId() != course.getCourseId()) {
                iterator.remove();
            }
        }
        return result;
    }

    public static List<TaskInfoV2> filterByBookId(List<TaskInfoV2> tasks, String bookID) {
        // An empty or null book id returns the input list unfiltered; otherwise only tasks whose
        // ext param book id equals it remain.
        if (tasks == null || tasks.isEmpty() || StringUtils.isEmptyOrNull(bookID)) {
            return tasks;
        }
        List<TaskInfoV2> result = new ArrayList<>(tasks);
        for (Iterator<TaskInfoV2> iterator = result.iterator(); iterator.hasNext();) {
            TaskInfoV2 infoV2 = iterator.next();
            if (!TextUtils.equals(infoV2.getExtParam().getBookId(), bookID)) {
                iterator.remove();
            }
        }
        return result;
    }
    /**
     * 按照时间过滤作业
     *
     * @param tasks 总的作业列表
     * @return 筛选后的作业列表
     */
    public static List<TaskInfoV2> filterByMonth(List<TaskInfoV2> tasks, String month) {
        if (tasks == null || tasks.isEmpty()) {
            return tasks;
        }
        // A missing month defaults to the current month on the device clock rather than the NTP
        // time used elsewhere. A task is kept when its begin time formats to the same yyyy-MM
        // string.
        if (month == null || month.length() == 0) {
            month = TimeUtilsApp.formatTime(System.currentTimeMillis(), "yyyy-MM");
        }
        List<TaskInfoV2> result = new ArrayList<>(tasks);
        for (Iterator<TaskInfoV2> iterator = result.iterator(); iterator.hasNext();) {
            TaskInfoV2 infoV2 = iterator.next();
            String taskMonth = TimeUtilsApp.formatTime(infoV2.getBeginTime(), "yyyy-MM");
            if (!TextUtils.equals(taskMonth, month)) {
                iterator.remove();
            }
        }
        return result;
    }

    /**
     * 按照作业类型过滤
     *
     * @param tasks    总的作业列表
     * @param taskType 0 = 全部 1 = 已完成 2 = 未完成
     * @return 筛选后的作业列表
     */
    public static List<TaskInfoV2> filterByType(List<TaskInfoV2> tasks, int taskType) {
        if (tasks == null || tasks.isEmpty()) {
            return tasks;
        }
        List<TaskInfoV2> result = new ArrayList<>(tasks);
        for (Iterator<TaskInfoV2> iterator = result.iterator(); iterator.hasNext();) {
            TaskInfoV2 infoV2 = iterator.next();
            // Type 1 keeps finished tasks, type 2 keeps unfinished ones, and any other value keeps
            // all tasks.
            switch (taskType) {
                default:
                    break;
                case 1:
                    if (!infoV2.isFinish()) {
                        iterator.remove();
                    }
                    break;
                case 2:
                    if (infoV2.isFinish()) {
                        iterator.remove();
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * 过滤结果
     */
    public class FilterResult {
        //当前作业
        public List<TaskInfoV2> currentTasks = new ArrayList<>();
        //历史作业
        public List<TaskInfoV2> historyTasks = new ArrayList<>();
    }

}
