/*
 * Loads the chapter tree asynchronously, then pages through its CatalogPages with a ViewPager. The
 * pager's adapter builds a PageCallBack for each position and keeps the live ones in the pages
 * array. currentPage records which page was last entered. enterPage pauses the previous page's
 * script and enters the new one, posting the call until later when that page has not been built
 * yet. Activity lifecycle events go to the current page's script, and every live page is stopped
 * on destroy. Each PageCallBack loads its HTML into its own web view, can swap in a sub page and
 * back, and creates its video helper on first use.
 */
package com.up366.mobile.flipbook.speech.pages;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.flipbook.logic.gjsbook.GJSFileHelper;
import com.up366.logic.flipbook.logic.gjsbook.TreeBookChapter;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;
import com.up366.mobile.R;
import com.up366.mobile.book.studyviews.view.video.AnswerVideoView;
import com.up366.mobile.common.ui.baseui.BaseActivity;
import com.up366.mobile.flipbook.gjsbook.BookData;
import com.up366.mobile.flipbook.gjsbook.exercise.QuestionBookChapterHelper;
import com.up366.mobile.flipbook.gjsbook.exercise.recorder.SpeechRecordHelper;
import com.up366.mobile.flipbook.gjsbook.exercise.video.VideoHelperNew;
import com.up366.mobile.flipbook.gjsbook.exercise.viewpager.IAnswerActivityCallJs;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerWebView;
import com.up366.mobile.flipbook.speech.pages.webview.SpeechJSInterface;
import com.up366.mobile.ui.flipbook.speech.pages.callback.IWebViewJSCallBack;

/**
 * A speech book's pages ("bookData": the book, chapter and page to open), one web page each, on
 * which the learner listens, reads aloud and is scored, or dubs a video. Each page's script talks
 * to its page through SpeechJSInterface, which calls the page back here (IWebViewJSCallBack): its
 * scripts, page turns, a sub page loaded in its place, and its video.
 */
@ContentView(R.layout.speech_answer_activity)
public class SpeechAnswerActivity extends BaseActivity {
    @ViewInject(R.id.speech_title_text)
    private TextView titleText;
    @ViewInject(R.id.speech_back_to_page)
    private View backToPageBtn;
    @ViewInject(R.id.speech_pager)
    private ViewPager pager;

