/*
 * Header for the word note list that shows added, killed and recently killed counts and chains two
 * one-time prompts. setWordNoteStateInfo stores the stats and wires the killed counters to post
 * SkipKilledEvent. A ShowWordOrWrongNoteTipEvent, received only while the view is attached, runs
 * showGuideTip shortly after. That method may show a guide dialog whose tip tap leads to
 * showKillTip, or it goes straight to showKillTip. Flags on the stats object stop repeats for the
 * same data, and per-user preferences let the user turn each prompt off.
 */
package com.up366.mobile.course.unfamiliarWords;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.dialog.AppDialog;
import com.up366.mobile.common.dialog.GuideDialog;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.ShowWordOrWrongNoteTipEvent;
import com.up366.mobile.common.event.SkipKilledEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.course.wrongnote.modle.WrongNoteStatInfo;
import com.up366.mobile.databinding.WordNoteListHeaderItemBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordNoteListHeaderView extends FrameLayout {
    private WordNoteListHeaderItemBinding binding;

    /**
     * Latest stats; the tip methods read and set flags on it, so it must be set before a tip event
     * is handled.
     */
    private WrongNoteStatInfo statInfo;

    private Context context;


    public WordNoteListHeaderView(Context context) {
        this(context, null);
    }

    public WordNoteListHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordNoteListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.word_note_list_header_item, this, true);
        this.context = context;
    }

    public void setWordNoteStateInfo(WrongNoteStatInfo info) {
        // A null update is ignored and the previous stats stay shown.
        if (info == null) {
            return;
        }
        statInfo = info;
        binding.tvRemainCount.setText(String.valueOf(info.getWordCount())); //已添加个数
        binding.tvHasKilledCount.setText(String.valueOf(info.getKilledCount())); //已消灭个数
        binding.tvHasKilledCount.setClickable(info.getKilledCount() > 0); //已消灭是否可点击
        binding.tvTodayKilledCount.setText(String.valueOf(info.getKilledCountLately())); //今日消灭个数
        binding.tvTodayKilledCount.setClickable(info.getKilledCountLately() > 0); //今日消灭是否可点击
        // Tapping the killed count reports a monitor event, then posts SkipKilledEvent with type 0
        // and the total killed count, or shows a toast when the count is zero.
        binding.tvHasKilledCount.setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块_生词本_已消灭);
            if (info.getKilledCount() > 0) {
                EventBusUtilsUp.post(new SkipKilledEvent(0, statInfo.getKilledCount()));
            } else {
                ToastPopupUtil.show(v, context.getString(R.string.no_unfamiliar_word));
            }
        });
        // Same flow for the recent count, with type 1 and the recent total.
        binding.tvTodayKilledCount.setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块_生词本_今日消灭);
            if (info.getKilledCountLately() > 0) {
                EventBusUtilsUp.post(new SkipKilledEvent(1, statInfo.getKilledCountLately()));
            } else {
                ToastPopupUtil.show(v, context.getString(R.string.no_unfamiliar_word));
            }
        });
    }

    private void showGuideTip() {
        // Runs once per stats object: the flag is set before any dialog, so a second event does
        // nothing.
        if (statInfo.isHasShowGuideTip()) {
            return;
        }
        statInfo.setHasShowGuideTip(true);
        // The guide needs a non-zero word count and a per-user preference that defaults to true;
        // otherwise the flow goes straight to the kill tip.
        if (statInfo.getWordCount() != 0 && PreferenceUtils.getBoolean("guide_dialog_word_note" + Auth.UID(), true)) {
            GuideDialog dialog = new GuideDialog.Builder().setLayoutId(R.layout.guide_dialog_word_wrong_note)
                    .setFocusViews(binding.vMask)
                    .setClick(R.id.tip_image, view -> {
                        showKillTip();
                        PreferenceUtils.putBoolean("guide_dialog_word_note" + Auth.UID(), false);
                        Logger.info("TAG - 2018/12/28 - WordNoteListHeaderView - init - GuideDialog");
                    }).build();
            dialog.show();
        } else {
            showKillTip();
        }
    }


    private void showKillTip() {
        // Shows only after the guide step, once per stats object, and only with at least 100
        // words; for example, 99 words returns at the count check.
        if (statInfo.isHasShowKillTip()) {
            return;
        }
        if (!statInfo.isHasShowGuideTip()) {
            return;
        }
        if (statInfo.getWordCount() < 100) {
            return;
        }
        statInfo.setHasShowKillTip(true);
        // The right button turns this tip off for the user; the left one just closes the dialog.
        if (PreferenceUtils.getBoolean("showKillTip-word-note" + Auth.UID(), true)) {
            AppDialog.create(getContext()).title("提示").message("\u4f60\u7684\u751f\u8bcd\u5df2\u7ecf\u8d85\u8fc7100\u4e2a\u54af\uff0c\n\u8981\u8bb0\u5f97\u53ca\u65f6\u6d88\u706d\u5466~")
                    .setBtnCloseVisibility(View.GONE).left("我知道了", v -> {
                    })
                    .right("不再提醒", v -> {
                        PreferenceUtils.putBoolean("showKillTip-word-note" + Auth.UID(), false);
                    }).show();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribed only while attached, so tip events that come before attachment or after
        // detachment are not handled.
        EventBusUtilsUp.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowWordOrWrongNoteTipEvent event) {
        // showGuideTip is deferred by 10 ms on the main thread rather than run inside the event
        // handler.
        TaskUtils.postMainTaskDelay(
                10, () -> showGuideTip());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtilsUp.unregister(this);
    }
}
