/*
 * Builds the intents that open a course task in the study screen, either as a homework exercise or
 * as book study. For book study, open() reads the stored history records for the task's content id
 * on a background task and hands the chosen action back to the main thread. A finished task, or a
 * record tagged with this job id, opens the study page directly. A record from a different job
 * opens it in re-test mode. A record with no job id shows a dialog that can submit that earlier
 * score for this job. Each path ends in openStudyPageImpl, except a successful submit.
 */
package com.up366.mobile.course.task;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.StudyTaskHistoryDao;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.StudyTaskHistory;
import com.up366.mobile.common.dialog.AppDialog;
import com.up366.mobile.common.event.TaskCompletedEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.ErrorMessageTool;
import com.up366.mobile.common.utils.ToastPopupUtil;

import java.util.List;

public class TaskOpenBookStudyHelper {

    /**
     * Sends the homework as a JSON string extra rather than as separate extras, combining the
     * task's own fields with those of its extension parameters.
     */
    public void openHomework(Context context, TaskInfoV2 mTaskInfo) {
        Intent intent = new Intent(context, StudyActivity.class);
        intent.putExtra("exercise_type", "homework");
        // Switches to the report view when the task is finished, still uploading, or its end time
        // is before the current NTP time. For example, an unfinished task whose end time passed a
        // minute ago opens as a report.
        if (mTaskInfo.isFinish() || mTaskInfo.isUploading() || mTaskInfo.getEndTime() < TimeUtils.getCurrentNtpTimeInMillisecond()) {
            intent.putExtra("exercise_type", "homework_report");
        }

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", Auth.UID());
        jsonObject.put("testId", mTaskInfo.getContentId());
        jsonObject.put("beginTime", mTaskInfo.getBeginTime());
        jsonObject.put("endTime", mTaskInfo.getEndTime());
        jsonObject.put("duration", mTaskInfo.getExtParam().getDuration());
        jsonObject.put("paperId", mTaskInfo.getExtParam().getPaperId());
        jsonObject.put("stageId", mTaskInfo.getExtParam().getStageId());
        jsonObject.put("publishRule", mTaskInfo.getExtParam().getScoreTime());
        jsonObject.put("publishStatus", mTaskInfo.getExtParam().getPublishScore());
        // Status becomes 2 for a finished task and 0 for every other task, including an expired
        // one that was never done.
        jsonObject.put("status", mTaskInfo.isFinish() ? 2 : 0);
        jsonObject.put("testName", mTaskInfo.getJobName());
        // xotParams is stored as a JSON string on the task and is parsed here, so it is nested as
        // an object rather than kept as quoted text.
        jsonObject.put("xotParams", JSON.parseObject(mTaskInfo.getExtParam().getXotParam()));
        jsonObject.put("courseId", mTaskInfo.getCourseId());
        jsonObject.put("courseName", mTaskInfo.getCourseName());
        intent.putExtra("exercise_data", jsonObject.toJSONString());
        context.startActivity(intent);
    }

    /**
     * The job id marks this assignment of the task, while the content id marks the task itself,
     * which different assignments can share.
     */
    public void open(Context context, TaskInfoV2 taskInfo) {
        final String studyTaskId = taskInfo.getJobId();
        final String taskId = taskInfo.getContentId();
        // The history query runs on a global background task, and every UI step is posted back
        // with postMainTask.
        TaskUtils.postGlobalTask(() -> {
            // Results come in ascending insert time, so when several records have no study task
            // id, bookHistory ends up as the one inserted last.
            final List<StudyTaskHistory> histories = Auth.cur().db().getStudyTaskHistoryDao().queryBuilder()
                    .where(StudyTaskHistoryDao.Properties.TaskId.eq(taskId))
                    .orderAsc(StudyTaskHistoryDao.Properties.InsertTime)
                    .list();
            boolean hasOtherStudyTaskId = false;
            boolean hasRecordFromBook = false;
            boolean hasCurrentStudyTaskId = false;
            StudyTaskHistory bookHistory = null;
            for (StudyTaskHistory item : histories) {
                // A record with an empty study task id was made outside any assignment; other
                // records are tagged with the assignment they were made under.
                if (StringUtils.isEmptyOrNull(item.getStudyTaskId())) {
                    hasRecordFromBook = true;
                    bookHistory = item;
                } else if (item.getStudyTaskId().equals(studyTaskId)) {
                    hasCurrentStudyTaskId = true;
                } else {
                    hasOtherStudyTaskId = true;
                }
            }
            // A finished task takes the direct-open branch even when no history exists for it.
            if (taskInfo.isFinish()) {
                hasCurrentStudyTaskId = true;
            }
            // Branch priority is: this job's record, then another job's record (re-test), then a
            // record with no job id (submit dialog). If there are no records at all, the page
            // opens normally.
            if (hasCurrentStudyTaskId) {
                TaskUtils.postMainTask(() -> {
                    openStudyPage(context, taskInfo);
                });
            } else if (hasOtherStudyTaskId) {
                TaskUtils.postMainTask(() -> {
                    openStudyPageWithReTest(context, taskInfo);
                });
            } else if (hasRecordFromBook) {
                StudyTaskHistory finalBookHistory = bookHistory;
                TaskUtils.postMainTask(() -> {
                    openAutoKillTip(context, taskInfo, finalBookHistory);
                });
            } else {
                TaskUtils.postMainTask(() -> {
                    openStudyPage(context, taskInfo);
                });
            }
        });
    }

