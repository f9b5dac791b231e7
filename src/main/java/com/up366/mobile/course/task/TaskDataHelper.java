/*
 * Chooses which tasks to show as current, marks each one as started or locked, and sets their
 * order. filterCurrentTask runs getAppearList, then handleListLockState, then sortTaskList in
 * ascending order; getAppearList first calls fillFollowTaskBatchNum to number each study plan's
 * tasks by calendar day. getAppearList sorts the caller's list in place by begin time. Batch
 * numbers and started flags are written into the task objects themselves, and each step reads the
 * NTP time anew.
 */
package com.up366.mobile.course.task;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;

import com.up366.common.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskDataHelper {

    /**
     * 一天的时间间隔
     */
    private static final long ONE_DAY_TIME = 24 * 60 * 60 * 1000;

    /**
     * 展示当前有效作业
     */
    public static List<TaskInfoV2> filterCurrentTask(List<TaskInfoV2> taskInfoV2s) {
        List<TaskInfoV2> results = new ArrayList<>();
        if (taskInfoV2s == null || taskInfoV2s.size() == 0) {
            return results;
        }
        return sortTaskList(handleListLockState(getAppearList(taskInfoV2s)), false);
    }

    /**
     * 获得展示的作业集合
     */
    private static List<TaskInfoV2> getAppearList(List<TaskInfoV2> taskInfoV2s) {
        List<TaskInfoV2> results = new ArrayList<>();
        long curTime = TimeUtils.getCurrentNtpTimeInMillisecond();
        List<TaskInfoV2> followTasks = fillFollowTaskBatchNum(taskInfoV2s);
        for (TaskInfoV2 task : followTasks) {
            // Non-timed tasks in batches 0 (past days) to 3 (the third task day counting from
            // today) are kept.
            if (task.getBatchNum() <= 3) {
                results.add(task);
            }
        }
        // Timed tasks join once their arise time has passed; the contains check keeps each task
        // only once.
        for (TaskInfoV2 task : taskInfoV2s) {
            if (task.isTimingTask() && task.getAriseTime() <= curTime && !results.contains(task)) {
                results.add(task);
            }
        }
        //按学习计划加入最早开始的非定时作业
        ArrayMap<Integer, Long> arrayMap = new ArrayMap<>();
        // 先对时间进行排序
        Collections.sort(taskInfoV2s, (o1, o2) -> Long.compare(o1.getBeginTime(), o2.getBeginTime()));
        // Per plan, the map holds the begin time of the latest arisen timed task or of the first
        // non-timed task. Because the list is ascending, a non-timed task after that mark joins
        // only on a tie: for plan 7 with non-timed A at 100, B at 100 and C at 200, A sets the
        // mark and joins, B joins and C does not.
        for (TaskInfoV2 task : taskInfoV2s) {
            if (task.isTimingTask()) {
                if (task.getAriseTime() <= TimeUtils.getCurrentNtpTimeInMillisecond() && task.getStudyPlanId() != 0) {
                    arrayMap.put(task.getStudyPlanId(), task.getBeginTime());
                }
            } else {
                Long time = arrayMap.get(task.getStudyPlanId());
                if (time == null) {
                    arrayMap.put(task.getStudyPlanId(), task.getBeginTime());
                    if(!results.contains(task)){
                        results.add(task);
                    }
                } else {
                    if (task.getBeginTime() <= time && !results.contains(task)) {
                        results.add(task);
                    }
                }
            }
        }
        return results;
    }

    private static long getDays(long curTime) {
        // Formats the time as that day's midnight and parses it back, so that after dividing by a
        // day the difference between two results counts calendar days.
        String time = TimeUtils.formatTime(curTime, "yyyy-MM-dd 00:00:00");
        return TimeUtils.parseTime(time, "yyyy-MM-dd 00:00:00").getTime() / ONE_DAY_TIME;
    }

    /**
     * 按学习计划填充作业的批次号，返回非定时作业
     */
    private static List<TaskInfoV2> fillFollowTaskBatchNum(List<TaskInfoV2> taskInfoV2s) {
        Collections.sort(taskInfoV2s, (o1, o2) -> Long.compare(o1.getBeginTime(), o2.getBeginTime()));
        List<TaskInfoV2> results = new ArrayList<>();
        LongSparseArray<List<TaskInfoV2>> studyMap = new LongSparseArray<>();
        for (TaskInfoV2 t : taskInfoV2s) {
            if (studyMap.get(t.getStudyPlanId()) == null) {
                studyMap.put(t.getStudyPlanId(), new ArrayList<>());
            }
            studyMap.get(t.getStudyPlanId()).add(t);
        }
        // Per plan, tmp starts as a marker for now with batch 1. A task on tmp's day takes its
        // batch, a task on an earlier day gets one less, and a later day gets one more, or stays
        // at 1 while tmp is still the marker. With today D and tasks on D-2, D, D+1 and D+3, the
        // batches are 0, 1, 2 and 3; with no task on D, D+1 gets 1 and D+2 gets 2.
        for (int i = 0; i < studyMap.size(); i++) {
            TaskInfoV2 tmp = new TaskInfoV2();
            tmp.setStudyPlanId(-10000);
            tmp.setBeginTime(TimeUtils.getCurrentNtpTimeInMillisecond());
            tmp.setBatchNum(1);
            for (TaskInfoV2 t : studyMap.valueAt(i)) {
                long tmpDays = getDays(tmp.getBeginTime());
                long taskDays = getDays(t.getBeginTime());
                if (taskDays == tmpDays) {
                    t.setBatchNum(tmp.getBatchNum());
                    tmp = t;
                } else if (taskDays < tmpDays) {
                    t.setBatchNum(tmp.getBatchNum() - 1);
                } else {
                    if (tmp.getStudyPlanId() == -10000) {
                        t.setBatchNum(tmp.getBatchNum());
                    } else {
                        t.setBatchNum(tmp.getBatchNum() + 1);
                    }
                    tmp = t;
                }
                // Timed tasks still advance tmp, but only non-timed tasks are returned.
                if (!t.isTimingTask()) {
                    results.add(t);
                }
            }
        }
        return results;
    }

    /**
     * 处理任务的锁定状态
     */
    private static List<TaskInfoV2> handleListLockState(List<TaskInfoV2> taskInfoV2s) {
        ArrayMap<Integer, Long> arrayMap = new ArrayMap<>();
        // 先对时间进行排序
        Collections.sort(taskInfoV2s, (o1, o2) -> Long.compare(o1.getBeginTime(), o2.getBeginTime()));
        // A timed task in a plan (id not 0) that has arisen or begun sets the plan's mark; one
        // that has not is locked. For other tasks, the first in each plan sets the mark, and a
        // later one is locked when it begins after both now and the mark, unless it is a timed
        // task that has already arisen. For example, in plan 3, non-timed X began yesterday, so Y
        // beginning tomorrow is locked.
        for (TaskInfoV2 task : taskInfoV2s) {
            task.setHasStart(true);
            if (task.isTimingTask() && task.getStudyPlanId() != 0) {
                if (task.getAriseTime() <= TimeUtils.getCurrentNtpTimeInMillisecond()
                        || task.getBeginTime() <= TimeUtils.getCurrentNtpTimeInMillisecond()) {
                    arrayMap.put(task.getStudyPlanId(), task.getBeginTime());
                    continue;
                } else {
                    task.setHasStart(false);
                    continue;
                }
            }
            Long time = arrayMap.get(task.getStudyPlanId());
            if (time == null) {
                arrayMap.put(task.getStudyPlanId(), task.getBeginTime());
            } else {
                if (task.getBeginTime() > TimeUtils.getCurrentNtpTimeInMillisecond()) {
                    if (task.getBeginTime() > time && !(task.isTimingTask()
                            && task.getAriseTime() <= TimeUtils.getCurrentNtpTimeInMillisecond())) {
                        task.setHasStart(false);
                    }
                }
            }
        }
        return taskInfoV2s;
    }

    /**
     * 对作业进行排序
     * @param so 需要排序的List
     * @param isHistory 是否是历史作业
     */
    public static List<TaskInfoV2> sortTaskList(List<TaskInfoV2> so, final boolean isHistory) {
        // Null or empty input gives a new empty list; otherwise the given list is sorted in place
        // and returned.
        if (so == null || so.size() == 0) {
            return new ArrayList<>();
        }
        // Sorts by begin time, newest first when isHistory is set; ties go by plan id, assign id,
        // display order and then pinyin name, all ascending.
        Collections.sort(so, (o1, o2) -> {
            int res = Long.compare(o1.getBeginTime(), o2.getBeginTime());
            if (res != 0) return isHistory ? -res : res;
            res = Integer.compare(o1.getStudyPlanId(), o2.getStudyPlanId());
            if (res != 0) return res;
            res = Integer.compare(o1.getAssignId(), o2.getAssignId());
            if (res != 0) return res;
            res = Integer.compare(o1.getDisplayOrder(), o2.getDisplayOrder());
            if (res != 0) return res;
            return o1.getJobNamePinYin().compareTo(o2.getJobNamePinYin());
        });
        return so;
    }

    public static String getTimeStampString(long time) {
        return TimeUtils.formatTime(time, "M月d日的作业");
    }
}
