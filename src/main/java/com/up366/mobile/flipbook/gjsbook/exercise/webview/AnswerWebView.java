/*
 * A WebView for exercise pages that loads URLs through one static WebViewQuene shared by every
 * instance, so pages load one at a time. loadUrlInQueue enqueues a URL, and onPageFinished calls
 * doNext so the next URL starts. Each load hides the view and reveals it when finished, optionally
 * with a fade, and pageHasLoaded gates callJSMethod, which retries until then. The view also keeps
 * an overlaid video view aligned with scrolling, and shows HTML5 fullscreen video in the
 * activity's decor view in landscape with the system bars hidden.
 */
package com.up366.mobile.flipbook.gjsbook.exercise.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.studyviews.view.video.AnswerVideoView;
import com.up366.mobile.book.webview.StudyPageWebView.FullscreenHolder;

public class AnswerWebView extends WebView {
	/**
	 * Video anchor in page coordinates; onScrollChanged subtracts the scroll offset from it.
	 * setVideoContent sets left 200 and top 100 until setVideoPosition changes them.
	 */
	private float left;
	private float top;
	private IOnFinishedInterface onFinishedInterface;
	private View video;
	/**
	 * These are non-null only while fullscreen video is shown. showCustomView checks customView to
	 * refuse a second one, and hideCustomView clears customView and fullscreenContainer.
	 */
	public FullscreenHolder fullscreenContainer;
	public View customView;
	public WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * Captured in onShowCustomView and used by the status bar and orientation calls, which run
	 * only while a fullscreen view exists.
	 */
	Activity currentActivity;
	/**
	 * Counts callJSMethod retries while the page is still loading; it is reset only when a call
	 * goes through.
	 */
	int loadTryCount;
	boolean hasAnim = true;

	/**
	 * Static, so one queue serializes loads for every AnswerWebView in the process.
	 */
	private static WebViewQuene webViewQuene = new WebViewQuene();

	/**
	 * Volatile because the client callbacks write it on the main thread while callJSMethod may
	 * read it from another thread.
	 */
	private volatile boolean pageHasLoaded = false;