    private void openAutoKillTip(Context context, TaskInfoV2 taskInfo, StudyTaskHistory history) {
        String title = "太厉害啦!\n你已经提前完成了该份作业";
        // The default title covers every case except an unfinished task past its end time, which
        // gets the other wording.
        if (!taskInfo.isFinish() && taskInfo.getEndTime() < TimeUtils.getCurrentNtpTimeInMillisecond()) {
            title = "该份作业你之前练过，是否\n使用上一次成绩提交呢？";
        }
        final AppDialog dialog = AppDialog.create(context);
        // Auto-dismiss is off so the dialog stays open during the submit request and after a
        // failed one; only success or the right button closes it.
        dialog.setAutoDismiss(false)
                .title(title).left("提交作业", view -> {
                    // The button stays disabled until the response arrives, which blocks repeated
                    // submissions.
                    view.setEnabled(false);
                    ToastPopupUtil.setParentView(dialog.b.getRoot());
                    ToastPopupUtil.showLoading(view, "提交中");
                    final JSONObject jsonObj = new JSONObject();
                    jsonObj.put("courseId", taskInfo.getCourseId());
                    jsonObj.put("studyTaskId", taskInfo.getJobId());
                    // assignId is sent only when it is positive; otherwise the key is left out.
                    if (taskInfo.getAssignId() > 0) {
                        jsonObj.put("assignId", taskInfo.getAssignId());
                    }
                    jsonObj.put("score", history.getScore());
                    // Submits the score from the earlier history record as the result for this
                    // job.
                    Auth.cur().taskMgr().submitTaskToHistory(jsonObj.toJSONString(), (resp, result) -> {
                        view.setEnabled(true);
                        ToastPopupUtil.dismiss(view);
                        // On error the dialog stays open with the message shown, so the user can
                        // try again.
                        if (resp.isError()) {
                            ToastPopupUtil.show(view, ErrorMessageTool.convert(resp));
                            OpLog.report("自动消灭任务单-ERROR", resp.toString());
                        } else {
                            TaskUtils.postGlobalTask(() -> {
                                EventBusUtilsUp.post(new TaskCompletedEvent());
                                // Saving a copy of the record tagged with this job id means the
                                // next open() finds a current-job record and opens the page
                                // directly.
                                final StudyTaskHistory historyRecord = new StudyTaskHistory(history, taskInfo.getJobId());
                                Auth.cur().db().insertOrReplace(historyRecord);
                                OpLog.report("自动消灭任务单", jsonObj.toJSONString());
                            });
                            dialog.dismiss();
                        }
                        // Runs after both the error and success branches, releasing the parent
                        // view set for the loading popup.
                        ToastPopupUtil.clearParentView();
                    });
                }).right("继续查看", view -> {
                    openStudyPageImpl(context, taskInfo, false);
                    dialog.dismiss();
                }).tip("请手动提交或重新测验该份作业,否则老师\n接收不到你的成绩")
                .show();
    }

    private void openStudyPageWithReTest(Context context, TaskInfoV2 taskInfo) {
        openStudyPageImpl(context, taskInfo, true);
    }

    private void openStudyPage(Context context, TaskInfoV2 taskInfo) {
        openStudyPageImpl(context, taskInfo, false);
    }

    /**
     * Jump targets come from the extension parameters. The task and entry ids both use the content
     * id, and the study task id uses the job id.
     */
    private void openStudyPageImpl(Context context, TaskInfoV2 taskInfo, boolean reTest) {
        final BookInfoStudy book = new BookInfoStudy();
        book.setBookId(taskInfo.getExtParam().getBookId());
        book.setBookType(taskInfo.getExtParam().getBookType());
        book.setCourseId(taskInfo.getCourseId());
        book.setJumpOpenChapter(taskInfo.getExtParam().getChapterId());
        book.setJumpOpenTask(taskInfo.getContentId());
        book.setJumpOpenPage(taskInfo.getExtParam().getPageId());
        book.setEnterTaskIdFromTaskList(taskInfo.getContentId());
        book.setStudyTaskId(taskInfo.getJobId());
        // Only the re-test path sets a re-test id, again the content id.
        if (reTest) {
            book.setReTestTaskId(taskInfo.getContentId());
        }
        final Intent intent = new Intent(context, StudyActivity.class);
        intent.putExtra("book", book);
        context.startActivity(intent);
    }
}
