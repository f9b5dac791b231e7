/*
 * Sets up a WebView for message pages with JavaScript and DOM storage on, zoom off and text zoom
 * fixed at 100%. JS alerts are logged and confirmed at once, and long presses are swallowed. Every
 * scroll change, and every touch down, reports the current vertical offset to an optional callback
 * through setVideoPosition. Until setCallBack is called, these reports are dropped.
 */
package com.up366.mobile.mine.user.message.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.up366.common.log.Logger;
import com.up366.mobile.ui.flipbook.speech.pages.callback.IWebViewJSCallBack;

public class MessageWebView extends WebView  {
    private String url = "null url";
    private IWebViewJSCallBack callBack ;

    public MessageWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public MessageWebView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initWebView(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // Passing the current offsets as both new and old values makes a touch down report the
            // present position even when nothing has scrolled.
            onScrollChanged(getScrollX(),getScrollY() , getScrollX(),getScrollY());
        }
        return super.onTouchEvent(event);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(Context context) {
        this.setWebChromeClient(new WebChromeClient() {
            // Confirming and returning true means no alert dialog is shown and the page's alert
            // call returns immediately.
            @Override public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                //可以通过alert从JS获取调试信息
                Logger.debug("from JS: " + message);
                //使alert有效
                result.confirm();
                return true;
            }
        });
        //关闭长按后的扩展页面
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // never starts.
                return true ;
            }
        });
        WebSettings browserSettings = this.getSettings();
        browserSettings.setUseWideViewPort(false);
        browserSettings.setDomStorageEnabled(true);
        browserSettings.setLoadWithOverviewMode(true);
        browserSettings.setAppCacheEnabled(true);
        browserSettings.setDefaultTextEncodingName("UTF-8");
        browserSettings.setJavaScriptEnabled(true);
        browserSettings.setSupportZoom(false);
        browserSettings.setBuiltInZoomControls(false);
        // A fixed text zoom keeps the system font-size setting from scaling the page text.
        browserSettings.setTextZoom(100);
        browserSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        browserSettings.setSavePassword(false) ;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(callBack != null) {
            // t is the new vertical scroll offset in pixels.
            callBack.setVideoPosition(t);
        }
    }

    public void setCallBack(IWebViewJSCallBack callBack) {
        this.callBack = callBack;
    }
}
