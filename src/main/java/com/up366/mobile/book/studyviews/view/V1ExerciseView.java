/*
 * Shows a chapter's questions in a ViewPager, with one shared play button and progress bar for the
 * audio of the selected question. setParams must come first: it stores the data and audio helpers,
 * connects the audio callbacks to the button and progress bar, and calls refresh to build the
 * adapter. On each page change, the page that was showing is told onPageExchange(), audio stops,
 * and the new question is recorded. The audio file is loaded lazily on the next play tap.
 * logHelper reaches the adapter only through refresh, so setLogHelper has to run before setParams
 * or before a later refresh.
 */
package com.up366.mobile.book.studyviews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.up366.common.FileUtilsUp;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.book.helper.V1AudioHelper;
import com.up366.mobile.book.helper.V1ChapterDataHelper;
import com.up366.mobile.book.helper.V1ListenerBookLogHelper;
import com.up366.mobile.book.studyviews.model.V1ExercisePagerAdapter;
import com.up366.mobile.book.studyviews.model.V1QuestionInfo;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.V1ExerciseViewLayoutBinding;

public class V1ExerciseView extends FrameLayout {
    private V1ExerciseViewLayoutBinding binding;
    private V1ExercisePagerAdapter adapter;
    private V1ListenerBookLogHelper logHelper;
    public V1ExerciseView(Context context) {
        this(context,null);
    }

