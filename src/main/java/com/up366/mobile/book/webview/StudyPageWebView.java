/*
 * A WebView that keeps its own WebViewClient and WebChromeClient installed and forwards selected
 * callbacks to clients set from outside, so bridge injection, .js decryption and fullscreen video
 * keep working whatever a caller sets. Loads go through loadUrlInQueue, which hides the view,
 * rejects repeats and starts the load after a short main-thread delay. onPageFinished then injects
 * the bridge, sets pageHasLoaded and shows the view again. callJSMethodImpl runs script only once
 * isPageHasLoaded is true, retrying every 800 ms otherwise, and wraps it through the bridge helper
 * unless told not to. Fullscreen video moves into a window-level holder and back, and an embedded
 * video view is repositioned on every scroll.
 */
package com.up366.mobile.book.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.BuildConfig;
import com.up366.mobile.R;
import com.up366.mobile.book.studyviews.view.video.AnswerVideoView;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.PlatformUtils;
import com.up366.mobile.common.utils.ViewDataInvalidRecord;

import java.io.ByteArrayInputStream;
import java.io.File;

/**
 * webview增加特别处理VideoView全屏情况特殊处理
 */
public class StudyPageWebView extends WebView {

    /**
     * Run from onPageFinished, and only for URLs starting with file or http, so about:blank
     * finishes do not fire it.
     */
    public interface IOnFinishedInterface {
        void onFinish();
    }

    /**
     * Clients given to the overridden setters; the internal clients call into them, while the
     * platform keeps using the internal ones.
     */
    private WebViewClient webViewClientOutside;
    private WebChromeClient chromeClientOutside;
    /**
     * When true, every finished page fades in with the fade-in animation resource after it becomes
     * visible.
     */
    boolean hasAnim = true;

    public void setHasAnim(boolean hasAnim) {
        this.hasAnim = hasAnim;
    }


    /**
     * Non-null while a fullscreen video is shown; showCustomView declines a second view and
     * hideCustomView returns early while this is null.
     */
    public View customView;
    public FullscreenHolder fullscreenContainer;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Cleared when a load is queued or starts, and set in onPageFinished; volatile so the value
     * written is seen by any thread that reads it.
     */
    private volatile boolean pageHasLoaded = false;

    private InjectBridgeHelper bridgeHelper;
    //解密js
    private DecryptFileHelper decryptFileHelper;

    public StudyPageWebView(Context context) {
        super(context);
        init(context);
    }

