/*
 * Shows a question's analysis page in a WebView and drives the shared IAudioMgr playback through a
 * play/pause button and a progress bar. It is started with bookId, chapterId and questionId
 * extras. onCreate loads the page, registers an audio callback, and starts then immediately pauses
 * playback at 0, so audio begins only when the user presses play. Resumes are counted in a
 * PlayDetailLog. onDestroy sends that log to statistics, unregisters the callback and pauses.
 */
package com.up366.mobile.ui.flipbook.exercise;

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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.R;
import com.up366.mobile.logic.flipbook.common.FlipbookFileHelper;
import com.up366.mobile.logic.flipbook.common.exercise.IAudioCallback;
import com.up366.mobile.logic.flipbook.common.exercise.IAudioMgr;
import com.up366.mobile.logic.log.PlayDetailLog;
import com.up366.mobile.logic.mine.interal.IIntegralRuleMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.statistic.StatisticMgr;
import com.up366.mobile.ui.base.BaseActivity;

@ContentView(R.layout.question_text_activity_content)
public class ViewTextActivity extends BaseActivity implements ViewTextJSInterface.TextViewAudioCtrl {


    @ViewInject(R.id.question_text_activity_progress_bar)
    private ProgressBar progressBar;

    @ViewInject(R.id.question_text_activity_webview)
    private WebView mWebView;

    @ViewInject(R.id.question_text_activity_play_button)
    private ImageView playButton;
    private IAudioMgr audioMgr;
    public String bookId;
    public String chapterId;
    public String questionId;
    private PlayDetailLog playDetailLog;

    /**
     * Created with this activity as its TextViewAudioCtrl and exposed to the page under the name
     * "jsObj".
     */
    private ViewTextJSInterface jsObj = null;

    /**
     * Registered in onCreate and removed in onDestroy. It keeps the progress bar and play icon in
     * step with the shared audio manager.
     */
    private final IAudioCallback callback = new IAudioCallback() {
        @Override
        public void setDuration(int duration) {
            progressBar.setMax(duration);
            progressBar.setProgress(0);
        }

        @Override
        public void onPlayFinished() {
            progressBar.setProgress(0);
            playButton.setBackgroundResource(R.drawable.zuoti_play_btn_start);
            // A count of 1 means exactly one resume before this completion. The rule log is saved
            // and the count jumps to 2. Later resumes raise it to 3 and above, so this branch runs
            // at most once for each activity instance.
            if (playDetailLog.getCount() == 1) {
                playDetailLog.setCount(2);
                ContextMgr.getService(IIntegralRuleMgr.class).saveIntegralLog("010003");
            }
        }

        @Override
        public void setCurrentPosition(int position) {
            progressBar.setProgress(position);
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        audioMgr = ContextMgr.getService(IAudioMgr.class);
        Intent intent = getIntent();
        bookId = intent.getStringExtra("bookId");
        chapterId = intent.getStringExtra("chapterId");
        questionId = intent.getStringExtra("questionId");

        initWebView();

        // The max is seeded from the current duration. setDuration in the callback resets it if
        // the manager later reports a new one.
        progressBar.setMax(audioMgr.getDuration());
        progressBar.setProgress(0);
        audioMgr.getCallbackMgr().addCallback(callback);
        // Playback starts at 0 and is paused at once, leaving the audio positioned at the start
        // without playing.
        audioMgr.toPlay(0);
        puasePlay();

        playDetailLog = new PlayDetailLog();
        playDetailLog.setChapterId(chapterId);
        playDetailLog.setQuestionId(questionId);
        playDetailLog.setStartTime(String.valueOf(TimeUtils.getCurrentTimeInMillSeconds()));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        // Playback is paused whenever the screen leaves the foreground.
        puasePlay();
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true); 				//设置是否支持JS脚本

        webSetting.setDefaultTextEncodingName("UTF-8");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { //捕获拦截url处理
                mWebView.loadUrl(url); //让webView加载该url
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) { //解析完页面并加载完显示在屏幕上时执行
                super.onPageFinished(view, url);
                Animation animation = AnimationUtils.loadAnimation(ViewTextActivity.this, R.anim.fade_in_text);
                mWebView.startAnimation(animation);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());

        jsObj = new ViewTextJSInterface(this);
        mWebView.addJavascriptInterface(jsObj, "jsObj");

        String analysisPath = "file:///mnt/sdcard/up366/books/" + bookId + "/" + chapterId + "/questions/" + questionId + "/analysis.html";
        String url = "file:///" + FlipbookFileHelper.getFlipBookAnalysisPath(bookId, chapterId, questionId);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {

        // The end time, in milliseconds like the start time, is stamped before the log is sent as
        // JSON.
        playDetailLog.setEndTime(String.valueOf(TimeUtils.getCurrentTimeInMillSeconds()));
        StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_SPOT_SPEAK, playDetailLog.toJsonObject().toString());

        // Unregistering stops the shared audio manager from calling into this activity's views
        // after it is destroyed.
        audioMgr.getCallbackMgr().removeCallback(callback);
        puasePlay();
        super.onDestroy();
    }

    @OnClick({R.id.question_text_title_back, R.id.question_text_activity_play_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_text_title_back:
                finish();
                break;
            case R.id.question_text_activity_play_button:
                playAudio();
                break;
        }
    }

    private void playAudio() {
        // The button toggles based on the manager's actual playing state rather than the icon
        // shown.
        if (audioMgr.isPlaying())
            puasePlay();
        else
            resumePlay();
    }

    @Override
    public void resumePlay() {
        // Each resume adds one to the play count. The null check covers calls made before
        // playDetailLog is created in onCreate.
        if (playDetailLog != null)
            playDetailLog.setCount(playDetailLog.getCount() + 1);
        playButton.setBackgroundResource(R.drawable.zuoti_play_btn_pause);
        audioMgr.resumePlaying();
    }

    @Override
    public void puasePlay() {
        // Pausing only resets the icon; the play count is not touched.
        playButton.setBackgroundResource(R.drawable.zuoti_play_btn_start);
        audioMgr.pausePlay();
    }
}
