/*
 * WebView whose setup runs from both constructors. It installs a chrome client that swallows
 * alerts, a client that tracks load state and keeps navigation inside the view, and settings for
 * script, DOM storage and UTF-8 as the default text encoding.
 */
package com.up366.mobile.ui.flipbook.ldxfb.exercise.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.up366.common.log.Logger;

/**
 * WebView for one LDX page: its script runs, links stay in it, alerts only reach the log, and it
 * tells whether the page has finished loading.
 */
public class LDXWebView extends WebView {
    /**
     * Volatile because the load callbacks write it while callers may read it from another thread.
     * It turns false on each page start and true on each finish.
     */
    private volatile boolean pageHasLoaded = false;

    public LDXWebView(Context context) {
        super(context);
        initWebView();
    }

    public LDXWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Logger.debug("from JS: " + message);
                // Confirming the result releases the page's alert call, and returning true means
                // no dialog is shown.
                result.confirm();
                return true;
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageHasLoaded = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageHasLoaded = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every link inside this view.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
    }

    /**
     * False before the first page starts, then true from each onPageFinished until the next
     * onPageStarted.
     */
    public boolean isPageHasLoaded() {
        return pageHasLoaded;
    }
}
