/*
 * Shows an HTML book chapter page in a WebView and links it both ways with the hosting screen.
 * Calls from the page arrive through HtmlJSInterface, registered as "jsChapterObj", and
 * iCallFragment forwards them to ICallActivity. Lifecycle callbacks and event-bus events are sent
 * back into the page as JavaScript calls. setBookChapter, setiCallActivity and loadPage may run
 * before or after the view exists: values held in fields are applied when initView builds the
 * WebView. A score event updates the shared TreeBookChapter list and then posts a refresh event
 * that reaches the page.
 */
package com.up366.mobile.flipbook.htmlbook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.logic.common.event_bus.NotifityHtmlChapterActivity;
import com.up366.logic.common.event_bus.RefreshFinishTaskNum;
import com.up366.mobile.common.event.TaskScoreUpdateEvent;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.flipbook.db.ChapterInfo;
import com.up366.logic.flipbook.logic.gjsbook.TreeBookChapter;
import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;
import com.up366.logic.flipbook.logic.speech.audio.ISpeechAudioMgr;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.logic.homework.logic.video.IHWVideoMgr;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.mobile.common.ui.baseui.BaseFragment;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerWebView;
import com.up366.mobile.flipbook.htmlbook.jsonobj.RefreshChapterParams;

import java.util.List;

public class HtmlBookFragment extends BaseFragment {

    /**
     * Static, so it is shared by every instance; after loadCatalogPage sets it, later calls on any
     * instance skip loading, and this class only ever sets it to true.
     */
    public static boolean catalogPageHasLoad;
    @ViewInject(R.id.hbc_web_view)
    public FrameLayout webviewLayout;
    /**
     * Created in initView rather than inflated, so it is null until onCreateView runs and is
     * replaced each time the view is recreated.
     */
    public AnswerWebView webView;
    // js 与 java 交互接口
    public HtmlJSInterface jsInterface;

    private TreeBookChapter bookChapter;

    private String loadUrl;