    private BookData bookData;
    /**
     * Null until the chapter tree loads. The adapter reads its page list, so the adapter is set
     * only after loading.
     */
    private TreeBookChapter bookChapter;
    /**
     * A single recorder is shared by every page's script interface.
     */
    private SpeechRecordHelper speechRecordHelper;
    /**
     * Keyed by pager position. It holds only pages the adapter has instantiated and not yet
     * destroyed.
     */
    private final SparseArray<PageCallBack> pages = new SparseArray<PageCallBack>();
    /**
     * Set to -1 before any page is entered, so looking up the current page returns null and
     * nothing is paused or resumed.
     */
    private int currentPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        bookData = (BookData) getIntent().getSerializableExtra("bookData");
        titleText.setText(bookData.bookName);
        speechRecordHelper = new SpeechRecordHelper(this);
        // Registered before the adapter exists, so the selection caused by opening the first page
        // also goes through enterPage.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                enterPage(position);
            }
        });
        showProgressDialog();
        new QuestionBookChapterHelper().loadTreeBookChapter(bookData, new CommonCallBack<TreeBookChapter>() {
            @Override
            public void onResult(int code, TreeBookChapter result) {
                dismissProgressDialog();
                // A failed load or a null tree shows a message and closes the screen, since there
                // is nothing to page through.
                if (code != 0 || result == null) {
                    showToastMessage("未找到要打开的页面");
                    finish();
                    return;
                }
                bookChapter = result;
                pager.setAdapter(new SpeechPagerAdapter());
                // Opening a page other than the current item fires onPageSelected, which enters
                // it. When openPage is 0 the pager is already there, so no event fires and
                // currentPage stays -1.
                pager.setCurrentItem(bookData.openPage, false);
                // This covers the case where no page-change event entered the page, so it is
                // entered directly.
                if (currentPage != bookData.openPage) {
                    enterPage(bookData.openPage);
                }
            }
        });
    }

    private void enterPage(final int position) {
        PageCallBack last = pages.get(currentPage);
        // Selecting the page that is already current does not pause it.
        if (last != null && currentPage != position) {
            last.callJs().onPause();
        }
        currentPage = position;
        PageCallBack current = pages.get(position);
        // The back button reflects the entered page's own sub-page state, which showBackToPageBtn
        // records even while that page is off screen.
        backToPageBtn.setVisibility(current != null && current.subPageShown ? View.VISIBLE : View.GONE);
        if (current != null) {
            current.callJs().onEnterPage();
        } else {
            // The page is not built yet, so entering waits until after the adapter has had a
            // chance to create it. The check on currentPage skips the call if the user has moved
            // on.
            pager.post(new Runnable() {
                @Override
                public void run() {
                    PageCallBack page = pages.get(position);
                    if (page != null && currentPage == position) {
                        page.callJs().onEnterPage();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageCallBack current = pages.get(currentPage);
        if (current != null) {
            current.callJs().onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageCallBack current = pages.get(currentPage);
        if (current != null) {
            current.callJs().onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Every page still alive is stopped, not just the current one.
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).callJs().onStop();
        }
        super.onDestroy();
    }

    @OnClick({R.id.speech_title_back, R.id.speech_back_to_page})
    public void onClick(View v) {
        // Reloads the current page's main HTML in place of its sub page.
        if (v.getId() == R.id.speech_back_to_page) {
            PageCallBack current = pages.get(currentPage);
            if (current != null) {
                current.backToPage();
            }
        } else {
            finish();
        }
    }

    private class SpeechPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return bookChapter.getPages().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(SpeechAnswerActivity.this).inflate(R.layout.is_answer_detail_pager_item, container, false);
            PageCallBack page = new PageCallBack(view, bookChapter.getPages().get(position), position);
            // A position instantiated again replaces its old entry with a fresh PageCallBack,
            // which reloads the page.
            pages.put(position, page);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's script is stopped before the page is forgotten, so no destroyed page
            // stays in the pages array.
            PageCallBack page = pages.get(position);
            if (page != null) {
                page.callJs().onStop();
                pages.remove(position);
            }
            container.removeView((View) object);
        }
    }

    /**
     * One page: its web view, its script's interface and its video.
     */
    private class PageCallBack implements IWebViewJSCallBack {
        private final AnswerWebView webView;
        private final AnswerVideoView videoView;
        private final SpeechJSInterface jsInterface;
        /**
         * The page's own URL, which backToPage returns to after a sub page.
         */
        private final String pageUrl;
        private final int position;
        /**
         * Created on first use by any video call, so pages without video never build a helper.
         */
        private VideoHelperNew video;
        /**
         * Remembered so that enterPage can show the back button again when this page becomes
         * current.
         */
        private boolean subPageShown;

        PageCallBack(View view, CatalogPage page, int position) {
            this.position = position;
            webView = new AnswerWebView(SpeechAnswerActivity.this);
            ((FrameLayout) view.findViewById(R.id.isadpi_web_view)).addView(webView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoView = (AnswerVideoView) view.findViewById(R.id.isadpi_new_video_content);
            // Each page gets its own interface, carrying its catalog page, this callback, the
            // shared recorder and its position.
            jsInterface = new SpeechJSInterface(bookData.bookId, page, this, false, position, speechRecordHelper);
            webView.addJavascriptInterface(jsInterface, "jsObj");
            String html = GJSFileHelper.getPageHtmlPath(page);
            // A page whose HTML file is missing loads the bundled error page instead.
            pageUrl = FileHelper.isFileExists(html) ? "file:///" + html : "file:///android_asset/error_no_down.html";
            webView.loadUrlInQueue(pageUrl, position);
        }

        IAnswerActivityCallJs callJs() {
            return jsInterface.getCallJs();
        }

        private VideoHelperNew video() {
            if (video == null) {
                video = new VideoHelperNew(videoView, webView, null, null, bookData.bookId);
            }
            return video;
        }

        @Override
        public void initCallBack() {
            // A page starting up shows its main content, so the back button is hidden.
            showBackToPageBtn(false);
        }

        @Override
        public void setJsInterface(com.up366.mobile.ui.flipbook.speech.pages.webview.SpeechJSInterface inter) {
            // The pages of this book talk through their own SpeechJSInterface, given at creation.
        }

        @Override
        public void showBackToPageBtn(boolean showFlag) {
            subPageShown = showFlag;
            // Only the current page changes the visible button. Other pages just store the flag
            // for enterPage.
            if (position == currentPage) {
                backToPageBtn.setVisibility(showFlag ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void showSetBtn(boolean showFlag) {
        }

        @Override
        public void callJSMethod(String method) {
            webView.callJSMethod(method);
        }

        @Override
        public void gotoLastPage() {
            // Does nothing on the first page.
            if (pager.getCurrentItem() > 0) {
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        }

        @Override
        public void gotoNextPage() {
            // Does nothing on the last page, by the adapter's count.
            if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        }

        @Override
        public void backToPage() {
            // Clears the flag first, so the button hides at once while the page reloads.
            showBackToPageBtn(false);
            webView.loadUrlInQueue(pageUrl, position);
        }

        @Override
        public void setSlidePostion(String id, int left, int top, int right, int bottom) {
        }

        /**
         * A sub page of this page (a dubbing or a record) shown in its place; back returns.
         */
        @Override
        public void loadNewPage(String url, String mode, int start) {
            showBackToPageBtn(true);
            // The url arrives as a file path and is loaded through the same queue as the page,
            // tagged with its position.
            webView.loadUrlInQueue("file:///" + url, position);
        }

        @Override
        public void setVideoMute(String videoId, boolean state) {
            video().setVideoMute(videoId, state);
        }

        @Override
        public void setVideoPosition() {
            webView.refreshVideoPosition();
        }

        @Override
        public void setVideoPosition(int height) {
            webView.refreshVideoPosition();
        }

        @Override
        public String getVideoImage(String videoId) {
            return video().getVideoImage(videoId);
        }

        @Override
        public void setVideoPlayImage(String videoId, boolean state) {
            // The play image and the poster both map to the helper's control visibility.
            video().setVideoControlVisible(state);
        }

        @Override
        public void hideVideoPlayImage() {
            video().setVideoControlVisible(false);
        }

        @Override
        public void setPosterImgShow(String videoId, boolean state) {
            video().setVideoControlVisible(state);
        }

        @Override
        public void hidePosterImg() {
            video().setVideoControlVisible(false);
        }

        @Override
        public void isShowVideo(boolean state) {
            video().setVisiable(state);
        }

        @Override
        public void initVedioViewInPage(String videoId, int left, int top, int width, int height, String poster, String src) {
            // The helper is given its id, source, poster, bounds and visibility before initVideo,
            // so the video starts from those settings.
            VideoHelperNew helper = video();
            helper.setVideoId(videoId);
            helper.setVideoSrc(null, src);
            helper.setVideoPost(poster);
            helper.setPosition(left, top, width, height);
            helper.setVisiable(true);
            helper.initVideo();
        }

        @Override
        public void setVideoLock(boolean state) {
            // Locking is the inverse of enabling: a locked video has its controls disabled.
            video().setVideoControlEnable(!state);
        }
    }
}
