/*
 * Builds one ViewPager page per SpeechBook page, where each page is an inflated layout whose
 * holder creates a SpeechWebView. initWebView links a WebViewJSCallBack and a SpeechJSInterface to
 * that web view, stores all three by position in sparse arrays, and then loads the local HTML file
 * or a placeholder. A page whose chapter file is missing is queued under its chapter id, and when
 * a matching DownloadEvent arrives it is set up again. destroyItem and cleanUp drop the
 * per-position state and unregister each JS interface from the event bus. The book and page list
 * are read from SpeechChapterActivity's static fields at construction, so those must be set first.
 */
package com.up366.mobile.ui.flipbook.speech.pages.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.mobile.common.event_bus.SpeechPagerAdapterNotify;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.logic.account.buystate.BuyStateUtil;
import com.up366.mobile.logic.flipbook.speech.SpeechFileHelper;
import com.up366.mobile.logic.flipbook.speech.xmldata.SpeechBook;
import com.up366.mobile.ui.flipbook.speech.chapter.SpeechChapterActivity;
import com.up366.mobile.ui.flipbook.speech.pages.SpeechActivity;
import com.up366.mobile.ui.flipbook.speech.pages.callback.ISpeechActivityCallBack;
import com.up366.mobile.ui.flipbook.speech.pages.callback.IWebViewJSCallBack;
import com.up366.mobile.ui.flipbook.speech.pages.webview.SpeechJSInterface;
import com.up366.mobile.ui.flipbook.speech.pages.webview.SpeechWebView;
import com.up366.mobile.ui.flipbook.speech.pages.webview.WebViewJSCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechPagerAdapter extends PagerAdapter {
    private Context context;
    private SpeechBook book;
    private LayoutInflater inflater;
    private List<SpeechBook.Page> pages;
    /**
     * Maps each position to the root view added to the container; destroyItem removes that view,
     * and the download handler checks this map to see whether a page is still live.
     */
    private SparseArray<Object> map = new SparseArray<Object>();
    private SparseArray<SpeechWebView> mapWebView = new SparseArray<SpeechWebView>();
    /**
     * Maps a chapter id to the pages that are showing the "not downloaded" placeholder and are
     * waiting for that chapter's download.
     */
    private Map<String, List<WaitDownloadParams>> mapWebViewWaitForDownload = new HashMap<String, List<WaitDownloadParams>>();
    private SparseArray<IWebViewJSCallBack> jsCallBackMap = new SparseArray<IWebViewJSCallBack>();

    private SparseArray<SpeechJSInterface> mapJS = new SparseArray<SpeechJSInterface>();

    /**
     * Each new SpeechJSInterface is told whether its position equals this value; initCallBack
     * updates it.
     */
    private int currentPosition = 0;

    private ISpeechActivityCallBack callBack;

    /**
     * @param context  页面上下文
     * @param callBack 页面回调
     */
    public SpeechPagerAdapter(Object context, ISpeechActivityCallBack callBack) {
        // The argument must be a Context at runtime, or this cast throws ClassCastException.
        this.context = (Context) context;
        inflater = LayoutInflater.from(this.context);
        // These static references are read once, so getCount reflects pages.size() of this list.
        this.pages = SpeechChapterActivity.pages;
        this.book = SpeechChapterActivity.book;
        this.callBack = callBack;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This removes the view stored for the position rather than the given object. They are
        // the same object because instantiateItem returns the stored view.
        container.removeView((View) (map.get(position)));
        clearPosition(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SpeechBook.Page page = pages.get(position);
        View view = getPageView(position, page);
        container.addView(view);
        map.append(position, view);
        // getPageView has just put this position's interface into mapJS, so the interface
        // registered here is the new one; clearPosition unregisters it.
        EventBusUtils.register(mapJS.get(position));
        return view;
    }

    public View getPageView(int position, SpeechBook.Page page) {
        // The view is inflated with no parent because instantiateItem adds it to the container
        // itself.
        View itemView = inflater.inflate(R.layout.speech_detail_pager_item, null);
        ViewPagerHolder holder = new ViewPagerHolder(itemView);
        initWebView(book, page, holder.webView, holder, position);
        return itemView;
    }

    /**
     * 初始化Web
     */
    private void initWebView(SpeechBook book, SpeechBook.Page page, SpeechWebView webView, ViewPagerHolder holder, int position) {
        // The callback and the interface refer to each other, so the interface is attached through
        // setJsInterface only after both exist.
        IWebViewJSCallBack jsCallBack = new WebViewJSCallBack(this, callBack, webView, holder, page, position);
        SpeechJSInterface jsInterface = new SpeechJSInterface(book.bookId, page, jsCallBack, currentPosition == position, position);
        jsCallBack.setJsInterface(jsInterface);
        webView.addJavascriptInterface(jsInterface, "jsObj");
        webView.setCallBack(jsCallBack);
        // put overwrites any earlier entries, which matters when a page is set up again after its
        // download finishes.
        mapWebView.put(position, webView);
        jsCallBackMap.put(position, jsCallBack);
        mapJS.put(position, jsInterface);
        // Also runs on every reload after a download, not only on first creation.
        callBack.onPageCreate();
        String pageHtml;
        // Chapter pages and pages without a parent id are read from the welcome folder, and all
        // other pages from their chapter's folder keyed by pId.
        if (page.isChapter || StringUtils.isEmptyOrNull(page.pId)) {
            pageHtml = SpeechFileHelper.getFileFromWelcome(book.bookId, page.file);
        } else {
            pageHtml = SpeechFileHelper.getFileFromChapter(book.bookId, page.pId, page.file);
        }
        if (!FileHelper.isFileExists(pageHtml)) {
            //文件不存在
            //显示错误提示
            //保存该WebView
            //等待下载完再刷新
            char[] cs = pageHtml.toCharArray();
            char[] fs = new char[cs.length * 2];
            Arrays.fill(fs, ' ');
            for (int i = 0; i < cs.length; i++) {
                fs[i * 2] = cs[i];
            }
            String content = "<h1 color='0x8888ff'>文件 " + "\"" + String.valueOf(fs) + "\"" + " 不见了</h1>";
            String content2 = "<center><h1 style='color:#8888ff;'>本章内容还未下载</h1></center>";
            // The placeholder is loaded with a random number string as its base URL.
            webView.loadDataWithBaseURL("" + Math.random(), content2, "text/html", "UTF-8", null);
            // Only pages inside a chapter are queued; chapter or welcome pages with a missing file
            // keep the placeholder until they are built again.
            if (!page.isChapter && !StringUtils.isEmptyOrNull(page.pId)) {
                String chapterId = page.pId;
                List<WaitDownloadParams> list = mapWebViewWaitForDownload.get(chapterId);
                if (list == null) {
                    list = new ArrayList<WaitDownloadParams>();
                    mapWebViewWaitForDownload.put(chapterId, list);
                }
                // Several pages of one chapter can wait in the same list, and all of them are
                // reloaded by one download event.
                list.add(new WaitDownloadParams(book, page, webView, holder, position));
                EventBusUtils.post(new SpeechPagerAdapterNotify(chapterId, 0));
            }
        } else {
            // The file exists, but when chapterInfo is present and BuyStateUtil reports that the
            // chapter is not bought, a paid-chapter notice is shown in place of the file.
            if (!page.isChapter && !StringUtils.isEmptyOrNull(page.pId) && !BuyStateUtil.hasBuy(book.bookInfo, page.chapterInfo) && page.chapterInfo != null) {
                String content2 = "<center><h1 style='color:#8888ff;'>本章为收费章节</h1></center>";
                webView.loadDataWithBaseURL("" + Math.random(), content2, "text/html", "UTF-8", null);
            } else {
                webView.loadUrl("file:///" + pageHtml);
            }
        }
        // Opaque light grey; SpeechWebView switches it to white when a load error is reported.
        webView.setBackgroundColor(0xfff0f0f0);
    }

    public IWebViewJSCallBack getJsCallBack(int position) {
        return jsCallBackMap.get(position);
    }


    /**
     * currentPosition is set before the lookup, so it still changes for pages built later even
     * when no interface exists at i and the resulting exception is logged.
     */
    public void initCallBack(int i) {
        try {
            this.currentPosition = i;
            SpeechJSInterface jsInterface = mapJS.get(i);
            jsInterface.initCallBack();
        } catch (Exception e) {
            Logger.warn("initCallBack(int position):" + i, e);
        }
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    /**
     * The interface is unregistered before its entry is deleted, because after the delete
     * mapJS.get would return null.
     */
    private void clearPosition(int position) {
        map.delete(position);
        mapWebView.delete(position);
        jsCallBackMap.delete(position);
        EventBusUtils.unregister(mapJS.get(position));
        mapJS.delete(position);
    }

    /**
     * 清除之前缓存的页面
     */
    public void cleanUp() {
        // clearPosition removes key 0 from map on each pass, so the loop ends once map is empty;
        // views are not removed from any container here.
        while (map.size() > 0) {
            int index = map.keyAt(0);
            clearPosition(index);
        }
    }

    /**
     * Acts only while SpeechActivity.isAlive is true and the event's download type and state equal
     * 6 and 4.
     */
    public void onEventMainThread(DownloadEvent e) {
        if (SpeechActivity.isAlive
                && e.getDownloadInfo().getDowntype() == 6
                && e.getDownloadInfo().getState() == 4) {
            // The download key is matched against the chapter ids used as keys above; removing the
            // list means each list is handled once, and pages still missing their file are queued
            // again by initWebView.
            List<WaitDownloadParams> list = mapWebViewWaitForDownload.remove(e.getDownloadInfo().getKey());
            if (list != null) {
                for (WaitDownloadParams p : list) {
                    Object obj = map.get(p.position);
                    // Positions that were destroyed after being queued are no longer in map and
                    // are skipped.
                    if (obj != null) {
                        // initWebView replaces mapJS's entry, so the old interface is unregistered
                        // first and the new one is registered afterwards.
                        EventBusUtils.unregister(mapJS.get(p.position));
                        initWebView(p.book, p.page, p.webView, p.holder, p.position);
                        EventBusUtils.register(mapJS.get(p.position));
                    }
                }
            }
        }
    }

    /**
     * Holds the arguments that the download handler needs to call initWebView again for a waiting
     * page.
     */
    class WaitDownloadParams {
        SpeechBook book;
        SpeechBook.Page page;
        SpeechWebView webView;
        ViewPagerHolder holder;
        int position;

        public WaitDownloadParams(SpeechBook book, SpeechBook.Page page, SpeechWebView webView, ViewPagerHolder holder, int position) {
            this.book = book;
            this.page = page;
            this.webView = webView;
            this.holder = holder;
            this.position = position;
        }
    }

    public static class ViewPagerHolder {
        @ViewInject(R.id.sdpi_second_page)
        public FrameLayout second;

        @ViewInject(R.id.sdpi_web_view)
        public FrameLayout webviewLayout;

        @ViewInject(R.id.sdpi_play_btn)
        public ImageView playBtn;

        @ViewInject(R.id.sdpi_video_poster)
        public ImageView poster;

        @ViewInject(R.id.sdpi_surface_video_content)
        public View videoContent;

        @ViewInject(R.id.sdpi_surface_video)
        public SurfaceView videoView;

        public SpeechWebView webView;

        /**
         * Binds the annotated fields through xUtils, then creates the web view with the
         * application context and makes it the only child of webviewLayout, filling it in both
         * directions.
         */
        public ViewPagerHolder(View view) {
            ViewUtils.inject(this, view);
            webView = new SpeechWebView(Up366Application.getGlobalContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);
            webviewLayout.removeAllViews();
            webviewLayout.addView(webView);
        }
    }
}
