/*
 * Shows a question's analysis HTML page in a WebView and plays an mp3 alongside it through
 * V1AudioHelper. The same helper is exposed to page script as "jsObj" via V1ViewTextJSInterface. A
 * repeating timer drives the helper's onTimeOut. The helper then reports duration, position and
 * completion through IAudioCallback, which updates the progress bar and the play button. Audio is
 * paused in both onPause and onDestroy.
 */
package com.up366.mobile.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.databinding.DataBindingUtil;

import com.up366.common.FileUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.book.helper.V1AudioHelper;
import com.up366.mobile.book.jsinterface.V1ViewTextJSInterface;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.utils.AppFileUtils;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.QuestionTextActivityContentBinding;

public class ViewTextActivity extends BaseActivity implements V1ViewTextJSInterface.TextViewAudioCtrl {
    private V1ViewTextJSInterface jsObj = null;
    private V1AudioHelper audioMgr;
    public String bookId;
    public String chapterId;
    public String questionId;
    private String mp3;
    private CountDownTimer countDownTimer;
    private QuestionTextActivityContentBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.question_text_activity_content);
        audioMgr = new V1AudioHelper();

        //定时器定时更新相关信息
        countDownTimer = new CountDownTimer(1000L, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {
                audioMgr.onTimeOut();
            }

            @Override
            public void onFinish() {
                countDownTimer.start();
            }
        }.start();

        Intent intent = getIntent();
        bookId = intent.getStringExtra("bookId");
        chapterId = intent.getStringExtra("chapterId");
        questionId = intent.getStringExtra("questionId");
        mp3 = intent.getStringExtra("mp3");
        // The audio file must be set before getDuration and toPlay below read it.
        audioMgr.setAudioFile(mp3);

        initWebView();
        ViewUtil.bindOnClickListener(binding.questionTextActivityPlayButton, view -> playAudio());

        // This is the initial maximum; the setDuration callback replaces it once the helper
        // reports the duration.
        binding.questionTextActivityProgressBar.setMax(audioMgr.getDuration());
        binding.questionTextActivityProgressBar.setProgress(0);
        // Starting at 0 and pausing at once leaves the audio positioned at the start, with the
        // start icon shown, so the first tap resumes from the beginning.
        audioMgr.toPlay(0);
        pausePlay();
        audioMgr.setOnPauseListener(() -> {

        });
        audioMgr.setAudioCallback(new V1AudioHelper.IAudioCallback() {
            @Override
            public void setDuration(int du) {
                binding.questionTextActivityProgressBar.setMax(du);
                binding.questionTextActivityProgressBar.setProgress(0);
            }

            @Override
            public void onPlayFinished() {
                binding.questionTextActivityProgressBar.setProgress(0);
                binding.questionTextActivityPlayButton.setBackgroundResource(R.drawable.zuoti_play_btn_start);
            }

            @Override
            public void setCurrentPosition(int cur) {
                binding.questionTextActivityProgressBar.setProgress(cur);
            }
        });
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        pausePlay();
        super.onPause();
    }

    private void initWebView() {
        jsObj = new V1ViewTextJSInterface(this, audioMgr);
        binding.questionTextActivityWebview.addJavascriptInterface(jsObj, "jsObj");
        String regressUrl = "file:///mnt/sdcard/up366/books/" + bookId + "/" + chapterId
                + "/questions/" + questionId + "/analysis.html";
        String fileFullPath = FileUtilsUp.join("file://",
                AppFileUtils.getFilpbookDir(), bookId, chapterId, "questions",
                questionId, "analysis.html");
        binding.questionTextActivityWebview.loadUrl(fileFullPath);
    }

    @Override
    protected void onDestroy() {
        pausePlay();
        super.onDestroy();
        binding.questionTextActivityWebview.removeJavascriptInterface("jsObj");
        countDownTimer.cancel();
        countDownTimer = null;
    }

    private void playAudio() {
        // The button toggles between playing and paused, based on the helper's own state rather
        // than the icon.
        if (audioMgr.isPlaying()) {
            pausePlay();
        } else {
            resumePlay();
        }
    }

    public void resumePlay() {
        // The button background doubles as the state indicator: the pause icon while playing, the
        // start icon while paused or finished.
        binding.questionTextActivityPlayButton.setBackgroundResource(R.drawable.zuoti_play_btn_pause);
        audioMgr.resumePlaying();
    }

    public void pausePlay() {
        binding.questionTextActivityPlayButton.setBackgroundResource(R.drawable.zuoti_play_btn_start);
        audioMgr.pausePlay();
    }

}