	private String url = "null url";

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Repositions the overlaid video at the start of each touch, using the current scroll
		// offset with no change.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
		}

		return super.onTouchEvent(event);
	}

	public void setHasAnim(boolean hasAnim) {
		this.hasAnim = hasAnim;
	}

	public AnswerWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView(context);
	}

	public AnswerWebView(Context context) {
		super(context);
		initWebView(context);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(Context context) {
		setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				Logger.debug("from JS: " + message);
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public View getVideoLoadingProgressView() {
				// Supplies an empty full-size frame in place of the default loading indicator.
				FrameLayout frameLayout = new FrameLayout(GB.getCallBack().getCurrentActivity());
				frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				return frameLayout;
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				currentActivity = GB.getCallBack().getCurrentActivity();
				showCustomView(view, callback);
			}

			@Override
			public void onHideCustomView() {
				hideCustomView();
			}

			@Override
			public Bitmap getDefaultVideoPoster() {
				// A 1x1 bitmap replaces the default poster image shown before video playback.
				return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);

			}

			private void showCustomView(View view, CustomViewCallback callback) {
				// if a view already exists then immediately terminate the new
				// one
				if (customView != null) {
					callback.onCustomViewHidden();
					return;
				}
				// The holder covers the whole decor view; the activity is then forced to landscape
				// and the system bars are hidden.
				FrameLayout decor = (FrameLayout) currentActivity.getWindow().getDecorView();
				fullscreenContainer = new FullscreenHolder(currentActivity);
				fullscreenContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				decor.addView(fullscreenContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				customView = view;
				setStatusBarVisibility(false);
				customViewCallback = callback;
			}

		});
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Records the URL and hides the view until onPageFinished, and clearing
				// pageHasLoaded makes callJSMethod wait.
				AnswerWebView.this.url = url;
				pageHasLoaded = false;
				super.onPageStarted(view, url, favicon);
				setVisibility(INVISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pageHasLoaded = true;
				setVisibility(VISIBLE);
				if (hasAnim) {
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_speech_webview);
					startAnimation(animation);
				}
				if (onFinishedInterface != null) {
					// Only file and http(s) pages notify the listener, so the about:blank loads
					// queued on destroy do not.
					if (url.startsWith("file") || url.startsWith("http")) {
						onFinishedInterface.onFinish();
					}
				}

				// Every finished page advances the shared queue, whatever URL it was, and this is
				// the only place doNext is called.
				webViewQuene.doNext();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean rlt;
				// tel: links return false so the WebView handles them itself. Every other link is
				// loaded here, and links outside file: lose the jsObj bridge before loading.
				if (url.startsWith("tel:")) {
					rlt = false;
				} else {
					if (!isLocalUrl(url)) {
						view.removeJavascriptInterface("jsObj");
					}
					view.loadUrl(url);
					rlt = true;
				}
				return rlt;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Logger.error("LDXWebView:onReceivedError - errorCode : " + errorCode + " description : " + description
						+ "failingUrl:" + failingUrl);
				// White background on error, replacing the grey the adapter sets for content
				// pages.
				view.setBackgroundColor(0xFFFFFFFF);
			}

		});

		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Consuming long clicks keeps long presses from reaching the default WebView
				// handling.
				return true;
			}
		});

		WebSettings browserSettings = getSettings();
		browserSettings.setUseWideViewPort(false);
		browserSettings.setDomStorageEnabled(true);
		browserSettings.setLoadWithOverviewMode(true);
		browserSettings.setAppCacheEnabled(true);
		browserSettings.setDefaultTextEncodingName("UTF-8");
		browserSettings.setJavaScriptEnabled(true);
		// A fixed 100 percent text zoom keeps page text size independent of the system font scale.
		browserSettings.setTextZoom(100);
		browserSettings.setSavePassword(false);

	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
	}

	private static boolean isLocalUrl(String url) {
		return url != null && url.toLowerCase(java.util.Locale.US).startsWith("file:");
	}

	/**
	 * Null or empty URLs become about:blank, and blank loads drop the bridge at once. The actual
	 * loadUrl runs later on the main thread, when the queue reaches this entry.
	 */
	public void loadUrlInQueue(String url, int position) {
		if (StringUtils.isEmptyOrNull(url)) {
			url = "about:blank";
		}

		if ("about:blank".equals(url)) {
			removeJavascriptInterface("jsObj");
		}

		webViewQuene.add(this, url, position);
	}

	public boolean isPageHasLoaded() {
		return pageHasLoaded;
	}

	public void setVideoContent(View video) {
		this.video = video;
		top = 100;
		left = 200;

	}

	public void refreshVideoPosition() {
		onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());

	}

	/**
	 * Keeps the video overlay at its anchor minus the scroll offset; for example, left 200 with
	 * scrollX 50 places it at x 150. AnswerVideoView receives float coordinates, while other views
	 * are cast to int.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (video != null) {
			if (video instanceof AnswerVideoView) {
				((AnswerVideoView) video).setLeft(left - l);
				((AnswerVideoView) video).setTop(top - t);
			} else {
				video.setLeft((int) (left - l));
				video.setTop((int) (top - t));
			}
		}
	}

	/**
	 * Formats with String.format first; for example, ("show(%d)", 3) runs show(3).
	 */
	public void callJSMethod(final String jsMethod, final Object... params) {
		callJSMethod(String.format(jsMethod, params));
	}

	/**
	 * Before the page finishes loading, the call is retried every 800 ms. The test loadTryCount++
	 * <= 10 allows 11 retries, after which the call is dropped. Since the counter then stays above
	 * 10, later calls on an unloaded page are dropped at once until one succeeds.
	 */
	public void callJSMethod(final String jsMethod) {
		if (isPageHasLoaded() == false) {
			if (loadTryCount++ <= 10) {
				Logger.info("webview not loaded : LLLLL - callJSMethod : " + jsMethod + ";");
				TaskUtils.postMainTaskDelay(new Task() {
					@Override
					public void run() throws Exception {
						callJSMethod(jsMethod);
					}
				}, 800);
			}

		} else {
			loadTryCount = 0;
			// loadUrl has to run on the main thread, so calls from other threads are posted there.
			if (TaskUtils.isMainThread()) {
				loadUrl("javascript:" + jsMethod);
				Logger.debug("LLLLL - callJSMethod : " + jsMethod + ";");
			} else {
				TaskUtils.postMainTask(new Task() {
					public void run() throws Exception {
						loadUrl("javascript:" + jsMethod);
						Logger.debug("LLLLL - callJSMethod : " + jsMethod + ";");
					}
				});
			}

		}
	}

	public void setVideoPosition(int left, int top) {
		this.left = left;
		this.top = top;

	}

	public void setOnFinishedInterface(IOnFinishedInterface onFinishedInterface) {
		this.onFinishedInterface = onFinishedInterface;
	}

	public interface IOnFinishedInterface {
		void onFinish();
	}

	public WebViewQuene getWebViewQuene() {
		return webViewQuene;
	}

	/**
	 * Undoes showCustomView: restores the bars, removes the holder, tells the player it was hidden
	 * and returns to portrait. It does nothing when no fullscreen view is shown.
	 */
	private void hideCustomView() {
		if (customView == null) {
			return;
		} else {
			setStatusBarVisibility(true);
			FrameLayout decor = (FrameLayout) GB.getCallBack().getCurrentActivity().getWindow().getDecorView();
			decor.removeView(fullscreenContainer);
			fullscreenContainer = null;
			customView = null;
			customViewCallback.onCustomViewHidden();
			currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setVisibility(View.VISIBLE);
			decor.requestFocus();
		}

	}

	private void setStatusBarVisibility(boolean visible) {
		int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		currentActivity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		hideBottomUIMenu(visible);
	}

	protected void hideBottomUIMenu(boolean visible) {
		// Below API 19 this hides the navigation and status bars; from 19 on, IMMERSIVE_STICKY is
		// added so bars revealed by a swipe hide again.
		if (Build.VERSION.SDK_INT < 19) { // lower api
			View v = this.currentActivity.getWindow().getDecorView();
			v.setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else if (Build.VERSION.SDK_INT >= 19) {
			// for new api versions.
			View decorView = currentActivity.getWindow().getDecorView();
			int uiOptions = visible ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	/**
	 * Public entry to hideCustomView; it is a no-op when not in fullscreen.
	 */
	public void closeFullVideo() {
		hideCustomView();

	}

}
