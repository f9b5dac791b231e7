/*
 * Shows one task as a list row. setTaskInfo first hides every optional badge and button and resets
 * the colours. It then turns on what the task's type, upload status, deadline and completion call
 * for, and greys the row out when the task hasn't started. Click handlers wired once in init read
 * whichever task was last bound, so setTaskInfo must run before the row can be tapped. Tapping
 * opens the task, except that finished or overdue full-set and mock-exam tasks open only through
 * their history and report buttons; a task that hasn't started shows a toast instead.
 */
package com.up366.mobile.course.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.DpUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.TaskItemLayoutV2Binding;

/**
 * 任务列表的Item
 */
public class TaskItemViewV2 extends LinearLayout {
    /**
     * Set by setTaskInfo; every click handler reads it.
     */
    private TaskInfoV2 mTaskInfo;
    TaskItemLayoutV2Binding binding;

    public TaskItemViewV2(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Casts the context to Activity to use its inflater, so the view must be built with an
        // Activity context; the inflated layout is attached to this view.
        binding = DataBindingUtil.inflate(((Activity) getContext()).getLayoutInflater(), R.layout.task_item_layout_v2, this, true);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Since && binds tighter than ||, the row opens for any type other than full set and mock
        // exam, and for those two only while unfinished and not past endTime.
        ViewUtil.bindOnClickListener(this, v -> {
            // 已完成或已过期的套题和模考只能通过历史/报告按钮查看
            if (!mTaskInfo.isFinish() && mTaskInfo.getEndTime() >= TimeUtils.getCurrentNtpTimeInMillisecond()
                    || mTaskInfo.getType() != TaskInfoV2.TYPE_TAOTI && mTaskInfo.getType() != TaskInfoV2.TYPE_MOKAO) {
                // A task not yet started is blocked: a timed one waits for its start, a follow
                // task stays locked until earlier work is done.
                if (!mTaskInfo.isHasStart() && mTaskInfo.isTimingTask()) {
                    ToastPopupUtil.show(this, "该作业还未开始，请在开始后作答");
                    return;
                }
                if (!mTaskInfo.isHasStart() && !mTaskInfo.isTimingTask()) {
                    ToastPopupUtil.show(this, "完成以上作业才可以解锁该作业哦");
                    return;
                }
                TaskJumpHelper.jumpToDetailTaskPage(getContext(), mTaskInfo);
            }
        });
        // These buttons open pages without the checks above; setTaskInfo shows them only for
        // finished or overdue full-set and mock-exam tasks.
        ViewUtil.bindOnClickListener(binding.taskHistory, v -> TaskJumpHelper.jumpToDetailTaskPage(getContext(), mTaskInfo));
        ViewUtil.bindOnClickListener(binding.taskReport, v -> TaskJumpHelper.jumpToTaskReport(getContext(), mTaskInfo));
    }

