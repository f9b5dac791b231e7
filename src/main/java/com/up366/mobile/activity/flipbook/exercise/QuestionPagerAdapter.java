/*
 * A pager adapter that shows one WebView page per displayable question in a chapter, followed by a
 * final game-over page. The constructor reads the chapter's paper-list JSON and fills two lists:
 * every entry, and only the entries with flag 1 and display 1. Only the second list becomes pages.
 * Each question page loads a local question.html, exposes a QuestionJSInterface to it as "jsObj",
 * and wires a check button that calls the page's checkAnswer. Inflated pages are kept in a
 * SparseArray by position so destroyItem can remove them and destroy their WebViews.
 */
package com.up366.mobile.activity.flipbook.exercise;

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

import com.up366.mobile.R;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.log.UMeng;
import com.up366.mobile.logic.notbook.model.ChapterInfo;
import com.up366.mobile.logic.notbook.model.QuestionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionPagerAdapter extends PagerAdapter implements
        View.OnClickListener {

    /**
     * object must be a Context that also implements QuestionLogCallback, or the casts throw
     * ClassCastException. The game-over buttons additionally cast it to Activity.
     */
    public QuestionPagerAdapter(Object object, ChapterInfo chapterInfo) {
        this.context = (Context) object;
        this.questionLogCallback = (QuestionLogCallback) object;
        this.lf = LayoutInflater.from(context);

        bookId = chapterInfo.getBookId();
        chapterId = chapterInfo.getChapterId();
        this.chapterInfo = chapterInfo;
        // bookId and chapterId are assigned before parsing because initQuestionList's error path
        // builds a directory from them.
        String json = FileHelper.getChapterPaperListJson(bookId, chapterId);
        initQuestionList(json);
    }

    /**
     * Page index i maps to realQuestionList.get(i); questionList also keeps the entries that get
     * no page.
     */
    private List<QuestionInfo> questionList;
    private List<QuestionInfo> realQuestionList;
    /**
     * Maps a page position to its inflated view; entries are added in instantiateItem and removed
     * in destroyItem.
     */
    private SparseArray<Object> map = new SparseArray<Object>();
    private LayoutInflater lf;
    private Context context;
    private String bookId;
    private String chapterId;
    private ChapterInfo chapterInfo;
    private QuestionLogCallback questionLogCallback;

    /**
     * onCheckOprator fires when the native check button is tapped. onClickCheckButton fires when
     * the page's JavaScript submits through the four-string doExamnation.
     */
    public interface QuestionLogCallback {

        public void onCheckOprator();

        public void onClickCheckButton();

    }

    public List<QuestionInfo> getRealQuestionList() {
        return realQuestionList;
    }

    public QuestionInfo getQuestion(int location) {
        // Valid only for question pages; the game-over position equals the list size and would
        // throw IndexOutOfBoundsException.
        return realQuestionList.get(location);
    }

    public List<QuestionInfo> getQuestionList() {
        return questionList;
    }

    private void initQuestionList(String json) {
        // Both lists are created before parsing, so they are never null. On failure they keep
        // whatever was parsed before the error, and an empty list still leaves one page, the
        // game-over page.
        questionList = new ArrayList<QuestionInfo>();
        realQuestionList = new ArrayList<QuestionInfo>();
        try {
            Logger.debug(json);
            JSONArray jArr = new JSONArray(json);
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject obj = jArr.getJSONObject(i);
                QuestionInfo info = new QuestionInfo(obj);
                questionList.add(info);
                // For example, an entry with flag 1 and display 0 stays in questionList but gets
                // no page.
                if (info.getFlag() == 1 && info.getDisplay() == 1) {
                    realQuestionList.add(info);
                }
            }
        } catch (Exception e) {
            // On any parse failure, the directory that contains the chapter root directory is
            // deleted, a check file is created, and the error is logged.
            File file = new File(FileHelper.getChapterRootDir(bookId, chapterId));
            FileHelper.deleteDir(file.getParent());
            FileHelper.createGBCheckFile();
            Logger.error("paperList format error : " + e.getMessage(), e);
        }
    }

    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public int getCount() {
        // The extra last page is the "game over" page
        return realQuestionList.size() + 1;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 让这里释放WebView
        View view = (View) map.get(position);
        container.removeView(view);
        // The game-over page has no WebView, and a position with no recorded view yields null;
        // both cases skip the stop and destroy.
        WebView webView = view == null ? null
                : (WebView) view.findViewById(R.id.exercise_question_webview);
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        map.delete(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Defers to PagerAdapter, which reports POSITION_UNCHANGED, so notifyDataSetChanged does
        // not rebuild pages that already exist.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // For example, with 3 displayable questions the count is 4: positions 0 to 2 are questions
        // and position 3 is the game-over page.
        if (position == getCount() - 1) {
            view = lf.inflate(R.layout.game_over_activity_content, null);
            view.findViewById(R.id.game_over_back_catalog).setOnClickListener(
                    this);
            view.findViewById(R.id.game_over_next_unit).setOnClickListener(this);
        } else {
            view = lf.inflate(R.layout.exercise_question_content, null);
            WebView webView = (WebView) view
                    .findViewById(R.id.exercise_question_webview);
            View checkButton = view
                    .findViewById(R.id.exercise_question_view_answer_button);
            // The bridge created in initWebView and the click handler set in initCheckButton both
            // capture this same button and WebView.
            initWebView(checkButton, webView, position);
            initCheckButton(checkButton, webView);
        }
        container.addView(view);
        map.append(position, view);
        return view;
    }

    private void initCheckButton(final View checkButton, final WebView webView) {
        checkButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                UMeng.newEvent("view_answer");
                // The click already arrives on the UI thread, so posting only defers the work to a
                // later turn of the main executor.
                TaskUtils.getMainExecutor().post(new Task() {
                    public void run() {
                        // Runs the page's checkAnswer, then slides the button out and hides it. A
                        // later showCheckButton from the page can make it visible again.
                        webView.loadUrl("javascript:checkAnswer()");
                        Animation animation = AnimationUtils.loadAnimation(
                                context, R.anim.exercise_check_button_out_to_right);
                        checkButton.startAnimation(animation);
                        checkButton.setVisibility(View.INVISIBLE);
                        questionLogCallback.onCheckOprator();
                    }
                });

            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(final View checkButton, final WebView webView,
                             final int position) {
        // 加载Web
        QuestionInfo questionInfo = realQuestionList.get(position);
        // Each page gets its own bridge, bound to its question's id and to that page's check
        // button.
        QuestionJSInterface jsInferface = new QuestionJSInterface(chapterInfo,
                context, questionInfo.getQuestionId(),
                new QuestionJSInterface.ShowAnswerCallBack() {

                    public void showCheckButton() {

                        // Visibility is read on the bridge thread before posting, so a button that
                        // is already visible is not animated in again.
                        if (checkButton.getVisibility() != View.VISIBLE) {
                            TaskUtils.getMainExecutor().post(new Task() {
                                public void run() {
                                    checkButton.setVisibility(View.VISIBLE);
                                    Animation animation = AnimationUtils
                                            .loadAnimation(
                                                    context,
                                                    R.anim.exercise_check_button_in_from_right);
                                    checkButton.startAnimation(animation);
                                }
                            });
                        }

                    }

                    // The page's answer submission is reported as onClickCheckButton, while a
                    // native button tap is reported as onCheckOprator.
                    public void onCheckOprator() {
                        questionLogCallback.onClickCheckButton();
                    }
                });
        webView.addJavascriptInterface(jsInferface, "jsObj");
        webView.setWebChromeClient(new WebChromeClient() {

            public boolean onJsAlert(WebView view, String url, String msg,
                                     JsResult result) {

                Logger.debug("from JS: " + msg);
                // Confirming the result and returning true suppresses the alert dialog; the
                // message is only logged.
                result.confirm();
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                Logger.debug(".QuestionPagerAdapter.initWebView.onPageStarted positon : "
                        + position);

                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {

                Logger.debug(".QuestionPagerAdapter.initWebView.onPageFinished positon : "
                        + position);

                super.onPageFinished(view, url);
                Animation animation = AnimationUtils.loadAnimation(context,
                        R.anim.fade_in_text);
                webView.startAnimation(animation);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Logger.debug(".QuestionPagerAdapter.initWebView.shouldOverrideUrlLoading positon : "
                        + position);
                // Every navigation is loaded in this same WebView rather than passed to another
                // app.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings browserSettings = webView.getSettings();
        browserSettings.setDefaultTextEncodingName("UTF-8");
        browserSettings.setJavaScriptEnabled(true);
        String questionPath = FileHelper.getQuestionRootDir(bookId, chapterId,
                questionInfo.getQuestionId());
        String fileUrl = "file:///" + questionPath
                + "/question.html";
        // An opaque light-grey ARGB value, shown until the page draws.
        webView.setBackgroundColor(0xfff0f0f0);
        webView.loadUrl(fileUrl);
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.game_over_back_catalog:
                UMeng.newEvent("click_back_catalog");
                ((Activity) context).finish();
                break;
            case R.id.game_over_next_unit:
                // Next-unit posts the "ExerciseNextUnit" notification with no payload, then
                // finishes like back-to-catalog.
                NotificationCenter.post("ExerciseNextUnit", null);
                UMeng.newEvent("click_next_chapter");
                ((Activity) context).finish();
                break;
            default:
                break;
        }

    }

}
