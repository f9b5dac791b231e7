/*
 * Shows the homework summary card on the course page and picks one of seven layouts from the
 * counts in a CoursePageCountHolder. setData first hides every optional view and drops the click
 * listener. One stateN method then reveals its own views, sets their texts and installs the tap
 * action. A touch listener turns each finger-up into a click after caching the touch point. While
 * attached, and only if the guide dialog has not been shown yet, the view listens on the event bus
 * for the signal to anchor the homework and live guide tips on its background.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event.AddGuideTipMaskEvent;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.SkipTaskActivityEvent;
import com.up366.mobile.common.event.StartShowGuideTipEvent;
import com.up366.mobile.common.helper.GuideDialogHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.course.task.TaskActivity;
import com.up366.mobile.course.task.model.CoursePageCountHolder;
import com.up366.mobile.databinding.CourseHomeworkTipItemViewLayoutBinding;
import com.up366.mobile.me.teacherclass.MeAddTeachingClassActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseHomeworkTipItemView extends FrameLayout {

    /**
     * Inflated into this FrameLayout while fields initialize, which happens after super() returns,
     * so getContext() is already set; every view the states toggle lives in this binding.
     */
    private final CourseHomeworkTipItemViewLayoutBinding homeworkTipBinding = DataBindingUtil
            .inflate(LayoutInflater.from(getContext()), R.layout.course_homework_tip_item_view_layout, this, true);

    public CourseHomeworkTipItemView(Context context) {
        this(context, null);
    }

    public CourseHomeworkTipItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseHomeworkTipItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Consumes every touch event, so the framework's own click detection never runs and the
        // click listener fires only through the performClick call on finger-up.
        setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Stores the raw screen coordinates of the release under the circular-layout key
                // in the in-memory cache, with 3000 as its lifetime, before the click runs, so the
                // value is already cached when the click action executes.
                Auth.cur().cache().putMemorySync("circular-layout", new int[]{(int) event.getRawX(), (int) event.getRawY()}, 3000);
                performClick();
            }
            return true;
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips registration once the guide has been shown, so the guide event handled below never
        // reaches this view after that.
        if (GuideDialogHelper.getInst().isHasShow()) {
            return;
        }
        EventBusUtilsUp.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtilsUp.unregister(this);
    }

    /**
     * Checked in order: no courses gives state1. With tasks, current tasks give state2 when some
     * will expire, otherwise state3. With no current tasks, state4 or state5 follows from whether
     * notes remain. With no tasks at all, state6 or state7 follows from the same note check.
     * Example: courseNum 2, totalTask 5, currentTask 3, willExpire 1 goes to state2, which shows 3
     * and a tip about one expiring homework.
     */
    public void setData(CoursePageCountHolder data) {
        Context context = getContext();
        // Resets the card on every bind so no view or tap action from the previous state survives;
        // each state then makes visible only what it needs.
        ViewUtil.gone(homeworkTipBinding.count, homeworkTipBinding.countSub, homeworkTipBinding.text, homeworkTipBinding.tip, homeworkTipBinding.tipArrow, homeworkTipBinding.textTip, homeworkTipBinding.btnStart);
        setOnClickListener(null);

        if (data.getCourseNum() == 0) {
            state1(context, data);
        } else {
            if (data.getTotalTaskNum() > 0) {
                if (data.getCurrentTaskNum() > 0) {
                    if (data.getWillExpireTaskNum() > 0) {
                        state2(context, data);
                    } else {
                        state3(context, data);
                    }
                } else {
                    if (data.getTotalNoteNum() > 0) {
                        state4(context, data);
                    } else {
                        state5(context, data);
                    }
                }
            } else {
                if (data.getTotalNoteNum() > 0) {
                    state6(context, data);
                } else {
                    state7(context, data);
                }
            }
        }
    }

    /**
     * No teaching class yet: shows the prompt and button, and a tap logs the event and opens the
     * add-teaching-class page.
     */
    private void state1(Context context, CoursePageCountHolder data) {
        ViewUtil.visible(homeworkTipBinding.textTip, homeworkTipBinding.btnStart);
        homeworkTipBinding.textTip.setText("你当前还没有教学班请添加教学班哦~");
        homeworkTipBinding.btnStart.setText("点击添加");
        setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.智能课堂_添加教学班);
            MeAddTeachingClassActivity.openPage(getContext());
        });
    }


    /**
     * The only state that shows the expiry tip and its arrow; e.g. 2 expiring out of 4 current
     * shows 4 as the count and inserts 2 into the tip.
     */
    private void state2(Context context, CoursePageCountHolder data) {
        // 1.有教学班
        // 2.有todo task，并且有即将过期
        ViewUtil.visible(homeworkTipBinding.count, homeworkTipBinding.countSub, homeworkTipBinding.text);
        ViewUtil.visible(homeworkTipBinding.tip, homeworkTipBinding.tipArrow);
        ViewUtil.visible(homeworkTipBinding.btnStart);
        homeworkTipBinding.tip.setText(StringUtils.format("有%d份作业快过期，请尽快作答!", data.getWillExpireTaskNum()));
        homeworkTipBinding.count.setText(String.valueOf(data.getCurrentTaskNum()));
        homeworkTipBinding.btnStart.setText("开始学习");
        setOnClickListener((v) -> {
            Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块);
            EventBusUtilsUp.post(new SkipTaskActivityEvent(0));
        });
    }

    /**
     * Same as state2 without the expiry tip; a tap posts SkipTaskActivityEvent with 0 rather than
     * opening a page directly.
     */
    private void state3(Context context, CoursePageCountHolder data) {
        // 1.有教学班
        // 2.有todo task
        ViewUtil.visible(homeworkTipBinding.count, homeworkTipBinding.countSub, homeworkTipBinding.text);
        ViewUtil.visible(homeworkTipBinding.btnStart);
        homeworkTipBinding.btnStart.setText("开始学习");
        homeworkTipBinding.count.setText(String.valueOf(data.getCurrentTaskNum()));
        setOnClickListener((v) -> {
            Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块);
            EventBusUtilsUp.post(new SkipTaskActivityEvent(0));
        });
    }

    private void state4(Context context, CoursePageCountHolder data) {
        // 1.有教学班
        // 2.无todo task
        // 3.有todo note or freewrong
        // 4.文本：恭喜你！作业已完成~ 记得清空错题生词本哦~
        ViewUtil.visible(homeworkTipBinding.textTip);
        ViewUtil.visible(homeworkTipBinding.btnStart);
        homeworkTipBinding.textTip.setText("恭喜你！作业已完成~ 记得清空错题生词本哦~");
        homeworkTipBinding.btnStart.setText("开始学习");
        setOnClickListener((v) -> {
            Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块);
            EventBusUtilsUp.post(new SkipTaskActivityEvent(0));
        });
    }

    /**
     * The only state that posts SkipTaskActivityEvent with 1 instead of 0, paired with the
     * view-history button label.
     */
    private void state5(Context context, CoursePageCountHolder data) {
        // 1.有教学班
        // 2.无todo task
        // 3.没有todo note与free wrong
        // 4.问题：恭喜你！已经完成所有作业~ 错题本和生词本已空空如也~
        ViewUtil.visible(homeworkTipBinding.textTip);
        ViewUtil.visible(homeworkTipBinding.btnStart);
        homeworkTipBinding.textTip.setText("恭喜你！已经完成所有作业~ 错题本和生词本已空空如也~");
        homeworkTipBinding.btnStart.setText("查看历史");
        setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块);
            EventBusUtilsUp.post(new SkipTaskActivityEvent(1));
        });
    }

    /**
     * Opens TaskActivity directly with the context captured at bind time instead of posting
     * SkipTaskActivityEvent.
     */
    private void state6(Context context, CoursePageCountHolder data) {
        // 问题：当前还没有作业~ 去清空错题生词本吧！
        // 有教学班
        // 无todo task
        // 有todo note or free word
        ViewUtil.visible(homeworkTipBinding.textTip);
        ViewUtil.visible(homeworkTipBinding.btnStart);
        homeworkTipBinding.textTip.setText("当前还没有作业~ 去清空错题生词本吧！");
        homeworkTipBinding.btnStart.setText("开始学习");
        setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块);
            TaskActivity.startTaskActivity(context);
        });
    }

    /**
     * Text only: no button is revealed and no click listener is set, so a tap just caches the
     * touch point.
     */
    private void state7(Context context, CoursePageCountHolder data) {
        // 有教学班
        // 无todo task
        // 无todo note, free word
        // 问题：当前还没有作业~去瞅瞅同学们都在学习什么吧！
        ViewUtil.visible(homeworkTipBinding.textTip);
        homeworkTipBinding.textTip.setText("当前还没有作业~去瞅瞅同学们都在学习什么吧！");
    }
    /**
     * Runs on the main thread. Both tips are anchored on the same itemBg view and are added before
     * show is called with the homework type, and the mask event is posted afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartShowGuideTipEvent event) {
        GuideDialogHelper.getInst().addHomeWorkTip(homeworkTipBinding.itemBg);
        GuideDialogHelper.getInst().addLiveTip(homeworkTipBinding.itemBg);
        GuideDialogHelper.getInst().show(GuideDialogHelper.TYPE_HOME_WORK);

        EventBusUtilsUp.post(new AddGuideTipMaskEvent());
    }
}
