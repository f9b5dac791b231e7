/*
 * Fills the title from the intent, then loads the preview address into the web view with
 * JavaScript on, after passing it through GB.get().getServerUrl. The back button only finishes the
 * activity.
 */
package com.up366.mobile.course.detail.attachment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.global.GB;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseActivity;

/**
 * Shows an attachment's online preview page ("previewUrl") under its file name ("title").
 */
@ContentView(R.layout.att_preview_activity)
public class AttPreviewActivity extends BaseActivity {
    @ViewInject(R.id.att_preview_title)
    private TextView title;
    @ViewInject(R.id.att_preview_web)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        title.setText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Because the view has its own WebViewClient, links followed inside the page load in this
        // WebView and are not handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(GB.get().getServerUrl(getIntent().getStringExtra("previewUrl")));
    }

    @OnClick(R.id.att_preview_back)
    public void onClick(View v) {
        finish();
    }
}
