/*
 * Creates one LDXWebView per entry of the shared page list. Each instantiated page gets a JS
 * bridge exposed to scripts as "jsObj", and the bridge's activity-facing handle is stored by
 * position in mapJs. destroyItem removes the view and both map entries, so mapJs holds only live
 * pages. A page loads its local HTML file only when the file exists and the book's buy state
 * allows the page's content ancestor; otherwise it shows a short placeholder message.
 */
package com.up366.mobile.ui.flipbook.ldxfb.exercise.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.logic.account.buystate.BuyStateUtil;
import com.up366.mobile.logic.flipbook.ldxbook.LDXFileHelper;
import com.up366.mobile.ui.flipbook.ldxfb.chapter.LDXChapterActivity;
import com.up366.mobile.ui.flipbook.ldxfb.chapter.TreeBookChapter;
import com.up366.mobile.ui.flipbook.ldxfb.exercise.webview.LDXJSInterface;
import com.up366.mobile.ui.flipbook.ldxfb.exercise.webview.LDXWebView;

import java.util.Arrays;
import java.util.List;

public class LDXPagerAdapter extends PagerAdapter {
	
    private Context context;
    private TreeBookChapter bookChapter;
	private String bookId;
	private ILDXJsCallActivity callActivity;

	private List<TreeBookChapter.Page> pages;
    /**
     * Views by position, so destroyItem can remove the exact view it added.
     */
    private SparseArray<Object> map = new SparseArray<Object>();
    /**
     * Returned as the same instance to the activity through getMapJs, so entries added or deleted
     * here are seen there.
     */
    private SparseArray<ILDXActivityCallJs> mapJs = new SparseArray<ILDXActivityCallJs>();

    public LDXPagerAdapter(Object context, ILDXJsCallActivity callActivity) {
    	this.context = (Context) context;
    	this.callActivity = callActivity;
		LayoutInflater.from(this.context);
    	bookChapter = LDXChapterActivity.bookChapter;
		bookId = bookChapter.getBook().getBookId();
		pages = bookChapter.getPages();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity comparison is enough.
        return view == object;
    }

    @Override
    public int getCount() {
        return pages.size();
    }
    
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) map.get(position));
		map.delete(position);
		mapJs.delete(position);
	}
	
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LDXWebView webView = new LDXWebView(context);
		initWebView(webView, position);
		
		container.addView(webView);
		map.append(position, webView);

		return webView;
	}

    @SuppressLint("SetJavaScriptEnabled")
	private void initWebView(LDXWebView webView, int position) {
		TreeBookChapter.Page page = pages.get(position);
		LDXJSInterface jsInterface = new LDXJSInterface(bookId, page, webView, callActivity);
		webView.addJavascriptInterface(jsInterface, "jsObj");
		// Registered before any content loads, so the activity gets a handle even for placeholder
		// pages.
		mapJs.append(position, jsInterface.getCallJs());
		String pageHtml = LDXFileHelper.getPageHtmlPath(page);
		if(!FileHelper.isFileExists(pageHtml)){
			char[] chars = pageHtml.toCharArray();
			char[] cc = new char[chars.length * 2];
			Arrays.fill(cc, ' ');
			for(int j = 0; j < chars.length; ++j){
				cc[j * 2] = chars[j];
			}
			String s = "<h1 color='0x8888ff'>文件 \"" + String.valueOf(cc) + "\" 不见了</h1>";
			String html = "<center><h1 style='color:#8888ff;'>本章内容还未下载</h1></center>";
			// Placeholder saying the chapter content is not downloaded yet; the random base URL
			// string differs on each load.
			webView.loadDataWithBaseURL("" + Math.random(), html, "text/html", "UTF-8", null);
			return;
		}
		// The buy check uses the page's nearest content ancestor, which is null when no ancestor
		// has isContent true.
		if(!BuyStateUtil.hasBuy(bookChapter.getBook(), page.getContentPPage())){
			String html = "<center><h1 style='color:#8888ff;'>本章为收费章节</h1></center>";
			webView.loadDataWithBaseURL("" + Math.random(), html, "text/html", "UTF-8", null);
			return;
		}
		String fileUrl = "file:///" + pageHtml;
		webView.setBackgroundColor(0xfff0f0f0);
		webView.loadUrl(fileUrl);
	}
    
    public SparseArray<ILDXActivityCallJs> getMapJs() {
		return mapJs;
	}
    
    class ItemViewHolder {
    	/**
    	 * Filled by xUtils injection from the view passed to the constructor.
    	 */
    	@ViewInject(R.id.webview) LDXWebView webView;
    	public ItemViewHolder(View view){
    		ViewUtils.inject(this, view);
    	}
    }
}
