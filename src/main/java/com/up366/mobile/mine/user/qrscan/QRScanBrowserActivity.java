package com.up366.mobile.mine.user.qrscan;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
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
        findViewById(R.id.qrscan_browser_back).setOnClickListener(new QRScanBackClickListener(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new QRScanWebViewClient(this));
        webView.loadUrl(GB.get().getServerUrl(getIntent().getStringExtra("url")));
    }
}
