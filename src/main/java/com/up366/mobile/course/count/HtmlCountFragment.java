/*
 * One page of the statistics screen: a StudyPageWebView with a HtmlCountJSInterface bound as
 * "jsCountObj". Script requests go through ICallFragment to the parent CountFragment's
 * ICallMainFragment, which onCreate fetches and initView uses. On view creation the page loads
 * either a URL handed in earlier through loadPage or the local report/report.html. Lifecycle
 * events reach the script as onResume(), onPause() and onPageExchange(); resume and pause are sent
 * only while this page is the current one.
 */
package com.up366.mobile.course.count;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.global.GB;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.exercise.ExerciseResourceHelper;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.base.BaseFragment;
import com.up366.mobile.databinding.HtmlCountContentBinding;

/**
 * 功能描述: 用于显示Html页面
 */
public class HtmlCountFragment extends BaseFragment {
    private HtmlCountContentBinding b;
    private CountFragment.ICallMainFragment callMainFragment;
    public StudyPageWebView webView;
    public HtmlCountJSInterface jsInterface;
    private String loadUrl;
    /**
     * Counts resumes so that the first one, which comes with the initial load, sends no onResume()
     * to the script. onResume and onResumeBack both increment it.
     */
    private int resumeCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getParentFragment() instanceof CountFragment) {
            callMainFragment = ((CountFragment) getParentFragment()).iCallMainFragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        b = DataBindingUtil.inflate(inflater, R.layout.html_count_content, container, false);
        initView();
        initViewData();
        return b.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumeCount only increments when jsInterface exists, and the current-page check comes
        // after. A page hidden under the stack still counts resumes without notifying its script.
        if(jsInterface != null && resumeCount++ > 0 && callMainFragment.getCurHtmlFragment() == this) {
            jsInterface.callJSMethod("onResume()");
        }
    }

    @Override
    public void onPause() {
        if (callMainFragment.getCurHtmlFragment() == this) {
            jsInterface.callJSMethod("onPause()");
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        jsInterface.callJSMethod("onPageExchange()");
        super.onDestroy();
    }

    private void initView() {
        // Built on the application context. It becomes the refresh layout's content and fills this
        // fragment's container.
        webView = new StudyPageWebView(GB.get().getApplicationContext());
        webView.setHasAnim(false);
        callMainFragment.setContentView(webView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);

        b.countHtmlWebView.removeAllViews();
        b.countHtmlWebView.addView(webView);

        // On each finished load the web view is made visible, since loadHtmlCountPage hides it
        // first, and the page is sent onEnterPage.
        webView.setOnFinishedInterface(() -> {
            visible(webView);
            jsInterface.callJSMethod("onEnterPage()");
        });
        jsInterface = new HtmlCountJSInterface(webView, iCallFragment);
        webView.addJavascriptInterface(jsInterface, "jsCountObj");
    }

    private void initViewData() {
        // loadUrl is non-empty only when loadPage ran before the view existed, as for pages opened
        // through openNewPage.
        if (!StringUtils.isEmptyOrNull(loadUrl)) {
            webView.loadUrlInQueue(loadUrl, 0);
        } else {
            loadHtmlCountPage();
        }
    }

    public void loadHtmlCountPage() {
        webView.setBackgroundColor(0xfff0f0f0);//设置html背景颜色
        invisible(webView);
        // This report directory also bounds the relative paths that the JS interface's open
        // accepts.
        String reportDir = FileUtilsUp.join(ExerciseResourceHelper.getExerciseRootDir(), "report");
        final String fileUrl = "file://" + reportDir + "/report.html";
        webView.loadUrlInQueue(fileUrl, 0);
    }

    public void loadPage(String url) {
        if (webView != null) {
            webView.loadUrlInQueue(url, 0);
        } else {
            loadUrl = url;
        }
    }

    public void onResumeBack() {
        // Called by closePage when this page returns to the top. It shares resumeCount with
        // onResume, so any return after the first resume notifies the script.
        if(jsInterface != null && resumeCount++ > 0) {
            jsInterface.callJSMethod("onResume()");
        }
    }

    public interface ICallFragment {
        public void showLoading(boolean show);
        public void dissmissProgressDialog();
        public void setContentView(StudyPageWebView webView);
        public void openNewPage(String pageUrl);
        public void closePage();
        public void updateTitle(String text, int showMenu);
        public BookInfoStudy getBookInfo();
        public void disableRefresh(boolean disable);
    }

    private ICallFragment iCallFragment = new ICallFragment() {
        @Override
        public void dissmissProgressDialog() {
            TaskUtils.postMainTask(() -> {
                callMainFragment.dismissProgressDialog();
            });
        }

        @Override
        public void setContentView(StudyPageWebView webView) {
            callMainFragment.setContentView(webView);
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
        public void updateTitle(String text, int showMenu) {
            callMainFragment.updateTitle(text, showMenu);
        }

        @Override
        public BookInfoStudy getBookInfo() {
            return callMainFragment.getBookInfo();
        }

        @Override
        public void disableRefresh(boolean disable) {
            // The script asks to disable refresh, while the parent takes an enable flag, hence the
            // negation.
            callMainFragment.setEnable(!disable);
        }

        @Override
        public void showLoading(boolean show) {
            callMainFragment.showLoading(show);
        }
    };
}
