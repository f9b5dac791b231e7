/*
 * A WebView for one speech page that turns on JavaScript, DOM storage and app cache and installs
 * its own chrome and page clients. pageHasLoaded tracks the load from start to finish, and each
 * finished load fades the view in. Touch and scroll changes are passed to the IWebViewJSCallBack
 * through setVideoPosition. Unless the log level is error, the slide rectangles given to
 * setSlideRectMap are drawn over the content as a translucent fill.
 */
package com.up366.mobile.ui.flipbook.speech.pages.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.up366.common.log.LogLevel;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.ui.flipbook.speech.pages.callback.IWebViewJSCallBack;
import com.up366.mobile.ui.flipbook.speech.pages.viewpager.SpeechViewPager;

import java.util.Iterator;
import java.util.Map;

public class SpeechWebView extends WebView {

    public SpeechWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public SpeechWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    private IWebViewJSCallBack callBack;

    /**
     * Set false when a load starts and true when it finishes; volatile so that reads through
     * isPageHasLoaded see the latest write.
     */
    private volatile boolean pageHasLoaded = false;

    /**
     * Holds the URL of the most recently started load.
     */
    private String url = "null url";

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Calling onScrollChanged with unchanged coordinates passes the current scrollY to the
            // callback on every touch-down.
            this.onScrollChanged(this.getScrollX(), this.getScrollY(), this.getScrollX(), this.getScrollY());
        }
        if (this.callBack != null) {
            // Runs for every touch event, not only for ACTION_DOWN.
            this.callBack.setVideoPosition();
        }
        return super.onTouchEvent(event);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(final Context context) {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Logger.debug("from JS: " + message);
                // The alert is confirmed at once and no dialog is shown; only the message is
                // logged.
                result.confirm();
                return true;
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
                pageHasLoaded = false;
                SpeechWebView.this.url = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Animation webviewAnimation = AnimationUtils.loadAnimation(context,
                        R.anim.fade_in_speech_webview);
                startAnimation(webviewAnimation);
                pageHasLoaded = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL keeps every navigation inside this view.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.error("errorCode : " + errorCode + " description : " + description + "failingUrl:" + failingUrl);
                // Replaces the grey background set by the adapter with white.
                view.setBackgroundColor(0xffffffff);
            }

        });
        //设置长按监听，防止长按显示菜单
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // Returning true consumes the long click, so no default handling follows.
                return true;
            }
        });
        WebSettings browserSettings = getSettings();
        //是否使用一个宽视窗
        browserSettings.setUseWideViewPort(false);

        //是否使用dom存储功能
        browserSettings.setDomStorageEnabled(true);
        //以概览模式加载页面，缩放内容以适应屏幕宽度
        browserSettings.setLoadWithOverviewMode(true);
        //使用Application缓存
        browserSettings.setAppCacheEnabled(true);
        // 定义编码
        browserSettings.setDefaultTextEncodingName("UTF-8");
        // 开启javaScript
        browserSettings.setJavaScriptEnabled(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.callBack != null) {
            // t is the new vertical scroll offset.
            this.callBack.setVideoPosition(t);
        }
    }

    Map<String, SpeechViewPager.Rect> rectMap;

    Paint paint = new Paint();

    public void setSlideRectMap(Map<String, SpeechViewPager.Rect> slideRectMap) {
        // At the error log level the map is never stored, so onDraw draws nothing.
        if (LogLevel.getLogLevel() == LogLevel.LogLevelError) {
            return;
        }
        this.rectMap = slideRectMap;
        // An alpha of 0x11 makes the fill mostly transparent.
        paint.setARGB(0x11, 0x99, 0x66, 0x66);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rectMap != null) {
            Iterator<Map.Entry<String, SpeechViewPager.Rect>> it = rectMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, SpeechViewPager.Rect> entry = it.next();
                SpeechViewPager.Rect r = entry.getValue();
                // Rectangles are drawn at their own left and top; the top_ offset that
                // SpeechViewPager adds for hit testing is not applied here.
                canvas.drawRect(r.left, r.top, r.left + r.width, r.top + r.height, paint);
            }
        }
    }

    public boolean isPageHasLoaded() {
        return pageHasLoaded;
    }

    public void setCallBack(IWebViewJSCallBack callBack) {
        this.callBack = callBack;
    }
}
