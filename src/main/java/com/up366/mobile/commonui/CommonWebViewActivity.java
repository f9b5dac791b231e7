/*
 * Shows a web page named in the launching intent inside a WebView, with a collapsing title bar and
 * an empty-state view that stands in for the page when loading fails. onCreate reads the intent
 * before building the views and the WebView, because the title, the feedback button, the toolbar
 * behaviour and the JS bridge all depend on the URL, name and type extras. The isError flag ties
 * the clients together: error callbacks set it and show the empty state, loadUrl and back
 * navigation clear it, and onPageFinished reveals the WebView only while it is false. Lifecycle
 * changes, event-bus messages and back presses reach page script through the JS interface's
 * register helper.
 */
package com.up366.mobile.commonui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.book.exercise.js.TakePhotoHelper;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.JSGlobalEvent;
import com.up366.mobile.common.helper.AppBarOffsetChangeHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.commonui.js.CommonWebJSInterface;
import com.up366.mobile.course.task.TaskOpenWrongNoteBookInfo;
import com.up366.mobile.databinding.CommonWebViewActivityLayoutBinding;
import com.up366.mobile.me.feedback.FeedbackActivity;
import com.up366.multimedia.event.PictureLoadEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonWebViewActivity extends BaseActivity {
    public static final String URL_NAME = "urlName";
    public static final String URL = "url";
    /**
     * Intent extra key for one of the TYPE_* codes, which select the feedback button, the
     * task-report toolbar lock and the red title and double-press exit used for app updates.
     */
    public static final String TYPE = "TYPE";
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_FEEDBACK = 1;
    public static final int TYPE_TASK_REPORT = 2;
    public static final int TYPE_APP_UPDATE = 3;
    private CommonWebViewActivityLayoutBinding layoutBinding;
    private int type = TYPE_DEFAULT;
    private String mUrl;
    private String mUrlName;
    private CommonWebJSInterface jsInterface;
    private TaskOpenWrongNoteBookInfo bookInfoStudy;
    private TakePhotoHelper takePhotoHelper;
    /**
     * Shared by the initial empty state and the error page: it shows the loading state and reloads
     * the same URL.
     */
    private final View.OnClickListener retryListener = v -> {
        layoutBinding.emptyStateView.showLoadingState();
        loadUrl();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.common_web_view_activity_layout);
        initIntent();
        initView();
        initWebView();
        // Unregistered in onDestroy, so both subscriber methods receive events only while the
        // activity exists.
        EventBusUtilsUp.register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tells page script that the page became visible; onStop sends the matching pause event.
        if (jsInterface != null)
            jsInterface.registerHelper.callJsEvent("resume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (jsInterface != null)
            jsInterface.registerHelper.callJsEvent("pause");
    }

    private void initIntent() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra(URL);
        mUrlName = intent.getStringExtra(URL_NAME);
        type = intent.getIntExtra(TYPE, TYPE_DEFAULT);
        // A missing or empty URL is replaced by a fixed default and logged, so loadUrl is never
        // given null.
        if (StringUtils.isEmptyOrNull(mUrl)) {
            mUrl = "http://www.learning-portal.example/";
            Logger.error("mUrl == null");
        }
        if (type == TYPE_TASK_REPORT) {
            // Only task reports carry this extra; for other types bookInfoStudy stays null when it
            // is passed to the JS interface.
            bookInfoStudy = (TaskOpenWrongNoteBookInfo) getIntent().getSerializableExtra("bookInfoStudy");
        }
    }

    private void initView() {
        // Sets up the empty state with the retry action; whether it is seen depends on
        // emptyStateViewLayout's visibility, which showErrorPage and onPageFinished switch.
        layoutBinding.emptyStateView.showPoorNetStateError(retryListener);
        if (!StringUtils.isEmptyOrNull(mUrlName)) {
            layoutBinding.title.setText(mUrlName);
        } else {
            layoutBinding.title.setText("");
        }
        //更新版本的颜色特殊
        if (type == TYPE_APP_UPDATE) {
            layoutBinding.toolbarLayout.setExpandedTitleColor(Color.RED);
            layoutBinding.toolbarLayout.setCollapsedTitleTextColor(Color.RED);
            layoutBinding.title.setTextColor(Color.RED);
        }
        new AppBarOffsetChangeHelper().with(layoutBinding.appBar, layoutBinding.toolbarLayout)
                .left(new View[]{layoutBinding.titleBack})
                .right(layoutBinding.feedbackBtn)
                .bind(layoutBinding.title);
        if (type == TYPE_FEEDBACK) {
            // INVISIBLE rather than GONE keeps the button's space in the toolbar when the user is
            // not signed in.
            layoutBinding.feedbackBtn.setVisibility(!Auth.isAuth() ? View.INVISIBLE : View.VISIBLE);
            ViewUtil.bindOnClickListener(layoutBinding.feedbackBtn, (view) -> {
                Up366AppMonitor.onEvent(CustomEvent.我的_帮助反馈_反馈);
                FeedbackActivity.openPage(this);
            });
        } else {
            layoutBinding.feedbackBtn.setVisibility(View.INVISIBLE);
        }

        if (type == TYPE_TASK_REPORT) {
            // Posted so the collapse runs after the app bar is laid out; after that, the listener
            // collapses the bar again without animation on every offset change, so it cannot be
            // dragged open.
            layoutBinding.appBar.post(() -> {
                //有滑动回弹动画
                layoutBinding.appBar.setExpanded(false, true);
                layoutBinding.appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
                    // 回弹之后强制锁定,不能拖动
                    layoutBinding.appBar.setExpanded(false, false);
                });
            });
        }
    }

    private void initWebView() {
        layoutBinding.webView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutBinding.webView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutBinding.webView.getSettings().setJavaScriptEnabled(true);
        layoutBinding.webView.getSettings().setSavePassword(false);
        layoutBinding.webView.setWebChromeClient(mWebChromeClient);
        layoutBinding.webView.setWebViewClient(mWebViewClient);
        // Returning true consumes long presses, so the WebView's default long-press handling does
        // not run.
        layoutBinding.webView.setOnLongClickListener(v -> true);
        // Downloads are handed to an app that can view the URL; when none resolves, an error toast
        // is shown instead of starting an activity that would throw.
        layoutBinding.webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                ToastPopupUtil.showError(this, "下载失败");
            }
        });
        takePhotoHelper = new TakePhotoHelper(this);
        jsInterface = new CommonWebJSInterface(this, layoutBinding.webView, takePhotoHelper);
        jsInterface.setBookInfoStudy(bookInfoStudy);
        // Page script reaches the bridge as the global jsObj; it is added before loadUrl so the
        // first page already sees it.
        layoutBinding.webView.addJavascriptInterface(jsInterface, "jsObj");
        loadUrl();
    }

    private void loadUrl() {
        layoutBinding.webView.loadUrl(mUrl);
        // Cleared right after the asynchronous load starts, so an error during this load sets it
        // again before onPageFinished checks it.
        isError = false;
        // Restores the intent title that showErrorPage cleared.
        if (!StringUtils.isEmptyOrNull(mUrlName)) {
            layoutBinding.title.setText(mUrlName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
        layoutBinding.webView.clearCache(true);
        layoutBinding.webView.destroy();
    }

    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is shown again only when a load reports under 100 while it is hidden, and it
            // is hidden at exactly 100.
            if (newProgress < 100 && layoutBinding.commonWebviewProgressbar.getVisibility() == View.GONE) {
                layoutBinding.commonWebviewProgressbar.setVisibility(View.VISIBLE);
            }
            layoutBinding.commonWebviewProgressbar.setProgress(newProgress);
            if (newProgress == 100) {
                layoutBinding.commonWebviewProgressbar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Page titles are used only when no name came with the intent.
            if (StringUtils.isEmptyOrNull(mUrlName)) {
                layoutBinding.title.setText(title);
            }
        }
    };

    private boolean isError = false;

    private void showErrorPage() {
        layoutBinding.webView.setVisibility(View.INVISIBLE);
        isError = true;
        layoutBinding.title.setText("");
        layoutBinding.commonWebviewProgressbar.setVisibility(View.GONE);
        layoutBinding.emptyStateViewLayout.setVisibility(View.VISIBLE);
        layoutBinding.emptyStateView.showPoorNetStateError(retryListener);
    }

    WebViewClient mWebViewClient = new WebViewClient() {
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // Only main-frame failures replace the page; failed images or scripts are only logged.
            if (request.isForMainFrame()) {
                showErrorPage();//请求失败的显示错误页面
            }

            Logger.error("commonWebViewError: " + error.getDescription() + " : " + error.getErrorCode() + " " + request.getUrl());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // From M on, the request-based overload above shows the error page and logs, so this
            // deprecated overload acts only on older versions, where it treats every error as a
            // page failure.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //handled by onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            } else {
                showErrorPage();//请求失败的显示错误页面
                Logger.error("commonWebViewError: " + description + " : " + errorCode + " " + failingUrl);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished also fires for a failed load, so without this check the error page
            // would be hidden and the broken WebView shown.
            if (!isError) {
                layoutBinding.emptyStateViewLayout.setVisibility(View.INVISIBLE);
                layoutBinding.webView.requestLayout();
                layoutBinding.webView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PictureLoadEvent pictureLoadEvent) {
        if (takePhotoHelper != null)
            takePhotoHelper.onMessageEvent(pictureLoadEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JSGlobalEvent jsGlobalEvent) {
        // Sends the global message to the page's message event, passing a (%s) template with the
        // text.
        if (jsInterface != null)
            jsInterface.registerHelper.callJsEvent("message", "(%s)", jsGlobalEvent.getMsg());
    }

    /**
     * Time of the last first press on the app-update page; because it starts at 0, the first press
     * always falls outside the 2000 ms window.
     */
    Long exitTime = 0L;

    @Override
    public void onBackPressed() {
        // Back handling runs in this order: a backpressed handler registered by the page, then
        // WebView history, then the app-update double press, then the normal finish.
        if (jsInterface != null && jsInterface.registerHelper.hasRegister("backpressed")) {
            Logger.info("TAG - CommonWebViewActivity - onBackPressed - has CommonWebRegisterHelper.EVENT_ON_BACK_PRESSED");
            jsInterface.registerHelper.callJsEvent("backpressed");
        } else if (layoutBinding.webView.canGoBack()) {
            // Cleared so that onPageFinished for the previous page can reveal the WebView again
            // after an error.
            isError = false;
            layoutBinding.webView.goBack();
        } else if (type == TYPE_APP_UPDATE) {
            // Example: a first press at time t shows the toast and stores t; a second press at
            // t+1500 is within 2000 ms and opens the home screen, while one at t+2500 only shows
            // the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出应用", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else {
            super.onBackPressed();
        }
    }
}
