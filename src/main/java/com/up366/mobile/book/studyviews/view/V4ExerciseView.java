/*
 * Shows one exercise page in a StudyPageWebView that fills this view, with a JS bridge named
 * jsObj. setParams creates the task log helper and JS interface, then loads the page at once
 * unless setAutoLoadPage(false) was called. refresh picks the URL, queues it under this view's
 * position, and runs onEnterPage only when this is the current page and the queue accepted the
 * load. onEnterPage calls the page's onEnterPage() right away if loading is done, or defers it to
 * the load-finished hook.
 */
package com.up366.mobile.book.studyviews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.helper.BookTaskLogHelper;
import com.up366.mobile.book.helper.V4ChapterDataHelper;
import com.up366.mobile.book.jsinterface.JSInterfaceV4;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.studyviews.StudyV4View;
import com.up366.mobile.book.webview.StudyPageWebView;

public class V4ExerciseView extends FrameLayout {
	public final StudyPageWebView webView;
	private StudyActivity context;
	private CatalogPage page;
	public StudyV4View studyFragment;
	private int position;
	public V4ChapterDataHelper dataHelper;
	public BookTaskLogHelper bookTaskLogHelper;
	private String url;
	private JSInterfaceV4 jsInterface;
	private boolean autoLoadPage = true;

	public V4ExerciseView(Context context) {
		this(context, null);
	}

	public V4ExerciseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public V4ExerciseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		webView = new StudyPageWebView(context);
		// Both -1 values are MATCH_PARENT, so the web view fills the frame.
		addView(webView, -1, -1);
		// The cast fails with ClassCastException if the view is built with any context other than
		// StudyActivity, whose book and loading overlay it uses.
		this.context = (StudyActivity) context;
	}

	public void setParams(V4ChapterDataHelper dataHelper, CatalogPage page, int position, StudyV4View studyFragment) {
		this.bookTaskLogHelper = new BookTaskLogHelper(page, context.book);
		this.dataHelper = dataHelper;
		this.page = page;
		this.position = position;
		this.studyFragment = studyFragment;
		jsInterface = new JSInterfaceV4(context,this,page,position);
		// Turning auto-load off lets a caller set an override URL with setUrl before calling
		// refresh itself.
		if (autoLoadPage) {
			refresh();
		}
	}

	public void destroy() {
		webView.removeJavascriptInterface("jsObj");
		webView.loadUrlInQueue("about:blank", position);
	}

	public void onEnterPage() {
		bookTaskLogHelper.onEnterPage();
		if (webView.isPageHasLoaded()) {
			webView.setOnFinishedInterface(null);
			webView.callJSMethod("onEnterPage()");
			context.showLoading(false);
		} else {
			webView.setOnFinishedInterface(()->{
				// The page may finish loading after the user has moved to another page, so the JS
				// hook and hiding the loader run only if this position is still current.
				if (dataHelper.curPosition == position) {
					webView.callJSMethod("onEnterPage()");
					context.showLoading(false);
				}
			});
		}
	}

	public void setAutoLoadPage(boolean autoLoadPage) {
		this.autoLoadPage = autoLoadPage;
	}

	public void refresh() {
		String url = "about:blank";
		if (dataHelper.hasInit) {
			String htmlPath = dataHelper.getPageHtmlPath(page);
			if (FileUtilsUp.isFileExists(htmlPath)) {
				url = "file://" + htmlPath;
			} else {
				Logger.error("TAG - 2018/5/30 - V4ExerciseView - refresh - 文件不存在:" + htmlPath);
			}
		}
		// A URL given through setUrl replaces the local HTML path even when that file exists.
		if (!StringUtils.isEmptyOrNull(this.url)) {
			url = this.url;
		}

		webView.addJavascriptInterface(jsInterface, "jsObj");
		boolean nr = webView.loadUrlInQueue(url, position);
		// The result of loadUrlInQueue gates onEnterPage, so entering the page only follows a load
		// the queue reports as accepted.
		if (dataHelper.curPosition == position && nr) {
			onEnterPage();
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