    /**
     * The page-finish handler and every forwarding callback below call it directly, so it must be
     * set before the page can load or call back.
     */
    ICallActivity iCallActivity;
    /**
     * Bridge from page calls to the activity. study and continueStudy are posted to the main
     * thread because JavaScript-interface methods run on a WebView background thread; the other
     * calls are forwarded on the calling thread.
     */
    private HtmlJSInterface.ICallFragment iCallFragment = new HtmlJSInterface.ICallFragment() {

        @Override
        public void openNewPage(String urlStr_) {
            iCallActivity.openNewPage(urlStr_);
        }

        @Override
        public void closePage() {
            iCallActivity.closePage();
        }

        @Override
        public void refreshChapters(String bookId) {
            iCallActivity.refreshChapters(bookId);
        }

        @Override
        public void backToBookshelf() {
            iCallActivity.backToBookshelf();
        }

        @Override
        public void deleteChapter(String chapterId) {
            iCallActivity.deleteChapter(chapterId);
        }

        @Override
        public void buyBook(int productId) {
            iCallActivity.buyBook(productId);
        }

        @Override
        public void study(final String chapterId, final String pageId) {

            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() throws Exception {
                    iCallActivity.study(chapterId, pageId);
                }
            });
        }

        @Override
        public void downloadChapter(String chapterId) {
            iCallActivity.jsDownloadChapter(chapterId);
        }

        @Override
        public void disableRefresh(boolean disable) {
            // Inverts the flag: the page asks to disable refresh, while the activity takes an
            // enable value.
            iCallActivity.setEnable(disable ? false : true);
        }

        @Override
        public void trainingMode(String sourceType, String knowledge, String qtypes, String limit, String mode) {
            iCallActivity.trainingMode(sourceType, knowledge, qtypes, limit, mode);
        }

        @Override
        public void setRange(int start, int end) {
            iCallActivity.setRange(start, end);
        }

        @Override
        public void continueStudy(final int mode) {
            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() throws Exception {
                    iCallActivity.continueStudy(mode);
                }
            });
        }

        @Override
        public void openTestChapter(String chapterUuid, String chapterName) {
            iCallActivity.openTestChapter(chapterUuid, chapterName);
        }

        @Override
        public void setTitle(String title) {
            iCallActivity.setTitle(title);
        }

        @Override
        public void openWrongNote() {
            iCallActivity.openWrongNote();
        }

        @Override
        public void openWordNote() {
            iCallActivity.openWordNote();
        }

        @Override
        public void showInput(String title, String defText, String hintText) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so events arrive for the whole fragment life,
        // including while the view is destroyed.
        EventBusUtils.register(this);
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.html_book_content, null);
        // Injection fills webviewLayout, which initView needs, so it must run first.
        ViewUtils.inject(this, view);

        initView();
        initViewData();

        return view;
    }

    private void initViewData() {
    }

    /**
     * Counts resumes, and onResumeBack advances the same counter. The first resume after the page
     * is built skips the refresh: the count goes 0 to 1 with no call, and the next resume sees 1 >
     * 0 and refreshes.
     */
    int resumeCount = 0;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        if (jsInterface != null) {
            if (resumeCount++ > 0)
                jsInterface.callJSMethod("refreshSubCatalog()");
        }
        // Calling the handler directly sends current finished-chapter counts to the page on every
        // resume, not only when the event is posted.
        onEventMainThread(new RefreshFinishTaskNum());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);

        // Stops any speech audio and homework video still playing when the fragment is destroyed.
        ContextMgr.getService(ISpeechAudioMgr.class).stopPlayAll();
        ContextMgr.getService(IHWVideoMgr.class).stopVideo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removal is delayed 1000 ms after the view is destroyed and applies to the WebView that
        // this view was using.
        final AnswerWebView oldWebView = webView;
        // The task works on the captured oldWebView, not the field, because a later onCreateView
        // assigns a new WebView to webView before the delay ends.
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                oldWebView.removeJavascriptInterface("jsChapterObj");
            }
        }, 1000);
    }


    private void initData() {

    }

    private void initView() {
        // Each call builds a new WebView from the application context and replaces any earlier
        // child of webviewLayout.
        webView = new AnswerWebView(Up366Application.getGlobalContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        webviewLayout.removeAllViews();
        webviewLayout.addView(webView);

        // When a page finishes loading, the progress dialog is closed and the page is told through
        // onEnterPage().
        webView.setOnFinishedInterface(new AnswerWebView.IOnFinishedInterface() {

            @Override
            public void onFinish() {
                iCallActivity.dissmissProgressDialog();
                jsInterface.callJSMethod("onEnterPage()");
            }
        });
        // bookChapter may still be null here; setBookChapter passes a later value on to this
        // interface.
        jsInterface = new HtmlJSInterface(bookChapter, webView, iCallFragment);
        webView.addJavascriptInterface(jsInterface, "jsChapterObj");

        // If the activity was set first it gets the WebView now; otherwise setiCallActivity hands
        // it over later, so either order works.
        if (iCallActivity != null) {
            iCallActivity.setContentView(webView);
        }

        // Loads a URL stored by loadPage before the view existed. loadUrl is not cleared, so a
        // recreated view loads it again.
        if (!StringUtil.isEmptyOrNull(loadUrl)) {
            webView.loadUrlInQueue(loadUrl, 0);
        }
    }

    public void loadCatalogPage() {
        // Needs bookChapter set and the view created, since webView is used without a check; runs
        // at most once across all instances.
        if (bookChapter != null && !catalogPageHasLoad) {
            String pageHtml = FlipbookFileHelper.getCatalogHtmlPath(bookChapter.getBook());
            Logger.debug("speech - page path : " + pageHtml);
            String fileUrl = "file:///" + pageHtml;
            webView.loadUrlInQueue(fileUrl, 0);
            catalogPageHasLoad = true;
        }
    }

    // 用户答题状态更新了,更新完成章节数量
    public void onEventMainThread(RefreshFinishTaskNum e) {
        // Only runs if the page has registered a listener for this event; the payload is built
        // from the current book.
        if (jsInterface != null && jsInterface.hasRegisterEvent("EVT_REFRESH_CHAPTER")) {
            jsInterface.callRegisterJsEvent("EVT_REFRESH_CHAPTER",
                    new RefreshChapterParams(bookChapter.getBook()).toJSONStr());
        }
    }

    // 章节交卷完成 更新分数
    public void onEvent(TaskScoreUpdateEvent e) {
        // Finds the task chapter whose id matches, marks it finished with the new score and
        // percent, then posts RefreshFinishTaskNum so the main-thread handler pushes the new
        // counts to the page. Only the first match is updated. bookChapter must be set.
        String taskId = e.getTaskId();
        float score = e.getScore();
        List<ChapterInfo> chapters = bookChapter.getTreeChapters();
        for (ChapterInfo obj : chapters) {
            if (obj.isTask() && taskId.equals(obj.getId())) {
                obj.setScore(score);
                obj.setIsFinished(1);
                obj.setPercent(e.getPercent());
                // 通知更新完成任务数量
                EventBusUtils.post(new RefreshFinishTaskNum());
                break;
            }
        }
    }

    public void onEventMainThread(NotifityHtmlChapterActivity e) {
        if (jsInterface != null) {
            // Flag 1 hides the current fragment and opens the wrong-answer note in the page; flag
            // 2 sends the chapter id and score to setTestChapterScore. Other flags, or no
            // interface yet, do nothing.
            switch (e.getFlag()) {
                case 1: {
                    iCallActivity.hideCurFragment();
                    jsInterface.callJSMethod("openWrongNote()");
                    break;
                }
                case 2: {
                    jsInterface
                            .callJSMethod("setTestChapterScore('%s', %f)",
                                    e.getChapterId(), e.getScore());
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Can be called before or after the view exists; if the interface already exists it gets the
     * new chapter too.
     */
    public void setBookChapter(TreeBookChapter bookChapter) {
        this.bookChapter = bookChapter;
        if (jsInterface != null) {
            jsInterface.setBookChapter(bookChapter);
        }
    }

    /**
     * With a view, the URL is queued at once; otherwise it is kept for initView, and only the last
     * such URL survives.
     */
    public void loadPage(String url) {
        if (webView != null) {
            webView.loadUrlInQueue(url, 0);
        } else {
            this.loadUrl = url;
        }
    }

    /**
     * Contract the hosting activity implements so that requests from the page reach it.
     */
    public interface ICallActivity {
        public boolean closePage();

        public void openNewPage(String urlStr);

        public void backToBookshelf();

        public void refreshChapters(String bookId);

        public void deleteChapter(String chapterId);

        public void study(String chapterId, String pageId);

        public void buyBook(int productId);

        public void dissmissProgressDialog();

        public void jsDownloadChapter(String chapterId);

        public void setEnable(boolean enable);

        public void trainingMode(String sourceType, String knowledge,
                                 String qtypes, String limit, String mode);

        public void openTestChapter(final String chapterUuid, final String chapterName);

        /**
         * 大章节学习学完,可继续对下一章节进行学习
         */
        public void continueStudy(int chapterIndex);

        public void setTitle(String title);

        public void setRange(final int start, final int end);

        public void openWrongNote();

        /**
         * 打开生词本
         */
        public void openWordNote();

        /**
         * Receives the fragment's WebView whenever either the WebView or this callback becomes
         * available second.
         */
        public void setContentView(WebView webView);

        /**
         * 隐藏当前frament
         */
        void hideCurFragment();

    }

    /**
     * The activity gets the WebView at once if the view is already built; otherwise initView does
     * it.
     */
    public void setiCallActivity(ICallActivity iCallActivity) {
        this.iCallActivity = iCallActivity;
        if (webView != null) {
            iCallActivity.setContentView(webView);
        }
    }

    /**
     * 从后台返回  刷新目录  考试章节更新状态
     */
    public void onResumeBack() {
        // Uses the same resumeCount as onResume, so the first of either call skips the refresh.
        // Later calls also tell the page through onResume().
        if (jsInterface != null) {
            if (resumeCount++ > 0) {
                jsInterface.callJSMethod("refreshSubCatalog()");
                jsInterface.callJSMethod("onResume()");
            }
        }
    }
}
