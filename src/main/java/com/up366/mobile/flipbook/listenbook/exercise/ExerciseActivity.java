/*
 * Runs a listening chapter screen in a fixed order. onCreate starts an asynchronous chapter-tree
 * load, and ChapterTreeCallBack finds the catalog page for bookData.chapterId. It then builds the
 * log helper and calls initMethod, which parses the chapter's paper list into question ids and the
 * chapter audio path before installing the pager. Two shared audio services are used: the big one
 * plays the chapter recording from page 0, and the small one is started by the title play button.
 * Each service has a pause listener that resets its button and clears keep-screen-on. Question
 * pages store their script interfaces in questionJs by position, and the page-change listener and
 * the check button call through those entries.
 */
package com.up366.mobile.flipbook.listenbook.exercise;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.log.Logger;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.flipbook.logic.gjsbook.TreeBookChapter;
import com.up366.logic.flipbook.logic.gjsbook.model.AnswerEleAttrInfo;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;
import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;
import com.up366.logic.flipbook.logic.listenbook.exercise.AudioMgr;
import com.up366.logic.flipbook.logic.listenbook.exercise.BigAudioMgr;
import com.up366.logic.flipbook.logic.listenbook.exercise.IAudioMgr;
import com.up366.logic.flipbook.logic.listenbook.exercise.IBigAudioMgr;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseActivity;
import com.up366.mobile.flipbook.gjsbook.BookData;
import com.up366.mobile.flipbook.gjsbook.exercise.QuestionBookChapterHelper;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerWebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A listening book's chapter ("bookData": the book and the chapter): first the chapter's
 * recording, played and paused with its own button, then one page per question of the chapter
 * (its paperList), whose script plays the question's audio (QuestionJSInterface) and may open the
 * listening text. The screen stays on while audio plays.
 */
@ContentView(R.layout.listen_exercise_activity)
public class ExerciseActivity extends BaseActivity implements QuestionJSInterface.ShowAnswerCallBack {
    @ViewInject(R.id.listen_exercise_title_text)
    private TextView titleText;
    @ViewInject(R.id.listen_exercise_pager)
    private ChildViewPager pager;
    @ViewInject(R.id.listen_exercise_question_play)
    ImageView cPlayPauseBtn;
    @ViewInject(R.id.listen_exercise_check)
    private View checkBtn;

    /**
     * Both views are assigned only when the pager inflates page 0, so they stay null until then.
     * BigAudioPauseListener checks pAudioAnim for that reason.
     */
    ImageView pAudioAnim;
    ImageView pPlayPauseBtn;
    /**
     * Read from the intent extra. ChapterTreeCallBack later overwrites its openPage and
     * chapterName with the matched catalog page's values.
     */
    BookData bookData;
    /**
     * Holds bookData.openPage as it was before ChapterTreeCallBack replaces it with the matched
     * page's number.
     */
    int page;
    /**
     * Stays null until the chapter tree is loaded and a page matches, so the lifecycle methods and
     * callbacks null-check it.
     */
    ListenerBookLogHelper logHelper;

