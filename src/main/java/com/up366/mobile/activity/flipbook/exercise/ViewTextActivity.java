/*
 * A screen that shows a question's analysis page in a WebView, together with a play/pause button
 * and a progress bar driven by the shared audio manager. onCreate reads the book, chapter and
 * question ids from the intent that QuestionJSInterface.openQuestionText builds. It then registers
 * an audio callback, starts audio at position 0 and pauses at once, and begins a PlayDetailLog.
 * The log's count goes up by one on each resume, and the first finish after exactly one resume
 * saves an integral log. onDestroy stamps the end time, records the log with StatisticMgr,
 * unregisters the callback and pauses.
 */
package com.up366.mobile.activity.flipbook.exercise;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.audio.IAudioCallback;
import com.up366.mobile.logic.audio.IAudioMgr;
import com.up366.mobile.logic.integral.IIntegralRuleMgr;
import com.up366.mobile.logic.log.PlayDetailLog;
import com.up366.mobile.logic.notbook.NotBookFileUtils;
import com.up366.mobile.logic.statistic.StatisticMgr;

public class ViewTextActivity extends BaseActivity implements View.OnClickListener,
        ViewTextJSInterface.TextViewAudioCtrl {

    private WebView mWebView;
    public String bookId;
    public String chapterId;
    public String questionId;
    private ImageView playButton;
    private ProgressBar progressBar;
    /**
     * Every callback posts its view updates to the main executor instead of touching the progress
     * bar or button on the calling thread.
     */
    private IAudioCallback callback = new IAudioCallback() {

        @Override
        public void setDuration(final int duration) {
            TaskUtils.getMainExecutor().post(new Task() {
                @Override
                public void run() {
                    progressBar.setMax(duration);
                    progressBar.setProgress(0);
                }
            });

        }

        @Override
        public void onPlayFinished() {
            TaskUtils.getMainExecutor().post(new Task() {
                @Override
                public void run() {
                    progressBar.setProgress(0);
                    playButton.setBackgroundResource(R.drawable.zuoti_play_btn_start);
                    // A count of 1 means exactly one resume before this finish. For example:
                    // resume once and play to the end, and count goes 1 to 2 and the integral log
                    // is saved. A later resume makes it 3, and no further log is saved. If the
                    // user resumes twice before the first finish, the count is 2 and no log is
                    // saved.
                    if (playDetailLog.getCount() == 1) {
                        playDetailLog.setCount(2);
                        ServiceMgr.getService(IIntegralRuleMgr.class).saveIntegralLog("010003");
                    }
                }
            });

        }

        @Override
        public void setCurrentPosition(final int position) {
            TaskUtils.getMainExecutor().post(new Task() {
                @Override
                public void run() {
                    progressBar.setProgress(position);
                }
            });
        }
    };
    private IAudioMgr audioMgr;
    private PlayDetailLog playDetailLog;
    /**
     * The bridge receives this activity as its TextViewAudioCtrl.
     */
    private ViewTextJSInterface jsObj = null;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handlers registered here are cleared again in onDestroy.
        NotificationCenter.scanHandlers(this);
        setContentView(R.layout.question_text_activity_content);
        audioMgr = ServiceMgr.getService(IAudioMgr.class);
        Intent intent = this.getIntent();
        bookId = intent.getStringExtra("bookId");
        chapterId = intent.getStringExtra("chapterId");
        questionId = intent.getStringExtra("questionId");
        initWebView();
        playButton = (ImageView) findViewById(R.id.question_text_activity_play_button);
        // playButton must be found before the puasePlay call below, because that call sets the
        // button's background.
        progressBar = (ProgressBar) findViewById(R.id.question_text_activity_progress_bar);
        findViewById(R.id.question_text_title_back).setOnClickListener(this);
        findViewById(R.id.question_text_activity_play_button).setOnClickListener(this);
        progressBar.setMax(audioMgr.getDuration());
        progressBar.setProgress(0);
        audioMgr.getCallbackMgr().addCallback(callback);
        // Audio is positioned at 0 and paused right away, so nothing plays until the button is
        // pressed. The count stays 0 because only resumePlay increments it.
        audioMgr.toPlay(0);
        puasePlay();
        playDetailLog = new PlayDetailLog();
        playDetailLog.setChapterId(chapterId);
        playDetailLog.setQuestionId(questionId);
        playDetailLog.setStartTime(String
                .valueOf(TimeUtils.getCurrentTimeInMillSeconds()));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        // Audio is paused whenever the screen leaves the foreground; returning does not resume it.
        puasePlay();
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.question_text_activity_webview);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Animation animation = AnimationUtils.loadAnimation(
                        ViewTextActivity.this, R.anim.fade_in_text);
                mWebView.startAnimation(animation);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        jsObj = new ViewTextJSInterface(this);
        mWebView.addJavascriptInterface(jsObj, "jsObj");
        String s = "file:///mnt/sdcard/up366/books/" + bookId + "/" + chapterId
                + "/questions/" + questionId + "/analysis.html";
        String url = "file:///" + NotBookFileUtils.getNotBookAnalysisPath(bookId, chapterId, questionId);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        playDetailLog.setEndTime(String.valueOf(TimeUtils
                .getCurrentTimeInMillSeconds()));
        // The log's JSON, with its start time, end time and play count, is recorded under
        // LOG_SPOT_SPEAK.
        StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_SPOT_SPEAK, playDetailLog.toJsonObject().toString());
        NotificationCenter.clearHandlers(this);
        // Unregistered so the shared audio manager no longer reports progress to this activity's
        // views.
        audioMgr.getCallbackMgr().removeCallback(callback);
        puasePlay();
        super.onDestroy();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_text_title_back:
                finish();
                break;
            case R.id.question_text_activity_play_button:
                playAudio();
                break;
            default:
                break;
        }

    }

    private void playAudio() {
        // The toggle follows the manager's actual playing state, not the button image.
        if (audioMgr.isPlaying()) {
            puasePlay();
        } else {
            resumePlay();
        }
    }

    public void resumePlay() {
        if (playDetailLog != null) {
            // Counted on every resume, including resumes after a pause partway through.
            playDetailLog.setCount(playDetailLog.getCount() + 1);
        }
        TaskUtils.getMainExecutor().post(new Task() {
            @Override
            public void run() {
                // Posted so the image change runs on the main thread whichever thread calls
                // resumePlay.
                playButton.setBackgroundResource(R.drawable.zuoti_play_btn_pause);
            }
        });
        audioMgr.resumePlaying();
    }

    public void puasePlay() {
        // Unlike resumePlay, this sets the background directly, so callers need to be on the UI
        // thread.
        playButton.setBackgroundResource(R.drawable.zuoti_play_btn_start);
        audioMgr.pausePlay();
    }

}