    public StudyPageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Position of the embedded video in page coordinates; onScrollChanged subtracts the scroll
     * offset from these.
     */
    private float left;
    private float top;
    /**
     * Last URL reported by onPageStarted; its initial value keeps getCurrentDir and
     * isPageHasLoaded from seeing null before the first load.
     */
    private String url = "null url";
    /**
     * URL queued by loadUrlInQueue but not yet handed to the WebView, so a duplicate request
     * during the delay is rejected.
     */
    private String pendingUrl;
    /**
     * Both pages count as not loaded in isPageHasLoaded, and emptyPage replaces any about:blank
     * request in loadUrlInQueue.
     */
    private String blankPage = "about:blank";
    private String emptyPage = "about:blank";
    private View video;
    private IOnFinishedInterface onFinishedInterface;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On each finger-down, re-runs the scroll handler with unchanged offsets so the embedded
        // video is placed correctly before the touch is handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
        }
        return super.onTouchEvent(event);
    }


    /**
     * Installs the internal clients through super, because the overridden setters only store
     * outside clients and cannot replace these.
     */
    private void init(final Context context) {
        // webview调试时需要先设置setWebContentsDebuggingEnabled
        if (BuildConfig.DEBUG) {
            WebView.setWebContentsDebuggingEnabled(true);
            Logger.info("TAG - 2018/8/10 - StudyPageWebView - onCreate - setWebContentsDebuggingEnabled");
        }

        bridgeHelper = new InjectBridgeHelper(this);

        decryptFileHelper = new DecryptFileHelper();

        // Forwards progress and title to the outside client and handles fullscreen video itself.
        WebChromeClient wcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (chromeClientOutside != null)
                    chromeClientOutside.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (chromeClientOutside != null)
                    chromeClientOutside.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Logger.debug("from JS: " + message);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame is used as the loading view while a video buffers.
                FrameLayout frameLayout = new FrameLayout(getContext());
                ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                frameLayout.setLayoutParams(vlp);
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Removes focus from the page element before the video is taken out of the page.
                callJSMethod("document.activeElement.blur()");
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                // A 1x1 alpha-only bitmap, so the player shows no visible poster image.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            }
        };

        super.setWebChromeClient(wcc);

        // 页面加载完成后检查页面宽度，宽度为0时记录为无效
        addJavascriptInterface(new Object() {
            @SuppressLint("JavascriptInterface")
            @JavascriptInterface
            public void exec(int contentWidth) {
                if (contentWidth == 0) {
                    Logger.warn("TAG - StudyPageWebView - onPageFinished - contentWidth == 0");
                    // 白屏，标记数据无效
                    ViewDataInvalidRecord.$("s-o-c-" + getContext().hashCode()).invalid();
                }
            }
        }, "___get_page_width___");

        // Outside hooks run after the internal work, except in shouldOverrideUrlLoading, where an
        // outside client decides alone.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
                // Kept for captureAsync, which falls back to getScale() while this is still 0.
                webviewScale = newScale;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Stores the URL and clears pageHasLoaded first, so JS calls made during the load
                // are deferred.
                StudyPageWebView.this.url = url;
                pageHasLoaded = false;
                super.onPageStarted(view, url, favicon);
                if (webViewClientOutside != null)
                    webViewClientOutside.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bridge is injected before pageHasLoaded is set, so deferred JS calls that
                // retry after this point find the bridge present.
                bridgeHelper.injectBridgeCode();
                pageHasLoaded = true;
                StudyPageWebView.this.setVisibility(VISIBLE);
                if (hasAnim) {
                    Animation ani = AnimationUtils.loadAnimation(context, R.anim.fade_in_duration300);
                    startAnimation(ani);
                }
                // Asks the page for its width; the answer arrives through the ___get_page_width___
                // interface added above.
                StudyPageWebView.this.evaluateJavascript("___get_page_width___.exec(window.innerWidth)", null);
                if (onFinishedInterface != null && (url.startsWith("file") || url.startsWith("http")))
                    onFinishedInterface.onFinish();
                if (webViewClientOutside != null)
                    webViewClientOutside.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An outside client replaces the default handling entirely, including the tel:
                // rule below.
                if (webViewClientOutside != null)
                    return webViewClientOutside.shouldOverrideUrlLoading(view, url);
                // Returning true stops the WebView from loading tel: links at all.
                if (url.startsWith("tel:")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            @TargetApi(21)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Uri urlFile = request.getUrl();
                String fileName = urlFile.getPath();
                // A request to this exact URL acts as a signal from the page; it re-injects the
                // bridge and answers with an empty HTML body so the request completes without any
                // network access.
                if ("https://__bridge_loaded__/".equals(urlFile.toString())) {
                    Logger.debug("TAG - StudyPageWebView - shouldInterceptRequest - " + urlFile.toString());
                    bridgeHelper.injectBridgeCode();
                    return new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(new byte[0]));
                } else if (fileName == null || !fileName.endsWith(".js")) {
                    return super.shouldInterceptRequest(view, request);
                } else {
                    return decryptFileHelper.getJsWebResourceResponse(fileName);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (webViewClientOutside != null)
                    webViewClientOutside.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                String message = "TAG - "
                        + "2018/6/13 - StudyPageWebView - onReceivedError - view = ["
                        + view + "], errorCode = [" + errorCode + "], description = ["
                        + description
                        + "], failingUrl = [" + failingUrl + "]";
                Logger.error(message);
                // Sets a white background on the failing view before the outside client is told.
                view.setBackgroundColor(Color.WHITE);
                if (webViewClientOutside != null)
                    webViewClientOutside.onReceivedError(view, errorCode, description, failingUrl);
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The outside client gets this request-based error only on API 23+, where
                // WebResourceError.getDescription exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String message = "TAG - "
                            + "2018/6/13 - StudyPageWebView - onReceivedError - "
                            + error.getDescription() + " " + request.getUrl();
                    Logger.error(message);
                }
                if (webViewClientOutside != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    webViewClientOutside.onReceivedError(view, request, error);
            }
        });
        // Consumes every long press, so the WebView's default long-press handling does not start.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        WebSettings browserSettings = getSettings();
        // Lets media start without a user tap.
        browserSettings.setMediaPlaybackRequiresUserGesture(false);
        browserSettings.setUseWideViewPort(false); //是否允许webview使用viewport标签
        browserSettings.setDomStorageEnabled(true);
        //设置缩放至屏幕大小，设置该属性值如果viewport标签设置了width属性，设这个参数也无效
        browserSettings.setLoadWithOverviewMode(true);
        browserSettings.setAppCacheEnabled(true);

        browserSettings.setDefaultTextEncodingName("UTF-8");
        browserSettings.setJavaScriptEnabled(true);
        // Text zoom is fixed at 100 so the system font scale does not change page layout.
        browserSettings.setTextZoom(100);
        browserSettings.setSavePassword(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
    }


    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    public boolean loadUrlInQueue(String url, int delay) {
        // Returns false without loading when url equals the current or the still-pending URL; e.g.
        // two calls for the same page before the delayed task runs load it only once.
        if (url != null && (url.equals(getUrl()) || url.equals(pendingUrl))) {
            Logger.warn("TAG - 2019/4/25 - loadUrlInQueue - 页面重复加载 : " + url);
            return false;
        }
        pageHasLoaded = false;
        // Stays hidden until onPageFinished makes it visible again.
        StudyPageWebView.this.setVisibility(INVISIBLE);
        //加载资源
        if (StringUtils.isEmptyOrNull(url))
            url = "about:blank";
        if ("about:blank".equals(url)) {
            removeJavascriptInterface("jsObj");
            removeJavascriptInterface("_android_js_obj_");
            url = emptyPage;
        }
        pendingUrl = url;
        String finalUrl = url;
        // The load runs on the main thread after a short delay; pendingUrl is cleared only if no
        // newer URL was queued in the meantime, so a later request keeps its duplicate guard.
        TaskUtils.postMainTaskDelay(10, () -> {
            StudyPageWebView.super.loadUrl(finalUrl);
            if (finalUrl.equals(pendingUrl))
                pendingUrl = null;
        });
        return true;
    }

    public boolean isPageHasLoaded() {
        // True only after onPageFinished and while the current URL is neither blank page.
        return pageHasLoaded && !blankPage.equals(url) && !emptyPage.equals(url);
    }


    /**
     * Attaches a view that follows scrolling and resets its page position to x 200, y 100 until
     * setVideoPosition changes it.
     */
    public void setVideoContent(View video) {
        this.video = video;
        this.top = 100;
        this.left = 200;
    }

    /**
     * 刷新内嵌VideoView位置
     */
    public void refreshVideoPosition() {
        this.onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
    }


    /**
     * 当视频视图为WebView子元素时用于定位视频视图位置
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Example: with left 200 and a horizontal scroll of 50, the video's left edge is set to
        // 150, so it moves with the page content.
        if (video != null) {
            // 内嵌控件位置刷新
            if (video instanceof AnswerVideoView) {
                ((AnswerVideoView) video).setLeft(left - l);
                ((AnswerVideoView) video).setTop(top - t);
            } else {
                video.setLeft((int) (left - l));
                video.setTop((int) (top - t));
            }
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        /**禁止set操作*/
        chromeClientOutside = client;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        /**禁止set操作*/
        webViewClientOutside = client;
    }

    public void callJSMethod(String format, Object... args) {
        // Formats with String.format first, so a literal % in the script must be written as %%.
        callJSMethod(String.format(format, args));
    }


    public void callJSMethod(final String js) {
        // Passes -1 as callbackId to the bridge conversion.
        callJSMethodImpl(js, -1, false);
    }


    /**
     * 不经过bridge转换直接执行js
     */
    public void callJSMethodIgnoreBridge(final String js) {
        callJSMethodImpl(js, -1, true);
    }

    /**
     * Counts deferred calls while the page is not loaded; it is shared by all scripts and reset
     * once any call finds the page loaded.
     */
    private int loadTryCount;

    void callJSMethodImpl(final String js, final int callbackId, final boolean ignoreBridge) {
        // Only the first 250 characters of the script are logged.
        String lastMethod = js.length() > 250 ? js.substring(0, 250) : js;
        if (!isPageHasLoaded()) {
            // Post-increment means counts 0 through 5 are rescheduled and the seventh consecutive
            // unloaded attempt is dropped.
            if (loadTryCount++ > 5) {
                Logger.info("TAG - 2018/6/21 - StudyPageWebView - callJSMethod - count:" + loadTryCount + "  " + js);
                return;
            }
            Logger.info("webview not loaded :  callJSMethod : " + lastMethod + ";");
            Logger.info("TAG - 2018/5/29 - StudyPageWebView - callJSMethod - " + url);

            // Retries after 800 ms through the public entry point that matches the bridge choice,
            // so the same path is kept.
            postDelayed(() -> {
                if (ignoreBridge) {
                    callJSMethodIgnoreBridge(js);
                } else {
                    callJSMethod(js);
                }
            }, 800);
            return;
        }
        loadTryCount = 0;
        KeyguardManager km = ((KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE));
        // 锁屏时延迟后再触发一次onResume
        if ("onResume()".equals(js) && km != null && km.isKeyguardLocked()) {
            OpLog.record("CallJsKeyguardLocked", "KeyguardLocked-" + "onResume()");
            Logger.info("TAG - 2018/9/26 - StudyPageWebView - callJSMethod - (isKeyguardLocked() = true)");
            postDelayed(() -> {
                if (ignoreBridge) {
                    callJSMethodIgnoreBridge("onResume();;;");
                } else {
                    callJSMethod("onResume();;;");
                }
            }, 300);
            return;
        }
        if ("onResume();;;".equals(js) && km != null && km.isKeyguardLocked()) {
            OpLog.record("CallJsKeyguardLocked", "KeyguardLocked-" + "onResume();;;");
            Logger.info("TAG - 2018/9/26 - StudyPageWebView - callJSMethod - (isKeyguardLocked() = true)");
            return;
        }

        // Conversion and evaluation are posted to the view's thread.
        post(() -> {
            String bridgeMsg;
            if (ignoreBridge) {
                bridgeMsg = js;
            } else {
                bridgeMsg = bridgeHelper.convert(js, callbackId);
            }
            evaluateJavascript(bridgeMsg, null);
            // Lifecycle and recording calls log at info level, and all others only at debug.
            if (js.contains("onRecStateChange")
                    || js.contains("onPause")
                    || js.contains("onResume")
            )
                Logger.info("callJSMethod : " + lastMethod + ";" + getUrl());
            else
                Logger.debug("callJSMethod : " + lastMethod + ";" + getUrl());
        });
    }


    /**
     * 设置内嵌VideoView控件位置
     */
    public void setVideoPosition(int left, int top) {
        // The new position takes effect on the next scroll, touch or refreshVideoPosition.
        this.left = left;
        this.top = top;
    }

    public void setOnFinishedInterface(IOnFinishedInterface onFinishedInterface) {
        this.onFinishedInterface = onFinishedInterface;
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second fullscreen request is declined at once through its own callback.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        fullscreenContainer = new FullscreenHolder(getContext());
        fullscreenContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The holder is added as a separate fullscreen window and the activity is forced to
        // landscape; the context must be an Activity or the casts throw.
        WindowManager.LayoutParams ViewLayout = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) getContext()).getWindowManager().addView(fullscreenContainer,
                ViewLayout);
        ((Activity) getContext()).setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        customView = view;
        // Below API 19 sticky immersive mode is not used, so only the navigation and status bars
        // are hidden.
        if (Build.VERSION.SDK_INT < 19) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            int uiOptions =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(uiOptions);
        }
        customViewCallback = callback;
    }

    //视屏播放器退出
    private void hideCustomView() {
        // Returns early when nothing is shown, so closeFullVideo can be called at any time.
        if (customView == null) {
            return;
        }
        ((Activity) getContext()).setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The view is detached from the holder before the holder window is removed; then the
        // platform callback is told and both fields are cleared so showCustomView can run again.
        fullscreenContainer.removeView(customView);
        ((Activity) getContext()).getWindowManager().removeView(fullscreenContainer);

        customViewCallback.onCustomViewHidden();
        fullscreenContainer = null;
        customView = null;
        setVisibility(View.VISIBLE);
    }

    public String getCurrentDir() {
        if (StringUtils.isEmptyOrNull(url))
            return null;
        String tmpUrl = url;
        if (tmpUrl.contains("?")) {
            String[] tmpUrlList = tmpUrl.split("\\?");
            tmpUrl = tmpUrlList[0];
        }
        if (tmpUrl.contains("#")) {
            String[] tmpUrlList = tmpUrl.split("#");
            tmpUrl = tmpUrlList[0];
        }
        String tmpDir = tmpUrl.replace("file://", "/");
        File file = new File(tmpDir);
        return file.getParent();
    }

    public void closeFullVideo() {
        hideCustomView();
    }

    public void setControlsVisible(boolean enableFlag) {
    }

    /**
     * Black container for the fullscreen video; it consumes every touch so nothing passes through
     * to the window below.
     */
    public static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Calls performClick on every touch event, not only on release.
            performClick();
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }


    /**
     * Gives package code access to the WebView's own onDraw, used for drawing its content onto a
     * capture canvas.
     */
    void drawVisible(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Last scale from onScaleChanged; stays 0 until the first change.
     */
    private float webviewScale;


    /**
     * Each call creates a new CaptureHelper; the scale falls back to getScale() when no scale
     * change has been seen.
     */
    public void captureAsync(CaptureHelper.IOnCaptureListener onBitmapListener) {
        if (webviewScale == 0)
            webviewScale = getScale();
        new CaptureHelper().capture(this, webviewScale, onBitmapListener);
    }

    public InjectBridgeHelper getBridgeHelper() {
        return bridgeHelper;
    }

    /**
     * Every method returns false or does nothing, so an action mode started with it is cancelled
     * at creation.
     */
    private ActionMode.Callback mActionModeCallBack = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {

        }
    };

    @Override
    @TargetApi(23)
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // When PlatformUtils.isNeedClose() is true, the caller's callback is swapped for the empty
        // one, suppressing the selection menu.
        if (PlatformUtils.isNeedClose()) {
            return super.startActionMode(mActionModeCallBack, type);
        } else
            return super.startActionMode(callback, type);
    }


    @Override
    @TargetApi(23)
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Same swap as the typed overload above, for the older single-argument entry point.
        if (PlatformUtils.isNeedClose()) {
            return super.startActionMode(mActionModeCallBack);
        } else
            return super.startActionMode(callback);
    }
}