    private IAudioMgr audioMgr;
    private IBigAudioMgr bigAudioMgr;
    /**
     * Question ids in paper-list order, after filtering. The id at index i is shown on pager
     * position i + 1.
     */
    private final List<String> questionIds = new ArrayList<String>();
    /**
     * Indexed by pager position minus one. It is padded with nulls for pages not yet instantiated,
     * and an entry is replaced when its page is instantiated again.
     */
    private final List<QuestionJSInterface> questionJs = new ArrayList<QuestionJSInterface>();
    /**
     * Built from the first paper-list entry that has an "mp3" key, prefixed with the book's
     * flipbook directory. It stays null when no entry has one.
     */
    private String chapterMp3;
    /**
     * Makes sure the chapter file is handed to the big audio manager only once, so later toggles
     * resume playback instead of reloading the file.
     */
    private boolean chapterAudioSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        bookData = (BookData) getIntent().getSerializableExtra("bookData");
        audioMgr = ContextMgr.getService(IAudioMgr.class);
        bigAudioMgr = ContextMgr.getService(IBigAudioMgr.class);
        // Each listener holds this activity so it can reset the matching play button. They are
        // registered before anything plays, so every pause updates the screen.
        audioMgr.setOnPauseListener(new SmallAudioPauseListener(this));
        bigAudioMgr.setOnPauseListener(new BigAudioPauseListener(this));
        // The rest of the setup waits for ChapterTreeCallBack, which calls initMethod only when a
        // matching page is found.
        new QuestionBookChapterHelper().loadTreeBookChapter(bookData, new ChapterTreeCallBack(this));
    }

    /**
     * Reads the chapter's question list and shows the chapter page and the question pages.
     */
    void initMethod() {
        titleText.setText(bookData.chapterName);
        // Emptied before parsing so the list holds only this parse's ids.
        questionIds.clear();
        String json = FlipbookFileHelper.getChapterPaperListJson(bookData.bookId, bookData.chapterId);
        try {
            // A null parse result skips the loop, leaving only the chapter page. A parse or read
            // exception is logged, and any ids already added are kept.
            JSONArray list = JSON.parseArray(json);
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject question = list.getJSONObject(i);
                // Any entry can supply the mp3, whatever its flag or display, and only the first
                // one found is used.
                if (chapterMp3 == null && question.containsKey("mp3")) {
                    chapterMp3 = FlipbookFileHelper.getFlipBookDir(bookData.bookId) + question.getString("mp3");
                }
                // For example, an entry with flag 1, display "1" and questionId "q7" becomes a
                // question page. Flag 0 or display "0" is skipped.
                if (question.getIntValue("flag") == 1 && "1".equals(question.getString("display"))) {
                    questionIds.add(question.getString("questionId"));
                }
            }
        } catch (Exception e) {
            Logger.error("paperList format error : " + e.getMessage(), e);
        }
        pager.setAdapter(new QuestionPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Leaving a page pauses the chapter recording, which keeps its position for a
                // later resume. The small audio is stopped and the check button is hidden until a
                // page asks for it again.
                bigAudioMgr.pausePlay();
                audioMgr.stopPlay();
                checkBtn.setVisibility(View.GONE);
                // Page 0 has no script, so only question pages are told they were entered, through
                // the interface stored at position - 1.
                if (position > 0) {
                    questionJs.get(position - 1).getCallJs().onEnterPage();
                }
            }
        });
        // This is not null here because ChapterTreeCallBack assigns logHelper just before calling
        // initMethod.
        logHelper.onEnterPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run before the chapter tree has loaded, while logHelper is still null.
        if (logHelper != null) {
            logHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both managers are paused, and their pause listeners reset the buttons and clear the
        // keep-screen-on flag.
        bigAudioMgr.pausePlay();
        audioMgr.pausePlay();
        if (logHelper != null) {
            logHelper.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Audio is stopped and the page log closed before the activity is torn down.
        bigAudioMgr.stopPlay();
        audioMgr.stopPlay();
        if (logHelper != null) {
            logHelper.onStop();
        }
        super.onDestroy();
    }

    @OnClick({R.id.listen_exercise_title_back, R.id.listen_exercise_question_play, R.id.listen_exercise_check})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.listen_exercise_title_back:
                finish();
                break;
            case R.id.listen_exercise_question_play:
                // Toggles the small audio manager's current clip. The pause branch relies on
                // SmallAudioPauseListener to reset the button and the screen flag.
                if (audioMgr.isPlaying()) {
                    audioMgr.pausePlay();
                } else {
                    UMeng.newEvent("small_audio_play");
                    audioMgr.resumePlaying();
                    cPlayPauseBtn.setBackgroundResource(R.drawable.zuoti_play_btn_pause);
                    // Keeps the screen on while the clip plays. SmallAudioPauseListener clears the
                    // flag when playback pauses.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                break;
            case R.id.listen_exercise_check:
                // Runs checkAnswer() in the current question page's script. The current item minus
                // one maps pager positions to questionJs.
                questionJs.get(pager.getCurrentItem() - 1).getCallJs().callJsMethod("checkAnswer()");
                break;
        }
    }

    private void toggleChapterAudio() {
        if (bigAudioMgr.isPlaying()) {
            bigAudioMgr.pausePlay();
            return;
        }
        UMeng.newEvent("big_audio_play");
        // On the first play the chapter file is loaded. After that, resumePlaying continues from
        // where the last pause left off.
        if (!chapterAudioSet) {
            bigAudioMgr.setAudioFile(chapterMp3);
            chapterAudioSet = true;
        }
        bigAudioMgr.resumePlaying();
        ((AnimationDrawable) pAudioAnim.getDrawable()).start();
        // Shows the playing state. BigAudioPauseListener switches back to the start image and
        // stops the animation.
        pPlayPauseBtn.setBackgroundResource(R.drawable.zhangjiebofang_play_begin_btn);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onCheckOprator() {
        // The view change is posted to the UI thread, because this callback can arrive from the
        // page script's thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBtn.setVisibility(View.GONE);
            }
        });
    }

    /** A question page's element (its task) is recorded in the chapter page's log. */
    @Override
    public void submitPageEleInfo(String taskId, String elementId, int elementType) {
        if (logHelper != null) {
            logHelper.initPageEleInfo(elementId, elementType);
        }
    }

    /** The task's progress is submitted with its score, out of 100. */
    @Override
    public void addTaskProgress(String taskNum, float completeArg) {
        if (logHelper != null) {
            logHelper.submitTask(taskNum, completeArg, 100);
        }
    }

    /** The question's answers go to the chapter page's log. */
    @Override
    public void submitManyExerlogToServer(List<AnswerEleAttrInfo.AnswerJSLog> ansList) {
        if (logHelper != null) {
            logHelper.addAnswers(ansList);
        }
    }

    @Override
    public void showCheckButton() {
        // Posted to the UI thread for the same reason as onCheckOprator. The check button stays
        // visible until a check or a page change hides it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Page 0 is the chapter's recording, then one page per question.
     */
    private class QuestionPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The extra item is the chapter page, so a chapter with no questions still shows one
            // page.
            return questionIds.size() + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (position == 0) {
                view = LayoutInflater.from(ExerciseActivity.this).inflate(R.layout.listen_exercise_chapter_page, container, false);
                ((TextView) view.findViewById(R.id.listen_chapter_name)).setText(bookData.chapterName);
                // The fields are reassigned every time page 0 is instantiated, so the toggle and
                // the pause listener always work on the views currently attached.
                pAudioAnim = (ImageView) view.findViewById(R.id.listen_chapter_audio_anim);
                pPlayPauseBtn = (ImageView) view.findViewById(R.id.listen_chapter_play);
                pPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleChapterAudio();
                    }
                });
            } else {
                String questionId = questionIds.get(position - 1);
                AnswerWebView webView = new AnswerWebView(ExerciseActivity.this);
                // The activity is passed as the interface's callback, so the page's reports reach
                // the ShowAnswerCallBack methods above.
                QuestionJSInterface js = new QuestionJSInterface(webView, bookData, ExerciseActivity.this, questionId, ExerciseActivity.this);
                // The page's script reaches the interface under the name "jsObj".
                webView.addJavascriptInterface(js, "jsObj");
                // Pages can be instantiated out of order. For example, with questionJs empty and
                // position 3, three nulls are added and then index 2 is set.
                while (questionJs.size() < position) {
                    questionJs.add(null);
                }
                questionJs.set(position - 1, js);
                webView.loadUrl(FlipbookFileHelper.getQuestionHtml(bookData.bookId, bookData.chapterId, questionId));
                view = webView;
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed. The page's questionJs entry stays until the page is
            // instantiated again.
            container.removeView((View) object);
        }
    }

    /*音频播放PAUSE*/
    static class SmallAudioPauseListener implements AudioMgr.OnPauseListener {
        final ExerciseActivity activity;

        SmallAudioPauseListener(ExerciseActivity activity) {
            this.activity = activity;
        }

        /**
         * Runs on every small-audio pause. The button is null-checked, but the keep-screen-on flag is
         * cleared either way.
         */
        public void onPause() {
            UMeng.newEvent("small_audio_pause");
            if (activity.cPlayPauseBtn != null) {
                activity.cPlayPauseBtn.setBackgroundResource(R.drawable.zuoti_play_btn_start);
            }
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    static class BigAudioPauseListener implements BigAudioMgr.OnPauseListener {
        final ExerciseActivity activity;

        BigAudioPauseListener(ExerciseActivity activity) {
            this.activity = activity;
        }

        public void onPause() {
            UMeng.newEvent("big_audio_pause");
            // Only pAudioAnim is null-checked, so pPlayPauseBtn must exist whenever it does. Its
            // drawable must be an AnimationDrawable or the cast throws.
            if (activity.pAudioAnim != null) {
                ((AnimationDrawable) activity.pAudioAnim.getDrawable()).stop();
                activity.pPlayPauseBtn.setBackgroundResource(R.drawable.zhangjiebofang_play_start_btn);
            }
            // Clears the flag even when page 0 was never built.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    static class ChapterTreeCallBack extends CommonCallBack<TreeBookChapter> {
        final ExerciseActivity activity;

        ChapterTreeCallBack(ExerciseActivity activity) {
            this.activity = activity;
        }

        /**
         * Only result code 0 is handled. The page is reset from bookData first. With no page matching
         * bookData.chapterId the loop returns early, so logHelper is not built and initMethod is not
         * called.
         */
        public void onResult(int code, TreeBookChapter treeBookChapter) {
            if (code == 0) {
                activity.page = activity.bookData.openPage;

                // The pages come from a raw iterator, and each is cast to CatalogPage.
                Iterator iterator = treeBookChapter.getPages().iterator();
                CatalogPage catalogpage;
                String chapterId;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    catalogpage = (CatalogPage) iterator.next();
                    // A page matches by the id of its chapter parent's object, compared with
                    // bookData.chapterId.
                    chapterId = catalogpage.getChapterPPage().obj.getId();
                }
                while (!activity.bookData.chapterId.equals(chapterId));
                // The first page whose chapter id matches wins. Its page number and chapter name
                // replace those in bookData.
                activity.bookData.openPage = catalogpage.getPageNo();
                activity.bookData.chapterName = catalogpage.getChapterPPage().obj.getName();

                // The helper is built from the matched page before initMethod runs, because
                // initMethod calls its onEnterPage.
                activity.logHelper = new ListenerBookLogHelper(catalogpage);
                activity.initMethod();
            }
        }
    }
}
