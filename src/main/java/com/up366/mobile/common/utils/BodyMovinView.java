/*
 * A WebView that applies its settings and loads a bundled asset page as soon as it is built; both
 * constructors run the same setup, so no further call is needed before the page starts loading.
 */
package com.up366.mobile.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class BodyMovinView extends WebView {

    public BodyMovinView(Context context) {
        super(context);
        initWebView(context);
    }

    public BodyMovinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(Context context) {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // Returning true consumes long presses, so the WebView shows no default long-press
        // behavior such as text selection.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebSettings browserSettings = this.getSettings();
        browserSettings.setUseWideViewPort(false);
        browserSettings.setLoadWithOverviewMode(true);
        browserSettings.setAppCacheEnabled(true);
        browserSettings.setDefaultTextEncodingName("UTF-8");
        browserSettings.setJavaScriptEnabled(true);
        // A fixed 100 percent zoom keeps the page's text size independent of the system font-size
        // setting.
        browserSettings.setTextZoom(100);
        browserSettings.setSavePassword(false);
        // Fills any area the page leaves transparent with this opaque color.
        setBackgroundColor(0xFF00AEEB);
        loadUrl("file:///android_asset/ae-json/ae.html");
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }


}
