/*
 * Pages through a chapter's displayable questions and ends with one closing page that has
 * back-to-catalog and next-unit buttons. The constructor reads the chapter's paper-list JSON into
 * two lists: every question, and the "real" ones whose flag and display are both 1. Page positions
 * index only the real list. Each question page is a WebView that loads the question's local HTML
 * with a QuestionJSInterface attached as "jsObj". Its check button and script callbacks report to
 * the host, which must be the Context that also implements QuestionLogCallback. Inflated views are
 * tracked by position so destroyItem can remove them.
 */
package com.up366.mobile.ui.flipbook.exercise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.ExerciseNextUnit;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.db.model.flipbook.TreeChapterInfo;
import com.up366.mobile.logic.flipbook.common.FlipbookFileHelper;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.model.QuestionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuestionPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private Context context;
    /**
     * Maps each page position to its inflated view. destroyItem removes views by this lookup
     * instead of using the object argument.
     */
    private SparseArray<Object> map = new SparseArray<>();
    private LayoutInflater lf;
    private List<QuestionInfo> questionList;
    private String bookId, chapterId;
    private TreeChapterInfo chapterInfo;
    private QuestionLogCallback questionLogCallback;
    private List<QuestionInfo> realQuestionList;

    /**
     * The host object is cast both to Context and to QuestionLogCallback, so it must be both or
     * construction throws ClassCastException. onClick also casts it to Activity.
     */
    public QuestionPagerAdapter(Object object, TreeChapterInfo chapterInfo) {
        context = (Context) object;
        questionLogCallback = (QuestionLogCallback) object;
        lf = LayoutInflater.from(context);
        bookId = chapterInfo.getBookId();
        chapterId = chapterInfo.getId();
        this.chapterInfo = chapterInfo;
        String json = FlipbookFileHelper.getChapterPaperListJson(bookId, chapterId);
        initQuestionList(json);
    }

    /**
     * On a parse failure it deletes the parent of the chapter directory and logs the error. The
     * lists keep whatever was added before the error, so the adapter still shows at least the
     * closing page.
     */
    private void initQuestionList(String json) {
        questionList = new ArrayList<>();
        realQuestionList = new ArrayList<>();
        JSONArray jArr = null;
        try {
            jArr = JSON.parseArray(json);
            for (int i = 0; i < jArr.size(); i++) {
                JSONObject obj = jArr.getJSONObject(i);
                QuestionInfo info = new QuestionInfo(obj);
                questionList.add(info);
                // A question with flag 1 and display 0 stays in questionList but gets no page.
                if (info.getFlag() == 1 &&
                        info.getDisplay() == 1) {
                    realQuestionList.add(info);
                }
            }
        } catch (Exception e) {
            File file = new File(FlipbookFileHelper.getChapterDir(bookId, chapterId));
            FileHelper.deleteDir(file.getParent());
            Logger.error("paperList format error : " + e.getMessage(), e);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // The extra page is the closing page. For example, 3 real questions give a count of 4:
        // positions 0–2 are questions and position 3 is the closing page.
        return realQuestionList.size() + 1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) map.get(position));
        map.delete(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;

        // The last position is always the closing page, so question positions run from 0 to
        // count-2 and stay in range for realQuestionList.
        if (position == this.getCount() - 1) {
            view = lf.inflate(R.layout.game_over_activity_content, null);
            view.findViewById(R.id.game_over_back_catalog).setOnClickListener(this);
            view.findViewById(R.id.game_over_next_unit).setOnClickListener(this);
        } else {
            view = lf.inflate(R.layout.exercise_question_content, null);
            WebView webView = (WebView) view.findViewById(R.id.exercise_question_webview);
            View checkButton = view.findViewById(R.id.exercise_question_view_answer_button);
            initWebView(checkButton, webView, position);
            initCheckButton(checkButton, webView);
        }
        container.addView(view);
        map.append(position, view);
        return view;
    }

    private void initCheckButton(final View checkButton, final WebView webView) {
        // A tap runs the page's checkAnswer() script, slides the button out and hides it, then
        // notifies the host. The button comes back only when the page's script calls
        // showCheckButton.
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMeng.newEvent("view_answer");
                webView.loadUrl("javascript:checkAnswer()");
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.exercise_check_button_out_to_right);
                checkButton.startAnimation(animation);
                checkButton.setVisibility(View.INVISIBLE);
                questionLogCallback.onCheckOprator();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(final View checkButton, final WebView webView, final int position) {
        // Position indexes realQuestionList, not questionList, so hidden questions are skipped.
        QuestionInfo questionInfo = realQuestionList.get(position);
        QuestionJSInterface jsInterface = new QuestionJSInterface(chapterInfo, context, questionInfo.getQuestionId(),
                new QuestionJSInterface.ShowAnswerCallBack() {

                    @Override
                    public void showCheckButton() {
                        // Skipped when the button is already visible, so the slide-in animation
                        // does not replay. The change is posted to the main thread because the
                        // bridge calls this off the UI thread.
                        if (checkButton.getVisibility() != View.VISIBLE)
                            TaskUtils.postMainTask(new Task() {
                                @Override
                                public void run() throws Exception {
                                    checkButton.setVisibility(View.VISIBLE);
                                    Animation animation = AnimationUtils.loadAnimation(context,
                                            R.anim.exercise_check_button_in_from_right);
                                    checkButton.startAnimation(animation);
                                }
                            });
                    }

                    @Override
                    public void onCheckOprator() {
                        // An answer reported by the page's script reaches the host as
                        // onClickCheckButton. A tap on the button itself calls the host's
                        // onCheckOprator instead.
                        questionLogCallback.onClickCheckButton();
                    }
                });
        // "jsObj" is the global name the question HTML uses to reach the bridge.
        webView.addJavascriptInterface(jsInterface, "jsObj");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Logger.debug("from JS: " + message);
                // Confirming the alert and returning true logs the message, shows no dialog, and
                // lets the script continue.
                result.confirm();
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.debug(".QuestionPagerAdapter.initWebView.onPageStarted positon : " + position);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.debug(".QuestionPagerAdapter.initWebView.onPageFinished positon : " + position);
                super.onPageFinished(view, url);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_text);
                // The page fades in on every finished load, including pages reached through links.
                webView.startAnimation(animation);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug(".QuestionPagerAdapter.initWebView.shouldOverrideUrlLoading positon : " + position);
                // Every link followed inside the page loads in this same WebView instead of
                // leaving the app.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings browserSettings = webView.getSettings();
        //设置编码
        browserSettings.setDefaultTextEncodingName("UTF-8");
        browserSettings.setJavaScriptEnabled(true);

        String fileUrl = FlipbookFileHelper.getQuestionHtml(bookId, chapterId, questionInfo.getQuestionId());
        // An opaque light-grey background shows behind the page while it loads.
        webView.setBackgroundColor(0xfff0f0f0);
        webView.loadUrl(fileUrl);
    }

    public List<QuestionInfo> getRealQuestionList() {
        return realQuestionList;
    }

    public QuestionInfo getQuestion(int location) {
        return realQuestionList.get(location);
    }

    public List<QuestionInfo> getQuestionList() {
        return questionList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.game_over_back_catalog:
                UMeng.newEvent("click_back_catalog");
                ((Activity) context).finish();
                break;
            case R.id.game_over_next_unit:
                ((Activity) context).finish();
                EventBusUtils.post(new ExerciseNextUnit());
                UMeng.newEvent("click_next_chapter");
                break;
        }
    }

    /**
     * Implemented by the host passed to the constructor.
     */
    public interface QuestionLogCallback {
        public void onClickCheckButton();

        public void onCheckOprator();
    }
}
