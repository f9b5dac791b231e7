/*
 * Shows an HTML report page in a web view and connects that page with the hosting main fragment.
 * setCallMainFragment has to come before onCreateView, because initView hands the new view to
 * callMainFragment. onCreateView then builds the view, exposes an HtmlCountJSInterface to the page
 * as jsCountObj, and loads either a URL queued through loadPage or the bundled report page.
 * Fragment lifecycle events reach the page as script calls (onEnterPage, onResume, onPause,
 * onPageExchange), and requests from the page travel back through iCallFragment to
 * callMainFragment.
 */
package com.up366.mobile.course.detail.countv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.mobile.course.detail.BaseCourseFragment;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerWebView;

public class HtmlCountFragment extends BaseCourseFragment {
    /**
     * Callbacks the JS bridge uses to reach the hosting screen; iCallFragment implements each one
     * by forwarding it to callMainFragment.
     */
    public interface ICallFragment {
        void setContentView(AnswerWebView contentView);
        void openNewPage(String url);
        void closePage();
        void updateTitle(String title, int showMenu);
        BookInfo getBookInfo();
        void dissmissProgressDialog();
        void disableRefresh(boolean disable);
    }
    @ViewInject(R.id.count_html_web_view)
    public FrameLayout webviewLayout;
    public AnswerWebView webView;
    public HtmlCountJSInterface jsInterface;
    private String loadUrl;
    private HtmlCountMainFragment.ICallMainFragment callMainFragment;
    /**
     * Counts resumes so that only the second and later ones send onResume() to the page, because
     * after creation the page gets onEnterPage() from the load callback instead. onResume and
     * onResumeBack share it: the first call sees 0 and leaves 1, and the next sees 1 and notifies.
     */
    private int resumeCount = 0;

    public HtmlCountFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.html_count_content, null);
        ViewUtils.inject(this, view);
        initView();
        initViewData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        if (jsInterface != null) {
            // The post-increment runs before the && check, so the count grows even when this is
            // not the fragment callMainFragment currently shows.
            if (resumeCount++ > 0 && this == callMainFragment.getCurHtmlFragment()) {
                jsInterface.callJSMethod("onResume()");
            }
        }
    }

    @Override
    public void onPause() {
        // Only the fragment the main fragment currently shows reports the pause to its page.
        if (this == callMainFragment.getCurHtmlFragment()) {
            jsInterface.callJSMethod("onPause()");
        }
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        // Before the fragment is torn down, the page is told through onPageExchange() that it is
        // being left.
        jsInterface.callJSMethod("onPageExchange()");
        super.onDestroy();
    }

    private ICallFragment iCallFragment = new ICallFragment() {
        @Override
        public void dissmissProgressDialog() {
            // The dismissal is posted to the main thread because the bridge calls this from the
            // JavaScript thread.
            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() throws Exception {
                    callMainFragment.dismissProgressDialog();
                }
            });
        }

        @Override
        public void setContentView(AnswerWebView contentView) {
            callMainFragment.setContentView(contentView);
        }

        @Override
        public void openNewPage(String url) {
            callMainFragment.openNewPage(url);
        }

        @Override
        public void closePage() {
            callMainFragment.closePage();
        }

        @Override
        public void updateTitle(String title, int showMenu) {
            callMainFragment.updateTitle(title, showMenu);
        }

        @Override
        public BookInfo getBookInfo() {
            return callMainFragment.getBookInfo();
        }

        @Override
        public void disableRefresh(boolean disable) {
            // The flag is inverted here: disable true turns refresh off through setEnable(false).
            callMainFragment.setEnable(!disable); //true：不支持；false：支持
        }
    };

    private void initView() {
        // Built on the application context rather than an Activity; the bridge's open method
        // starts the browser through webView.getContext().
        webView = new AnswerWebView(Up366Application.getGlobalContext());
        webView.setHasAnim(false);
        callMainFragment.setContentView(webView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        webviewLayout.removeAllViews();
        webviewLayout.addView(webView);
        // When a load finishes, the view hidden by loadHtmlCountPage is shown, the progress dialog
        // is closed and the page is told it was entered.
        webView.setOnFinishedInterface(new AnswerWebView.IOnFinishedInterface() {
            @Override
            public void onFinish() {
                visible(webView);
                iCallFragment.dissmissProgressDialog();
                jsInterface.callJSMethod("onEnterPage()");
            }
        });
        // Registered before initViewData starts the first load, so the first page already finds
        // jsCountObj.
        jsInterface = new HtmlCountJSInterface(webView, iCallFragment);
        webView.addJavascriptInterface(jsInterface, "jsCountObj");
    }

    private void initViewData() {
        // A queued URL is loaded as given, without the hidden state and background that
        // loadHtmlCountPage sets.
        if (!StringUtil.isEmptyOrNull(loadUrl)) {
            webView.loadUrlInQueue(loadUrl, 0);
            return;
        }
        loadHtmlCountPage();
    }

    public void loadHtmlCountPage() {
        webView.setBackgroundColor(0xfff0f0f0);
        invisible(webView);
        String fileUrl = "file:///android_asset/report/report.html";
        webView.loadUrlInQueue(fileUrl, 0);
    }


    public void setCallMainFragment(HtmlCountMainFragment.ICallMainFragment callFragment) {
        this.callMainFragment = callFragment;
    }

    /**
     * Before onCreateView the URL is only stored, and initViewData loads it later.
     */
    public void loadPage(String loadUrl) {
        if (webView != null) {
            webView.loadUrlInQueue(loadUrl, 0);
        } else {
            this.loadUrl = loadUrl;
        }
    }

    /**
     * Works like onResume but has no current-fragment check and no analytics; it shares
     * resumeCount, so a first call only increments it.
     */
    public void onResumeBack() {
        if (jsInterface != null) {
            if (resumeCount++ > 0) {
                jsInterface.callJSMethod("onResume()");
            }
        }
    }
}
