/*
 * Header for the wrong-answer notebook that shows remaining, killed and recently killed counts
 * from a WrongNoteStatInfo. Taps on the two killed counts start a review session in StudyActivity.
 * While attached, it listens for ShowWordOrWrongNoteTipEvent, which starts a chain of at most two
 * prompts: a guide dialog, then a reminder once 100 or more wrong items pile up. Flags on the stat
 * object stop each prompt from repeating for that object. Per-user preference keys stop it across
 * sessions once the user opts out.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.common.dialog.AppDialog;
import com.up366.mobile.common.dialog.GuideDialog;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.ShowWordOrWrongNoteTipEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.course.wrongnote.modle.WrongNoteStatInfo;
import com.up366.mobile.databinding.CourseWrongDetailHeadViewBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WrongDetailHeadView extends FrameLayout {

    private CourseWrongDetailHeadViewBinding binding;
    /**
     * Starts as an empty instance so the tip logic works before any stats arrive. The shown-tip
     * flags live on this object, so each new object passed to setWrongNoteStatInfo brings its own
     * flags.
     */
    private WrongNoteStatInfo wrongNoteStatInfo = new WrongNoteStatInfo();

    public WrongDetailHeadView(Context context) {
        super(context);
        init();
    }

    public WrongDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WrongDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.course_wrong_detail_head_view, this, true);
        ViewUtil.bindOnClickListener(binding.killNum, v -> {
            Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块_错题本_今日消灭);
            final WrongNoteStatInfo info = wrongNoteStatInfo;
            if (info == null) {
                return;
            }
            // With nothing killed, a toast is shown instead of navigating.
            if (info.getKilledCount() == 0) {
                ToastPopupUtil.show(this, "暂无错题");
                return;
            }
            WrongNoteStatInfo wrongNoteStatInfo = this.wrongNoteStatInfo;
            Intent intent = new Intent(getContext(), StudyActivity.class);
            // The review parameters travel as JSON text holding stageId, subjectId, bookId, uid,
            // isKill 1 and killFlag. This handler sends killFlag 0, and the lately-killed handler
            // sends 1.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("stageId", wrongNoteStatInfo.getStageId());
            jsonObject.put("subjectId", wrongNoteStatInfo.getSubjectId());
            jsonObject.put("bookId", wrongNoteStatInfo.getBookId());
            jsonObject.put("uid", Auth.UID());
            jsonObject.put("isKill", 1);
            jsonObject.put("killFlag", 0);
            // The JSON goes as a string under exercise_data, with exercise_type set to
            // wrongnote_review.
            intent.putExtra("exercise_type", "wrongnote_review");
            intent.putExtra("exercise_data", jsonObject.toJSONString());
            getContext().startActivity(intent);
        });
        ViewUtil.bindOnClickListener(binding.killYesterdayNum, v -> {
            Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块_错题本_已消灭);
            final WrongNoteStatInfo info = wrongNoteStatInfo;
            if (info == null) {
                return;
            }
            // Same flow as the killed-count tap, but gated on the lately killed count and sending
            // killFlag 1.
            if (info.getKilledCountLately() == 0) {
                ToastPopupUtil.show(v, "暂无错题");
                return;
            }
            WrongNoteStatInfo wrongNoteStatInfo = this.wrongNoteStatInfo;
            Intent intent = new Intent(getContext(), StudyActivity.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("stageId", wrongNoteStatInfo.getStageId());
            jsonObject.put("subjectId", wrongNoteStatInfo.getSubjectId());
            jsonObject.put("bookId", wrongNoteStatInfo.getBookId());
            jsonObject.put("uid", Auth.UID());
            jsonObject.put("isKill", 1);
            jsonObject.put("killFlag", 1);
            intent.putExtra("exercise_type", "wrongnote_review");
            intent.putExtra("exercise_data", jsonObject.toJSONString());
            getContext().startActivity(intent);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusUtilsUp.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowWordOrWrongNoteTipEvent event) {
        showGuideTip();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtilsUp.unregister(this);
    }


    public void setWrongNoteStatInfo(WrongNoteStatInfo wrongNoteStatInfo) {
        // Null is ignored, keeping the previous object and texts.
        if (wrongNoteStatInfo == null) {
            return;
        }
        this.wrongNoteStatInfo = wrongNoteStatInfo;
        binding.remainNum.setText(String.valueOf(wrongNoteStatInfo.getWrongCount()));
        binding.killNum.setText(String.valueOf(wrongNoteStatInfo.getKilledCount()));
        binding.killYesterdayNum.setText(String.valueOf(wrongNoteStatInfo.getKilledCountLately()));
    }

    private void showGuideTip() {
        // Runs once per stat object. The flag is set before any dialog appears, so repeated events
        // cannot stack dialogs.
        if (wrongNoteStatInfo.isHasShowGuideTip()) {
            return;
        }
        wrongNoteStatInfo.setHasShowGuideTip(true);
        // The guide is skipped when there are no wrong items or this user already tapped through
        // it (a per-UID preference defaulting to true). Either way, the kill tip is tried next.
        if (wrongNoteStatInfo.getWrongCount() == 0 ||
                !PreferenceUtils.getBoolean("guide_dialog_wrong_note" + Auth.UID(), true)) {
            showKillTip();
        } else {
            // The dialog highlights the v_mask view. Tapping tip_image stores the opt-out for this
            // user and then chains to the kill tip.
            new GuideDialog.Builder()
                    .setLayoutId(R.layout.guide_dialog_word_wrong_note)
                    .setFocusViews(new View[]{findViewById(R.id.v_mask)})
                    .setClick(R.id.tip_image, view -> {
                        PreferenceUtils.putBoolean("guide_dialog_wrong_note" + Auth.UID(), false);
                        Logger.info("TAG - 2018/12/28 - WrongDetailHeadView - init - GuideDialog");
                        showKillTip();
                    })
                    .build()
                    .show();
        }
    }

    private void showKillTip() {
        // There are three gates: not yet shown for this object, the guide step already passed, and
        // at least 100 wrong items. At 99 the method stops; at 100 it continues.
        if (wrongNoteStatInfo.isHasShowKillTip()) {
            return;
        }
        if (!wrongNoteStatInfo.isHasShowGuideTip()) {
            return;
        }
        if (wrongNoteStatInfo.getWrongCount() < 100) {
            return;
        }
        // Marked as shown even when the preference below suppresses the dialog.
        wrongNoteStatInfo.setHasShowKillTip(true);
        if (PreferenceUtils.getBoolean("showKillTip-wrong-note" + Auth.UID(), true)) {
            // The left button only closes the dialog. The right one stores a per-user opt-out, so
            // the reminder never shows again for that UID.
            AppDialog.create(getContext()).title("提示").message("你的错题已经超过100道咯，\n要记得及时消灭呦~").setBtnCloseVisibility(GONE).left("我知道了", v -> {
            }).right("不再提醒", v -> {
                PreferenceUtils.putBoolean("showKillTip-wrong-note" + Auth.UID(), false);
            }).show();
        }
    }
}
