package com.up366.mobile.mine.user.qrscan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.up366.common.global.GB;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseActivity;

/**
 * Shows the page a scanned code links to ("url"), with a wait dialog while each page loads and a
 * notice when it can't be reached.
 */
@ContentView(R.layout.qrscan_browser_activity)
public class QRScanBrowserActivity extends BaseActivity {
    @ViewInject(R.id.qrscan_browser_error)
    TextView errorView;
    @ViewInject(R.id.qrscan_browser_web)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        findViewById(R.id.qrscan_browser_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the click for event tracing. finish() sits
                // between them, so it is counted inside the traced event.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            /**
             * Any load error shows the activity's errorView with a fixed message. Nothing here hides
             * that view again after a later successful load.
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                errorView.setText(Html.fromHtml("访问失败！<br/>网络出现了问题，请稍后重试"));
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The progress dialog is shown on every page start and dismissed on every finish,
                // so each load gets one show/dismiss pair.
                super.onPageStarted(view, url, favicon);
                showProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressDialog();
            }
        });
        webView.loadUrl(GB.get().getServerUrl(getIntent().getStringExtra("url")));
    }
}