    public void setTaskInfo(TaskInfoV2 taskInfo) {
        mTaskInfo = taskInfo;
        // 任务内容相关初始化
        ViewUtil.gone(
                binding.taskTopRightMokao, binding.taskTopRightBoruogonggu, binding.taskTopRightChongfulianxi,
                binding.taskTopRightWeizuoda, binding.taskTopRightShangchuanshibai, binding.taskTopRightWeikaishi,
                binding.taskScore, binding.taskAnsweredPercent,
                binding.taskHistory, binding.taskReport, binding.lock,
                binding.viewCourseLine, binding.tvHomeworkClassName
        );
        // Default colours are restored on every bind because the not-started branch after the
        // switch greys them.
        binding.taskName.setTextColor(0xFF333333);
        binding.taskName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        binding.endTime.setTextColor(0xFF999999);
        binding.viewCourseLine.setBackgroundColor(0xFF9EAABF);
        binding.tvHomeworkClassName.setTextColor(0xFF999999);
        // Shows the deadline as month-day hour:minute followed by the deadline suffix.
        binding.endTime.setText(TimeUtils.formatTime(taskInfo.getEndTime(), "MM-dd HH:mm") + "截止");
        if (!StringUtils.isEmptyOrNull(mTaskInfo.getCourseName())) {
            binding.viewCourseLine.setVisibility(VISIBLE);
            binding.tvHomeworkClassName.setVisibility(VISIBLE);
            binding.tvHomeworkClassName.setText(mTaskInfo.getCourseName());
        }
        switch (mTaskInfo.getType()) {
            case TaskInfoV2.TYPE_ZUOYE: {//作业显示，重复 上传失败 未做完
                //1-客观题作业，2-主观题作业，3-混合作业，4-音视频作业
                if (mTaskInfo.getUploadStatus() == -1) {
                    binding.taskTopRightShangchuanshibai.setVisibility(VISIBLE);
                }
                // Runs after the upload-failure check and hides that badge, so an overdue
                // unfinished task shows only the not-answered badge.
                if ((!mTaskInfo.isFinish()) && mTaskInfo.getEndTime() < TimeUtils.getCurrentNtpTimeInMillisecond()) {
                    binding.taskTopRightWeizuoda.setVisibility(VISIBLE);
                    binding.taskTopRightShangchuanshibai.setVisibility(GONE);
                }
                // Needs extParam present; applies the score-time publishing rules.
                showHomeworkScore();
                if (!StringUtils.isEmptyOrNull(mTaskInfo.getJobComment()) && (!mTaskInfo.isFinish())) {
                    binding.taskAnsweredPercent.setVisibility(VISIBLE);
                    binding.taskAnsweredPercent.setText(mTaskInfo.getJobComment());
                }
                binding.taskName.setText(taskInfo.getJobName());
                break;
            }
            case TaskInfoV2.TYPE_RUOXIANG:
            case TaskInfoV2.TYPE_ZHUANGXIANG: {  //专项显示 重复
                binding.taskTopRightChongfulianxi.setVisibility(VISIBLE);
                binding.taskName.setText(taskInfo.getJobName());
                break;
            }
            // Live courses, and activities below, set no name or badge here; only the shared
            // fields above apply.
            case TaskInfoV2.TYPE_ZHIBOKE: {
                break;
            }
            case TaskInfoV2.TYPE_TAOTI: {  //套题上传失败，作答成绩 公布成绩  未做完 重复
                if (mTaskInfo.getUploadStatus() == -1) {
                    binding.taskTopRightShangchuanshibai.setVisibility(VISIBLE);
                }
                if ((!mTaskInfo.isFinish()) && mTaskInfo.getEndTime() < TimeUtils.getCurrentNtpTimeInMillisecond()) {
                    binding.taskTopRightWeizuoda.setVisibility(VISIBLE);
                    binding.taskTopRightShangchuanshibai.setVisibility(GONE);
                }
                // Open tasks hide report and history; finished or overdue ones show both and drop
                // the upload-failure badge, so that badge can show only while the task is still
                // open.
                if (((!mTaskInfo.isFinish()) && mTaskInfo.getEndTime() >= TimeUtils.getCurrentNtpTimeInMillisecond())) {
                    binding.taskReport.setVisibility(GONE);
                    binding.taskHistory.setVisibility(GONE);
                } else {
                    binding.taskReport.setVisibility(VISIBLE);
                    binding.taskHistory.setVisibility(VISIBLE);
                    binding.taskTopRightShangchuanshibai.setVisibility(GONE);
                }
                showTaoTiScore();
                if (!StringUtils.isEmptyOrNull(mTaskInfo.getJobComment()) && (!mTaskInfo.isFinish())) {
                    binding.taskAnsweredPercent.setVisibility(VISIBLE);
                    binding.taskAnsweredPercent.setText(mTaskInfo.getJobComment());
                }
                binding.taskName.setText(taskInfo.getJobName());
                break;
            }
            case TaskInfoV2.TYPE_SHENGCI:
            case TaskInfoV2.TYPE_CUOTI: { // 提示信息
                binding.taskTopRightBoruogonggu.setVisibility(VISIBLE);

                String taskNameTxt;
                // A missing or "0" book id replaces the name with a fixed prompt to clear the
                // error or word book.
                if (StringUtils.isEmptyOrNull(mTaskInfo.getExtParam().getBookId())
                        || "0".equals(mTaskInfo.getExtParam().getBookId())) {
                    if (mTaskInfo.getType() == TaskInfoV2.TYPE_CUOTI) {
                        taskNameTxt = "请前往消灭错题";
                    } else {
                        taskNameTxt = "请前往消灭生词";
                    }
                } else {
                    taskNameTxt = taskInfo.getJobName();
                }
                // Plain typeface, so only the bold span makes the title part bold.
                binding.taskName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                // Length of the title before the suffix is added; it splits the spans, e.g. a
                // 7-character title gets bold over [0, 7) and the 14sp size from 7 to the end of
                // the suffix.
                int biaoti_length = taskNameTxt.length();
                if (mTaskInfo.getType() == TaskInfoV2.TYPE_CUOTI) {
                    taskNameTxt = taskNameTxt + " #记得及时清空错题本哦#";
                } else {
                    taskNameTxt = taskNameTxt + " #记得及时清空生词本哦#";
                }

                SpannableString spanStrTitle = new SpannableString(taskNameTxt);
                StyleSpan titleBoldSpan = new StyleSpan(Typeface.BOLD);
                spanStrTitle.setSpan(titleBoldSpan, 0, biaoti_length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan titleSizeSpan = new AbsoluteSizeSpan(DpUtilsUp.sp2px(14));
                spanStrTitle.setSpan(titleSizeSpan, biaoti_length, taskNameTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.taskName.setText(spanStrTitle);
                break;
            }
            case TaskInfoV2.TYPE_HUODONG:
                break;
            case TaskInfoV2.TYPE_MOKAO: {//模考
                binding.taskTopRightMokao.setVisibility(View.VISIBLE);

                binding.taskName.setText(taskInfo.getJobName());

                if (((!mTaskInfo.isFinish()) && mTaskInfo.getEndTime() >= TimeUtils.getCurrentNtpTimeInMillisecond())) {
                    binding.taskReport.setVisibility(GONE);
                    binding.taskHistory.setVisibility(GONE);
                } else {
                    binding.taskReport.setVisibility(VISIBLE);
                    binding.taskHistory.setVisibility(VISIBLE);
                }

                if ((!mTaskInfo.isFinish()) && mTaskInfo.getEndTime() < TimeUtils.getCurrentNtpTimeInMillisecond()) {
                    binding.taskTopRightWeizuoda.setVisibility(VISIBLE);
                }
                // Mock exams show any non-empty jobScore without the publish checks used for
                // homework and full sets.
                if (!StringUtils.isEmptyOrNull(mTaskInfo.getJobScore())) {
                    binding.taskScore.setVisibility(VISIBLE);
                    binding.taskScore.setText(mTaskInfo.getJobScore());
                }
                break;
            }
            default:
                break;
        }

        // Runs after the switch so the grey colours override any a type branch set; a timed task
        // gets the not-started badge, any other the lock.
        if (!mTaskInfo.isHasStart()) {
            if (mTaskInfo.isTimingTask()) {
                binding.taskTopRightWeikaishi.setVisibility(VISIBLE);
            } else {
                binding.lock.setVisibility(VISIBLE);
            }
            binding.taskName.setTextColor(0xFFdbdbdb);
            binding.endTime.setTextColor(0xFFdbdbdb);
            binding.viewCourseLine.setBackgroundColor(0xFFdbdbdb);
            binding.tvHomeworkClassName.setTextColor(0xFFdbdbdb);
        }
    }

    /**
     * 展示套题成绩，套题的公布成绩为“已公布”的情况下，且成绩公布日期已过的情况下进行显示
     */
    private void showTaoTiScore() {
        boolean isCurrentTimeOK = true;
        // publishType 2 hides the score until endTime passes, and publishType 3 hides it while
        // isPublished is 0; any other value shows a non-empty jobScore. E.g. with publishType 2
        // and endTime an hour ahead it stays hidden, and an hour past it shows.
        if (mTaskInfo.getExtParam().getPublishType() == 2 && mTaskInfo.getEndTime() > TimeUtils.getCurrentNtpTimeInMillisecond()) {
            isCurrentTimeOK = false;
        } else if (mTaskInfo.getExtParam().getPublishType() == 3 && mTaskInfo.getExtParam().getIsPublished() == 0) {
            isCurrentTimeOK = false;
        }
        if (isCurrentTimeOK && !StringUtils.isEmptyOrNull(mTaskInfo.getJobScore())) {
            binding.taskScore.setVisibility(VISIBLE);
            binding.taskScore.setText(mTaskInfo.getJobScore());
        }
    }

    /**
     * @see #showTaoTiScore()
     */
    private void showHomeworkScore() {
        boolean isCurrentTimeOK = true;
        // Same pattern keyed on scoreTime: 2 waits for endTime to pass, 3 waits for publishScore
        // to become non-zero, and other values show a non-empty jobScore at once.
        if (mTaskInfo.getExtParam().getScoreTime() == 2 && mTaskInfo.getEndTime() > TimeUtils.getCurrentNtpTimeInMillisecond()) {
            isCurrentTimeOK = false;
        } else if (mTaskInfo.getExtParam().getScoreTime() == 3 && mTaskInfo.getExtParam().getPublishScore() == 0) {
            isCurrentTimeOK = false;
        }
        if (isCurrentTimeOK && !StringUtils.isEmptyOrNull(mTaskInfo.getJobScore())) {
            binding.taskScore.setVisibility(VISIBLE);
            binding.taskScore.setText(mTaskInfo.getJobScore());
        }
    }
}
