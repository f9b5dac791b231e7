/*
 * Plays a chapter's audio one question file at a time and shows the running time across the whole
 * chapter. setParams must run first because it stores the helpers and registers the player
 * callbacks. refresh then loads the question list and the jump targets and asks for the total
 * time, and onShow loads the first file in a paused state. pCurrentBigAudioIndex is the shared
 * cursor: the buttons, auto-advance and the position callback all read or move it. pSetAudioFile
 * turns it into a loaded file, or clamps it and reports failure.
 */
package com.up366.mobile.book.studyviews.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.helper.V1AudioHelper;
import com.up366.mobile.book.helper.V1BigAudioHelper;
import com.up366.mobile.book.helper.V1ChapterDataHelper;
import com.up366.mobile.book.studyviews.model.V1QuestionInfo;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.V1ExerciseChapterPlayViewLayoutBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class V1ChapterPlayView extends FrameLayout {

    //view relate
    private V1ExerciseChapterPlayViewLayoutBinding binding;
    //data relate
    private V1ChapterDataHelper dataHelper;
    /**
     * Every question of the chapter in play order, set by refresh; each entry is one audio file.
     */
    private List<V1QuestionInfo> questionList;
    /**
     * Jump targets for the previous and next buttons, built in refresh as (index - 1) of each
     * displayed question, in ascending order.
     */
    private List<Integer> realQuestions;
    private V1BigAudioHelper bigAudioHelper;
    //status relate
    private int pCurrentBigAudioIndex = 0;//阅读到的位置
    /**
     * Whole-chapter length in milliseconds, taken from dataHelper.loadTotalTime rather than from
     * the player.
     */
    private int totalTime;
    /**
     * Chapter-wide position in milliseconds: durations of earlier files plus the position inside
     * the current file.
     */
    private int curTime;

    public V1ChapterPlayView(Context context) {
        this(context, null);
    }

    public V1ChapterPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V1ChapterPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout editor gets the plain layout only, so binding stays null and no click
        // handlers are bound.
        if (isInEditMode()) {
            inflate(context, R.layout.v1_exercise_chapter_play_view_layout, this);
            return;
        }
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.v1_exercise_chapter_play_view_layout, this, true);
        initView();
    }

    /**
     * Must be called before refresh, onShow or any button press; every playback path dereferences
     * both helpers.
     */
    public void setParams(V1ChapterDataHelper dataHelper, V1BigAudioHelper bigAudioHelper) {
        this.dataHelper = dataHelper;
        this.bigAudioHelper = bigAudioHelper;

        bigAudioHelper.setOnPauseListener(() -> {
            AnimationDrawable drawable = (AnimationDrawable) binding.chapterPlayContentAnim.getDrawable();
            drawable.stop();
            binding.chapterPlayContentBeginBtn.setBackgroundResource(R.drawable.zhangjiebofang_play_start_btn);
        });
        bigAudioHelper.setAudioCallback(new V1AudioHelper.IAudioCallback() {
            @Override
            public void onPlayFinished() {
                pAutoPlayNext();
            }

            @Override
            public void setDuration(int totalTime) {
                // The per-file duration from the player is not used here; the chapter total comes
                // from loadTotalTime.
                throw new IllegalStateException("don't call this method ...");
            }

            @Override
            public void setCurrentPosition(int time) {
                // Sums the durations of the files before the cursor. With the cursor at 2 and
                // durations of 30000 and 45000, frontTime is 75000, and a player time of 5000
                // gives curTime 80000, shown as "01:20".
                int frontTime = 0;
                for (int i = 0; i < questionList.size(); i++) {
                    if (pCurrentBigAudioIndex <= i) {
                        break;
                    }
                    frontTime += questionList.get(i).getDuration();
                }
                int temp_time = time;
                // A position below zero or above one hour (3,600,000 ms) counts as invalid: it is
                // shown as 0 and the current file is reloaded and played again.
                if (time < 0 || time > 1 * 60 * 60 * 1000) {
                    temp_time = 0;
                    if (pSetAudioFile()) {
                        pResumePlay();
                    }
                }
                curTime = frontTime + temp_time;
                updateTimeLabel();
            }
        });
    }

    /**
     * Called when a file ends. Past the last file it rewinds to file 0, resets the clock and
     * leaves playback paused.
     */
    private void pAutoPlayNext() {
        pCurrentBigAudioIndex++;
        if (pSetAudioFile()) {
            pResumePlay();
        } else {
            ToastPopupUtil.show("本章已经播完了");
            pCurrentBigAudioIndex = 0;
            pSetAudioFile();
            curTime = 0;
            updateTimeLabel();
            pPuasePlay();
        }
    }

    private void initView() {
        ViewUtil.bindOnClickListener(binding.chapterPlayContentBeginBtn, v -> {
            if (bigAudioHelper.isPlaying()) {
                pPuasePlay();
            } else {
                pResumePlay();
            }
        });
        ViewUtil.bindOnClickListener(binding.chapterPlayContentLastBtn, v -> pPlayLast());
        ViewUtil.bindOnClickListener(binding.chapterPlayContentNextBtn, v -> pPlayNext());
    }

    private void updateTimeLabel() {
        // Milliseconds become mm:ss, and minutes are not wrapped at 60, so 3725000 ms shows as
        // "62:05".
        int time = totalTime / 1000;
        String ftime = String.format(Locale.CHINA, "%02d:%02d", time / 60, time % 60);
        int ntime = curTime / 1000;
        String fctime = String.format(Locale.CHINA, "%02d:%02d", ntime / 60, ntime % 60);

        binding.chapterPlayContentNowTime.setText(fctime);
        binding.chapterPlayContentTotalTime.setText(ftime);

        binding.chapterPlayContentProgressBar.setMax(totalTime);
        binding.chapterPlayContentProgressBar.setProgress(curTime);
    }

    private void pPuasePlay() {
        bigAudioHelper.pausePlay();
    }

    private void pPlayLast() {
        if (realQuestions == null) {
            Logger.error("EEEEE - realQuestions is null ...");
            ToastPopupUtil.show("试题数据错误！");
            return;
        }
        // Walks backward to the largest target below the cursor; if none exists it stops at i == 0
        // without moving. With an empty list neither branch runs, so the current file is reloaded
        // and resumed.
        for (int i = realQuestions.size() - 1; i > -1; i--) {
            if (realQuestions.get(i) < pCurrentBigAudioIndex) {
                pCurrentBigAudioIndex = realQuestions.get(i);
                ToastPopupUtil.show("上一题");
                break;
            }
            if (i == 0) {
                ToastPopupUtil.show("已经是第一题了");
                return;
            }
        }
        // A target of -1, which comes from a displayed question at index 0, makes pSetAudioFile
        // clamp the cursor to 0 and return false. The second call then loads file 0.
        if (pSetAudioFile()) {
            pResumePlay();
        } else {
            ToastPopupUtil.show("已经是第一题了");
            if (pSetAudioFile()) {
                pResumePlay();
            }
        }
    }

    private void pPlayNext() {
        if (realQuestions == null) {
            ToastPopupUtil.show("文件错误！");
            Logger.error("EEEEE - realQuestions is null ...");
            return;
        }
        // Mirror of pPlayLast: picks the smallest target above the cursor, or stops at the last
        // entry.
        for (int i = 0; i < realQuestions.size(); i++) {
            if (realQuestions.get(i) > pCurrentBigAudioIndex) {
                pCurrentBigAudioIndex = realQuestions.get(i);
                ToastPopupUtil.show("下一题");
                break;
            }
            if (i == (realQuestions.size() - 1)) {
                ToastPopupUtil.show("已经是最后一题了");
                return;
            }
        }
        if (pSetAudioFile()) {
            pResumePlay();
        } else {
            ToastPopupUtil.show("已经是最后一题了");
        }
    }

    /**
     * Public so the host can silence playback; onDetachedFromWindow also calls it.
     */
    public void pStopPlay() {
        bigAudioHelper.stopPlay();
        AnimationDrawable drawable = (AnimationDrawable) binding.chapterPlayContentAnim.getDrawable();
        drawable.stop();
        binding.chapterPlayContentBeginBtn.setBackgroundResource(R.drawable.zhangjiebofang_play_start_btn);
    }

    private void pResumePlay() {
        bigAudioHelper.resumePlaying();
        AnimationDrawable drawable = (AnimationDrawable) binding.chapterPlayContentAnim.getDrawable();
        drawable.start();
        binding.chapterPlayContentBeginBtn.setBackgroundResource(R.drawable.zhangjiebofang_play_begin_btn);
    }

    /**
     * Returns false and clamps the cursor into range when it points outside questionList;
     * otherwise it stops the current audio and loads the cursor's file with its configured start
     * delay.
     */
    private boolean pSetAudioFile() {
        if (pCurrentBigAudioIndex < 0) {
            pCurrentBigAudioIndex = 0;
            return false;
        }
        if (pCurrentBigAudioIndex > questionList.size() - 1) {
            pCurrentBigAudioIndex = questionList.size() - 1;
            return false;
        }
        V1QuestionInfo info = questionList.get(pCurrentBigAudioIndex);
        Logger.debug("pCurrentBigAudioIndex : " + pCurrentBigAudioIndex + " mp3:" + info.getMp3());
        String mp3 = dataHelper.getMp3Path(info);
        int delayTime = dataHelper.getTimeInMillSeconds(info.getDelay());
        bigAudioHelper.stopPlay();
        bigAudioHelper.setAudioFile(mp3, delayTime);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pStopPlay();
    }

    /**
     * Needs setParams first. The label updates only when loadTotalTime calls back.
     */
    public void refresh() {
        questionList = dataHelper.getQuestionList();
        realQuestions = new ArrayList<>();
        for (int i = 0; i < questionList.size(); i++) {
            if (questionList.get(i).getDisplay() == 1) {
                // Example: display flags set at indices 0 and 3 give targets [-1, 2].
                realQuestions.add(i - 1);//初始化真实的题卡列表
            }
        }
        dataHelper.loadTotalTime((code, info, time) -> {
            totalTime = time;
            curTime = 0;
            updateTimeLabel();
        });
    }

    /**
     * Rewinds to file 0 and loads it paused. Loading is posted as a task, so the time label resets
     * before the file is set.
     */
    public void onShow() {
        pCurrentBigAudioIndex = 0;
        curTime = 0;
        updateTimeLabel();
        TaskUtils.postGlobalTask(() -> {
            pSetAudioFile();
            pPuasePlay();
        });
    }

    public void onHide() {
        pPuasePlay();
    }
}
