/*
 * A WebView for exercise pages that runs scripts, tracks whether the current page has finished
 * loading and shows a bundled error page when loading fails. It blocks long presses, paints the
 * rectangles in rectMap over the page after the normal draw, and runs JavaScript calls on the main
 * thread whatever thread asks for them.
 */
package com.up366.mobile.homework.exercise.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.ui.flipbook.speech.pages.viewpager.SpeechViewPager;

import java.util.Map;

public class DetailWebView extends WebView {
	private HWJSInterface jsObj;
	
	/**
	 * Each value is filled as a rectangle from left/top/width/height on every onDraw; only the
	 * values are drawn, and a null map draws nothing.
	 */
	Map<String, SpeechViewPager.Rect> rectMap;
	Paint paint = new Paint();
	
	/**
	 * Written from the WebViewClient page callbacks; volatile so isPageLoaded sees the latest
	 * value from any thread.
	 */
	private volatile boolean pageHasLoaded = false;
	public DetailWebView(Context context) {
		super(context);
		initWebView(context);
	}

	public DetailWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On touch down, reports a scroll change whose old and new positions are both the current
		// scroll, so scroll handling runs at the point a gesture starts.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
		}
		return super.onTouchEvent(event);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(Context context) {
		setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				Logger.debug("from JS: "+message);
				// Confirming ends the alert so the script carries on; no dialog is shown and the
				// message is only logged.
				result.confirm();
				return true;
			}
		});
		setWebViewClient(new WebViewClient() {

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Cleared at every page start and set at finish, so isPageLoaded is false during
				// any load, including the error-page load below.
				pageHasLoaded = false;
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pageHasLoaded = true;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false leaves tel: links to the WebView's default handling; every other
				// URL is loaded into this same view and reported as handled.
				if (url.startsWith("tel:")) {
					return false;
				} else {
					view.loadUrl(url);
					return true;
				}
			}

			/**
			 * 服务器错误或加载失败时，会回调
			 */
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Logger.error("errorCode : "+errorCode+" description : "+description+"failingUrl:"+failingUrl);
				// Replaces the failed page with the bundled error page on a white background.
				view.setBackgroundColor(Color.WHITE);
				view.loadUrl("file:///android_asset/error_no_down.html");
			}
		});

		// Consuming the long press means no text selection or context menu appears.
		setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				// 屏蔽长按事件
				return true;
			}
		});

		if (!isInEditMode()) {
			WebSettings browserSettings = getSettings();
			browserSettings.setUseWideViewPort(false);
			browserSettings.setDomStorageEnabled(true);
			// 自适应屏幕
			browserSettings.setLoadWithOverviewMode(true);// 根据屏幕适应网页缩放显示
			browserSettings.setAppCacheEnabled(true);
			// 设置编码格式
			browserSettings.setDefaultTextEncodingName("UTF-8");
			browserSettings.setJavaScriptEnabled(true);
			// Fixes text at 100% so the system font size does not rescale exercise pages.
			browserSettings.setTextZoom(100);// 字体大小
			browserSettings.setSavePassword(false);
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(rectMap != null){
			for(Map.Entry<String, SpeechViewPager.Rect> rectEntry: rectMap.entrySet()){
				SpeechViewPager.Rect rect = rectEntry.getValue();
				// Right and bottom are derived from position plus size, for example left 10 and
				// width 30 give a right edge of 40.
				canvas.drawRect(rect.left, rect.top, rect.left + rect.width, rect.top + rect.height, paint);
			}
		}
	}

	public boolean isPageLoaded() {
		return pageHasLoaded;
	}

	public HWJSInterface getJsObj() {
		return jsObj;
	}

	public void setJsObj(HWJSInterface jsObj) {
		this.jsObj = jsObj;
	}
	
	@Deprecated
	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
	}
	
	private void mCallJSMethod(String method) {
		loadUrl("javascript:"+ method);
	}
	public void callJSMethod(final String method) {
		// WebView calls must run on the main thread, so calls from other threads are posted there.
		if(TaskUtils.isMainThread()){
			mCallJSMethod(method);
		}else{
			TaskUtils.postMainTask(new Task() {
				@Override
				public void run() throws Exception {
					mCallJSMethod(method);
				}
			});
		}
	}
	
}
