/*
 * Hosts one exercise page in a WebView. onCreateView builds an AnswerWebView, attaches an
 * AnswerJSInterface under the name jsObj and tries to load the page. loadPage chooses between a
 * remote URL, an error page for a missing local file, a notice for an unpaid chapter and the local
 * file itself. setBookChapter, setPage and setCallActivity must run before onCreateView, because
 * initView hands page and callActivity to the interface, and loadPage does nothing until a chapter
 * and a URL are set. Download events from the event bus go to the page's script while the fragment
 * is registered, from onCreate to onDestroy.
 */
package com.up366.mobile.flipbook.gjsbook.exercise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.log.LogLevel;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.flipbook.logic.gjsbook.TreeBookChapter;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.logic.mine.logic.account.buystate.BuyStateUtil;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.mobile.common.ui.baseui.BaseFragment;
import com.up366.mobile.book.studyviews.view.video.AnswerVideoView;
import com.up366.mobile.flipbook.gjsbook.exercise.viewpager.IAnswerJsCallActivity;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerJSInterface;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerWebView;

import java.util.Arrays;

public class NewPageFragment extends BaseFragment {

    @ViewInject(R.id.hbc_web_view)
    public FrameLayout webviewLayout;
    @ViewInject(R.id.hbc_surface_video_content)
    public View videoContent;
    @ViewInject(R.id.hbc_new_video_content)
    public AnswerVideoView videoNew;

    public AnswerJSInterface jsInterface;

    public AnswerWebView webView;

    private TreeBookChapter bookChapter;

    private CatalogPage page;

    private IAnswerJsCallActivity callActivity;

    private String loadUrl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Subscribes to the event bus; the matching unregister call is in onDestroy.
        EventBusUtils.register(this);
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.html_book_content, null);
        ViewUtils.inject(this, view);
        initView();
        initViewData();
        return view;
    }

    private void initViewData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Held in a local so the delayed task acts on this view even if a later onCreateView
        // replaces the webView field.
        final AnswerWebView oldWebView = webView;
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                // Runs 1 s after the view is destroyed, on the instance captured at that time.
                oldWebView.removeJavascriptInterface("jsObj");
            }
        }, 1000l);
    }

    private void initData() {

    }

    private void initView(){
        // 实例化Webview对象
        webView = new AnswerWebView(Up366Application.getGlobalContext());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        );
        webView.setLayoutParams(params);
        // Clears the host frame first, so a web view left from an earlier view creation is dropped
        // before the new one fills the frame.
        webviewLayout.removeAllViews();
        webviewLayout.addView(webView);

        // page and callActivity are read at this point, so setting them later does not reach this
        // interface.
        jsInterface = new AnswerJSInterface(page, webView, callActivity, videoContent, videoNew,getActivity());
        webView.addJavascriptInterface(jsInterface, "jsObj");

        // The script-side loading and page-enter hooks run before any URL is loaded.
        jsInterface.getCallJs().startLoading();

        jsInterface.getCallJs().onEnterPage();

        // Loads nothing until loadPage(String) has supplied a URL; a later loadPage(url) call then
        // loads it.
        loadPage();
    }

    public void loadPage(String url){
        loadUrl = url;
        loadPage();
    }

    /**
     * Each guard returns silently, so a call made before setBookChapter, before a URL is set or
     * before the view exists does nothing.
     */
    public void loadPage() {
        if(null == bookChapter){
            return;
        }
        if(StringUtil.isEmptyOrNull(loadUrl)){
            return;
        }
        if(null == webView){
            return;
        }
        String pageHtml = loadUrl;

        // The interface gets the current path and a fresh callback set before each load.
        jsInterface.setHtmlPath(pageHtml);
        jsInterface.initCallBack();
        Logger.debug("speech - page path : " + pageHtml);
        // Any path starting with "http", including https, loads directly and skips the file and
        // purchase checks.
        if (pageHtml != null && pageHtml.startsWith("http")) {
            webView.loadUrlInQueue(pageHtml,0);
        } else if (!FileHelper.isFileExists(pageHtml)) {
            // Spread the path out with spaces for the verbose error page
            char[] chars = pageHtml.toCharArray();
            char cc[] = new char[chars.length * 2];
            Arrays.fill(cc, ' ');
            // For example, "a/b" becomes "a / b ", with each character followed by a space.
            for (int i = 0; i < chars.length; i++)
                cc[i * 2] = chars[i];

            // Outside verbose logging a bundled asset page is shown: the re-download page when the
            // content parent's download state is 4, and the not-downloaded page otherwise.
            if (Logger.LOG_LEVEL != LogLevel.LogLevelVerbose) {
                if (page.getContentPPage() != null && page.getContentPPage().obj.getDownState()== 4)
                    webView.loadUrlInQueue("file:///android_asset/error_need_redown.html",0);
                else
                    webView.loadUrlInQueue("file:///android_asset/error_no_down.html",0);
            } else {
                String html = "<h1 color='0x8888ff'>文件 \"" + String.valueOf(cc) + "\" 不见了</h1>";
                webView.loadDataWithBaseURL("" + Math.random(), html, "text/html", "UTF-8", null);
            }
            Logger.info("文件不存在：" + pageHtml);
        } else if (!BuyStateUtil.hasBuy(bookChapter.getBook(), page.getContentPPage().obj)) {
            // Reached for a local file that exists but whose content parent is not bought
            // according to BuyStateUtil; an inline notice is shown instead of the file.
            String html = "<center><h1 style='color:#8888ff;'>本章为收费章节</h1></center>";
            webView.loadDataWithBaseURL("" + Math.random(), html, "text/html", "UTF-8", null);
        } else {
            String fileUrl = "file:///" + pageHtml;
            webView.loadUrlInQueue(fileUrl, 0);
        }
    }

    /**
     * The event bus calls this on the main thread for each DownloadEvent, and it is passed
     * straight to the page script.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(DownloadEvent e) {
        jsInterface.getCallJs().onDownloadEventNotify(e);
    }

    public void setBookChapter(TreeBookChapter bookChapter) {
        this.bookChapter = bookChapter;
    }

    public void setCallActivity(IAnswerJsCallActivity callActivity) {
        this.callActivity = callActivity;
    }

    public void setPage(CatalogPage page) {
        this.page = page;
    }
}
