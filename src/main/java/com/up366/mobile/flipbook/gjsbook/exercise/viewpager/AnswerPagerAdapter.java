/*
 * Feeds a ViewPager with exercise pages, each a recycled view whose AnswerWebView shows one
 * CatalogPage. instantiateItem calls getPageView, which reuses a view parked by destroyItem or
 * inflates a new one. initWebView then binds a fresh AnswerJSInterface, records its call handle in
 * mapJs by position, and queues the URL the page should show. destroyItem queues about:blank and
 * unbinds the bridge before parking the view, so the view is blanked before it is reused.
 */
package com.up366.mobile.flipbook.gjsbook.exercise.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.common.log.Logger;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.flipbook.db.ChapterInfo;
import com.up366.logic.flipbook.logic.gjsbook.GJSFileHelper;
import com.up366.logic.flipbook.logic.gjsbook.TreeBookChapter;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.logic.mine.logic.account.buystate.BuyStateUtil;
import com.up366.mobile.R;
import com.up366.mobile.flipbook.gjsbook.BookData;
import com.up366.mobile.book.studyviews.view.video.AnswerVideoView;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerJSInterface;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerWebView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AnswerPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater lf;
    private IAnswerJsCallActivity callActivity;
    private TreeBookChapter bookChapter;
    private BookData bookData;

    private List<CatalogPage> pages;

    /**
     * Holds the inflated page's views. The web view is built in code and fills webviewLayout,
     * replacing whatever the layout put there. clearCache(true) also deletes the WebView disk
     * cache, and it runs only when a page is newly inflated, not when a view is reused.
     */
    public static class ViewPagerHolder {
        @ViewInject(R.id.isadpi_web_view)
        public FrameLayout webviewLayout;
        @ViewInject(R.id.isadpi_surface_video_content)
        public View videoContent;
        @ViewInject(R.id.isadpi_new_video_content)
        public AnswerVideoView videoNew;

        public AnswerWebView webView;

        public ViewPagerHolder(View view) {
            ViewUtils.inject(this, view);
            webView = new AnswerWebView(view.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);
            webviewLayout.removeAllViews();
            webviewLayout.addView(webView);

            webView.clearCache(true);
            webView.clearHistory();
        }
    }

    /**
     * Maps each position to the JS-call handle of the bridge most recently bound for that page.
     * SparseArray.append replaces an existing key, so revisiting a position overwrites its entry.
     * destroyItem does not remove entries.
     */
    private SparseArray<IAnswerActivityCallJs> mapJs = new SparseArray<>();

    /**
     * Builds an adapter with one page holding a new ChapterInfo, so getCount is 1. callActivity,
     * bookChapter and bookData stay null.
     */
    public AnswerPagerAdapter(Object object) {
        this.context = (Context) object;
        lf = LayoutInflater.from(context);
        pages = new ArrayList<CatalogPage>();
        CatalogPage page = new CatalogPage();
        page.obj = new ChapterInfo();
        pages.add(page);
    }

    /**
     * Takes its pages from bookChapter.getPages(), and the positions used by initWebView index
     * into that list.
     */
    public AnswerPagerAdapter(Object object, TreeBookChapter bookChapter, IAnswerJsCallActivity callActivity, BookData bookData) {
        this.context = (Context) object;
        this.lf = LayoutInflater.from(context);
        this.callActivity = callActivity;
        LayoutInflater.from(context);
        this.bookChapter = bookChapter;
        pages = bookChapter.getPages();
        this.bookData = bookData;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * Blanks the page through the shared load queue, drops its bridge and parks the view in queue
     * for getPageView to reuse. The holder tag set in getPageView is what makes the cast valid.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        ViewPagerHolder holder = (ViewPagerHolder) ((View) object).getTag();
        AnswerWebView webView = holder.webView;
        webView.loadUrlInQueue("about:blank", position);
        webView.removeJavascriptInterface("jsObj");
        queue.add((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getPageView(position);
        container.addView(view);
        return view;
    }

    /**
     * Holds views released by destroyItem, reused first in, first out. It stays empty until the
     * pager destroys its first page, so the first pages are all freshly inflated.
     */
    private LinkedList<View> queue = new LinkedList<>();

    public View getPageView(int position) {
        View view;
        ViewPagerHolder holder;
        if (queue.isEmpty()) {
            view = lf.inflate(R.layout.is_answer_detail_pager_item, null);
            holder = new ViewPagerHolder(view);
            view.setTag(holder);
        } else {
            view = queue.poll();
            holder = (ViewPagerHolder) view.getTag();
        }
        initWebView(holder, position);
        return view;
    }

    /**
     * Chooses what the page shows. A page with no id, or one outside bookData.pageStart..pageEnd
     * inclusive, gets about:blank. A missing html file or an unbought book gets an error asset.
     * Anything else gets the local file. For example, with pageStart 2 and pageEnd 5, position 6
     * gets about:blank and no html path is set on the bridge.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(ViewPagerHolder holder, int position) {
        CatalogPage page = pages.get(position);

        AnswerWebView webView = holder.webView;
        AnswerJSInterface jsInterface = new AnswerJSInterface(page, webView, callActivity, holder.videoContent, holder.videoNew, context);
        // The bridge is registered before any load is queued, so it is in place when the page
        // loads. The name jsObj matches the one removed in destroyItem and AnswerWebView.
        webView.addJavascriptInterface(jsInterface, "jsObj");
        mapJs.append(position, jsInterface.getCallJs());

        if (StringUtil.isEmptyOrNull(page.obj.getId())) {
            webView.loadUrlInQueue("about:blank", position);
        } else {
            if (position < bookData.pageStart || position > bookData.pageEnd) {
                webView.loadUrlInQueue("about:blank", position);
                return;
            }

            String html = GJSFileHelper.getPageHtmlPath(page);
            jsInterface.setHtmlPath(html);

            Logger.debug("speech - page path : " + html);
            // A missing file leads to the re-download page only when the content parent page
            // exists and its down state is 4; otherwise the not-downloaded page is shown.
            if (!FileHelper.isFileExists(html)) {
                if ((page.getContentPPage() == null)
                        || page.getContentPPage().obj.getDownState() != 4) {
                    webView.loadUrlInQueue("file:///android_asset/error_no_down.html", position);
                } else {
                    webView.loadUrlInQueue("file:///android_asset/error_need_redown.html", position);
                }
                Logger.info("文件不存在：" + html);
            } else if (!BuyStateUtil.hasBuy(bookChapter.getBook(), page.getContentPPage().obj)) {
                webView.loadUrlInQueue("file:///android_asset/error_no_buy.html", position);
            } else {
                String fileUrl = "file:///" + html;
                // Light grey background for real content; AnswerWebView.onReceivedError switches
                // it to white.
                webView.setBackgroundColor(0xFFF0F0F0);
                webView.loadUrlInQueue(fileUrl, position);
            }
        }
    }

    /**
     * Returns the live map rather than a copy, so callers see positions added later.
     */
    public SparseArray<IAnswerActivityCallJs> getMapJs() {
        return mapJs;
    }
}