    public V1ExerciseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V1ExerciseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation runs before the edit-mode check, so the layout preview still shows the views,
        // while the adapter and listeners are only set up on a device.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),R.layout.v1_exercise_view_layout,this,true);
        if (isInEditMode()) return;
        initView();
    }
    private void initView(){
        adapter = new V1ExercisePagerAdapter();
        // Up to five pages on each side of the current one stay alive, so nearby question pages
        // keep their state when the user swipes.
        binding.exerciseContentViewpager.setOffscreenPageLimit(5);
        binding.exerciseContentViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Logger.debug("EEEEE - cPageChangeListener onPageSelected begin");
                // lastExerciseQuestionView still holds the page that was selected before this one,
                // so its web page is told about the switch before the field moves on.
                if(lastExerciseQuestionView!=null){
                    lastExerciseQuestionView.binding.exerciseQuestionWebview.callJSMethod("onPageExchange()");
                }
                lastExerciseQuestionView = adapter.getExerciseQuestionView(position);
                binding.page.setPage(position);
                binding.exerciseActivityProgressBar.setProgress(0);
                binding.exerciseActivityPlayButton.setVisibility(View.INVISIBLE);
                // A position equal to the question count is the page after the last question. For
                // example, with 10 questions, position 10 keeps the play button hidden and leaves
                // questionInfo and currentQuestion unchanged.
                if(position!=dataHelper.getRealQuestions().size())
                    binding.exerciseActivityPlayButton.setVisibility(View.VISIBLE);
                // Stops the previous question's audio and resets the button icon before the new
                // question takes over.
                cStopPlay();
                if (position != dataHelper.getRealQuestions().size()) {
                    questionInfo = dataHelper.getRealQuestions().get(position);
                    currentQuestion = position;
                    // Clearing the flag makes the next play tap load the new question's mp3
                    // instead of replaying the old file.
                    hasSetAudioFile = false;
                }
                Logger.debug("EEEEE - cPageChangeListener onPageSelected end");
            }
        });
        ViewUtil.bindOnClickListener(binding.exerciseActivityPlayButton, v -> playAudio());
    }

    private V1ExerciseQuestionView lastExerciseQuestionView;
    private View.OnClickListener chapterListener;
    private V1ChapterDataHelper dataHelper;
    private V1AudioHelper audioHelper;
    private V1QuestionInfo questionInfo ;

    private boolean hasSetAudioFile;

    /**
     * Loads the current question's audio at most once per question. The flag is set before the
     * null check, so a null questionInfo is not retried until a page change or refresh clears it.
     * A second play tap on the same question returns here at once and only toggles pause and
     * resume.
     */
    private void cSetAudioFile() {
        if (hasSetAudioFile) {
            return;
        }
        hasSetAudioFile = true;
        if (questionInfo == null) {
            return;
        }
        String questionMp3 = questionInfo.getMp3();
        // The question's own duration sets the bar range until the audio helper's setDuration
        // callback replaces it.
        binding.exerciseActivityProgressBar.setMax(questionInfo.getDuration());
        binding.exerciseActivityProgressBar.setProgress(0);
        cStopPlay();
        // The mp3 name is resolved relative to the book's folder on disk.
        String mp3 = FileUtilsUp.join(dataHelper.getBookPath(),(questionMp3));
        audioHelper.setAudioFile(mp3);
    }

    private int currentQuestion;

    /**
     * Toggles playback: a playing track is paused, and anything else is resumed from where it
     * stopped.
     */
    private void playAudio() {
        cSetAudioFile();
        if (audioHelper.isPlaying()) {
            cPuasePlay();
        } else {
            cResumePlay();
        }
    }

    private void cStopPlay() {
        audioHelper.stopPlay();
        binding.exerciseActivityPlayButton.setBackgroundResource(R.drawable.zuoti_play_btn_start);
    }

    private void cPuasePlay() {
        audioHelper.pausePlay();
    }

    private void cResumePlay() {
        audioHelper.resumePlaying();
        // The pause icon is shown only while playing. The start icon comes back through the pause
        // listener, the finish callback, or cStopPlay.
        binding.exerciseActivityPlayButton.setBackgroundResource(R.drawable.zuoti_play_btn_pause);
    }

    public void setParams(V1ChapterDataHelper dataHelper, V1AudioHelper audioHelper, View.OnClickListener chapterListener) {
        this.dataHelper = dataHelper;
        this.audioHelper = audioHelper;
        this.chapterListener = chapterListener;
        // cPuasePlay does not change the icon itself, so this listener restores the start icon
        // whenever the helper pauses.
        audioHelper.setOnPauseListener(() -> binding.exerciseActivityPlayButton.setBackgroundResource(R.drawable.zuoti_play_btn_start));
        audioHelper.setAudioCallback(new V1AudioHelper.IAudioCallback() {
            @Override
            public void setDuration(int duration) {
                binding.exerciseActivityProgressBar.setMax(duration);
                binding.exerciseActivityProgressBar.setProgress(0);
            }

            @Override
            public void onPlayFinished() {
                binding.exerciseActivityProgressBar.setProgress(0);
                binding.exerciseActivityPlayButton.setBackgroundResource(R.drawable.zuoti_play_btn_start);
            }

            @Override
            public void setCurrentPosition(int currentPosition) {
                binding.exerciseActivityProgressBar.setProgress(currentPosition);
            }
        });
        refresh();
    }

    public void refresh() {
        // A chapter with no questions leaves the pager without an adapter and keeps all earlier
        // state.
        if(dataHelper.getRealQuestions().size() == 0)return;
        hasSetAudioFile = false;
        binding.titleBar.setTitle(dataHelper.getChapter().obj.getName());
        adapter.setParams(dataHelper,audioHelper,logHelper);
        binding.exerciseContentViewpager.setAdapter(adapter);
        binding.exerciseActivityPlayButton.setVisibility(View.VISIBLE);
        binding.page.setTotal(dataHelper.getRealQuestions().size());
        binding.page.setChapterListener(chapterListener);
        if(dataHelper.getRealQuestions().size()!=0)
            questionInfo = dataHelper.getRealQuestions().get(0);
        binding.page.setPage(0);
        // Loads the first question's audio and pauses it right away, so the first page is ready to
        // play without starting on its own.
        cSetAudioFile();
        cPuasePlay();
    }

    public void destroy(){
        adapter.destroy();
    }

    public void setLogHelper(V1ListenerBookLogHelper logHelper) {
        this.logHelper = logHelper;
    }
}
