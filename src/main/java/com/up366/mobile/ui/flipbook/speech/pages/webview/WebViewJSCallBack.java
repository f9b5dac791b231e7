/*
 * Connects one pager page's web view to a native video overlay and to the hosting activity. The
 * constructor takes the holder's views and the video manager. initCallBack registers this page and
 * keeps polling until the page has loaded, then calls onEnterPage() in JS. JS calls back to place
 * the video container, follow scrolling, switch the poster and play button, and record slide
 * rectangles. Video-manager events go back to JS as onVideoStateChange. loadNewPage and backToPage
 * use a static stack to show a nested page in the holder's second layer and later remove it.
 */
package com.up366.mobile.ui.flipbook.speech.pages.webview;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.AnimUtils;
import com.up366.mobile.logic.flipbook.speech.video.ISpeechMulitVideoMgr;
import com.up366.mobile.logic.flipbook.speech.video.VideoUtil;
import com.up366.mobile.logic.flipbook.speech.xmldata.SpeechBook;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.flipbook.speech.chapter.SpeechChapterActivity;
import com.up366.mobile.ui.flipbook.speech.pages.callback.ISpeechActivityCallBack;
import com.up366.mobile.ui.flipbook.speech.pages.callback.IWebViewJSCallBack;
import com.up366.mobile.ui.flipbook.speech.pages.viewpager.SpeechPagerAdapter;
import com.up366.mobile.ui.flipbook.speech.pages.viewpager.SpeechViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * video 层级:
 * <p>
 * 1. webView
 * <p>
 * 2. FrameLayout(videoContent)
 * <p>
 * 3. videoView(surface)
 * <p>
 * 4. 封面底图(poster)
 * <p>
 * 5. 播放按钮(playBtn)
 * <p>
 * surface做为video的容器 ;封面显示videoview的封面底图;;playBtn是能点选图片
 */
public class WebViewJSCallBack implements IWebViewJSCallBack {

    /**
     * The container whose margins and size are set by initVedioViewInPage; it holds the surface,
     * poster and play button.
     */
    private View videoContent;
    private SurfaceView surfaceView;
    private ImageView posterImgView;
    private ImageView playBtn;
    /**
     * The poster and play-button states last requested by JS; onMediaStateResult reapplies them
     * whenever the state it reports is not 1.
     */
    private boolean showPlayImgFlag;
    private boolean showPostImgFlag;
    private String videoPlayerId;
    private String videoPath;
    /**
     * The size is kept so backToPage can restore the surface after loadNewPage shrinks it to 0x0.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * This is in page coordinates; setVideoPosition subtracts the scroll offset from it.
     */
    private int top = 0; // 视频所在位置的top值
    private int lastTop = 0; // 当页面滚动时 传过来的lastTop值

    /**
     * The pager index; in this code it is only used in log messages.
     */
    private int position;

    private SpeechWebView webView;
    private SpeechPagerAdapter pagerAdapter;
    private SpeechPagerAdapter.ViewPagerHolder holder;
    private SpeechJSInterface jsInterface;

    /**
     * Makes sure onEnterPage() is sent at most once for each initCallBack, which resets it.
     */
    private boolean hasCall = false;
    private ISpeechActivityCallBack callBack;
    private SpeechBook.Page page;

    public WebViewJSCallBack(SpeechPagerAdapter pagerAdapter, ISpeechActivityCallBack callBack, SpeechWebView webView,
                             SpeechPagerAdapter.ViewPagerHolder holder, SpeechBook.Page page, int position) {

        this.pagerAdapter = pagerAdapter;
        this.page = page;

        this.holder = holder;
        this.callBack = callBack;
        this.webView = webView;

        videoContent = holder.videoContent;
        surfaceView = holder.videoView;
        posterImgView = holder.poster;
        playBtn = holder.playBtn;

        this.position = position;

        // Both the surface and the play button use one listener, which switches on the view id.
        videoMgr = ContextMgr.getService(ISpeechMulitVideoMgr.class);

        playBtn.setOnClickListener(viewClickLitener);
        surfaceView.setOnClickListener(viewClickLitener);
    }

    /**
     * Maps slide id to rectangle; the same map object goes to the activity callback and to the web
     * view.
     */
    Map<String, SpeechViewPager.Rect> rectMap = new HashMap<>();

    @Override
    public void initCallBack() {
        // Any video still playing is stopped before the manager's callback is pointed at this
        // page, so later events update this page's views.
        videoMgr.stopVideo();
        videoMgr.setCallBack(videoCallBack);
        callBack.setSlideRectMap(rectMap);
        webView.setSlideRectMap(rectMap);
        hasCall = false;
        // Polling starts at tick 0, and each tick is about 100 ms.
        innerCallJS(0);
        Logger.info("WWWWW - position:" + position + " WebViewJSCallBack.initCallBack() - rectMap.size:"
                + rectMap.size());
    }

    /**
     * Checks every 100 ms whether the page has loaded. Once it has, or when n reaches 30 (about 3
     * seconds), onEnterPage() is called anyway. For example, if the page loads after 450 ms, tick
     * 4 or 5 sees it loaded and makes the call.
     */
    private void innerCallJS(final int n) {
        if (!hasCall) {
            if (n == 30) { // 3秒
                callJSMethod("onEnterPage()");
                hasCall = true;
            } else {
                if (webView.isPageHasLoaded()) {
                    callJSMethod("onEnterPage()");
                    hasCall = true;
                } else {
                    TaskUtils.postMainTaskDelay(new Task() {
                        @Override
                        public void run() throws Exception {
                            innerCallJS(n + 1);
                        }
                    }, 100);
                }
            }
        }
    }

    @Override
    public void callJSMethod(final String jsMethod) {
        if (TaskUtils.isMainThread()) {
            webView.loadUrl("javascript:" + jsMethod);
            Logger.debug("position:" + position + " callJSMethod : " + jsMethod + "; page:" + page.dispayName + " - "
                    + page.file);
        } else {
            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() throws Exception {
                    webView.loadUrl("javascript:" + jsMethod);
                    Logger.debug("position:" + position + " callJSMethod : " + jsMethod + "; page:" + page.dispayName
                            + " - " + page.file);
                }
            });
        }
    }

    @Override
    public void setSlidePostion(String slideId, int left, int top, int width, int height) {
        // Rect is an inner class of the view pager, so it is created through that instance. A
        // repeated slideId replaces the earlier rectangle.
        rectMap.put(slideId, callBack.getViewPager().new Rect(left, top, width, height));
        callBack.setSlideRectMap(rectMap);
        webView.setSlideRectMap(rectMap);
    }

    /**
     * When set, tapping the surface while the video is playing pauses it.
     */
    private boolean isLock = false;

    @Override
    public void setVideoLock(boolean isLock) {
        this.isLock = isLock;
    }

    @Override
    public void isShowVideo(final boolean showFlag) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                videoContent.setVisibility(showFlag ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void initVedioViewInPage(String videoPlayerId, int left, int top, int width, int height,
                                    final String poster, String videoPath) {
        this.videoPlayerId = videoPlayerId;
        this.videoPath = videoPath;
        this.showPostImgFlag = true; // 初始都显示封面
        this.showPlayImgFlag = true; // 初始都显示播放按钮
        videoWidth = width;
        videoHeight = height;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoContent.getLayoutParams();
        layoutParams.leftMargin = left;
        this.top = top;
        layoutParams.topMargin = top;
        layoutParams.width = width;
        layoutParams.height = height;

        SurfaceHolder holder = surfaceView.getHolder();
        // The listener passes the surface to the manager each time it is created or changed.
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(surfaceHolderListener);
        videoMgr.setMediaVideo(surfaceView, videoPath);
        // The poster view is changed on the main thread.
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                posterImgView.setVisibility(View.VISIBLE);
                BitmapMgr.display(posterImgView, poster);
            }
        });
    }

    @Override
    public void setVideoPosition(int scrollTop) {
        lastTop = scrollTop;
        int videoTop = top - scrollTop;
        if (videoContent.getTop() != videoTop) {
            videoContent.setTop(videoTop);
        }
        callBack.setSlideTopPosition(-scrollTop);
    }

    @Override
    public void setVideoPosition() {
        setVideoPosition(lastTop);
    }

    @Override
    public void setPosterImgShow(String videoPlayerId, boolean showFlag) {
        showPostImgFlag = showFlag;
        showPosterImg(showFlag);
    }

    /**
     * Nothing is posted if the view is already in the target state. INVISIBLE keeps the view's
     * layout slot, and the offset is reapplied afterwards.
     */
    private void showPosterImg(final boolean showFlag) {
        // 已是目标状态时不再切换
        if (showFlag && posterImgView.getVisibility() == View.VISIBLE
                || (!showFlag && posterImgView.getVisibility() != View.VISIBLE)) {
            return;
        }
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                posterImgView.setVisibility(showFlag ? View.VISIBLE : View.INVISIBLE);
                setVideoPosition();
            }
        });
    }

    @Override
    public String getVideoImage(String videoPlayerId) {
        Bitmap bm = VideoUtil.getVideoFrame(0L, videoPath);
        return VideoUtil.bitmapToBase64(bm);
    }

    @Override
    public void setVideoPlayImage(String videoPlayerId, boolean showFlag) {
        showPlayImgFlag = showFlag;
        setShowPlaybtn(showFlag);
    }

    @Override
    public void hideVideoPlayImage() {
        setShowPlaybtn(false);
    }

    /**
     * Follows the same early return and main-thread posting as showPosterImg.
     */
    private void setShowPlaybtn(final boolean showFlag) {
        // 已是目标状态时不再切换
        if (showFlag && playBtn.getVisibility() == View.VISIBLE || (!showFlag && playBtn.getVisibility() != View.VISIBLE)) {
            return;
        }
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                playBtn.setVisibility(showFlag ? View.VISIBLE : View.INVISIBLE);
                setVideoPosition();
            }
        });
    }

    @Override
    public void setVideoMute(String videoPlayerId, boolean muteFlag) {
        videoMgr.setVideoMute(muteFlag);
    }

    @Override
    public void showSetBtn(final boolean showFlag) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callBack.showSetBtn(showFlag);
            }
        });
    }

    @Override
    public void showBackToPageBtn(final boolean showFlag) {
        if (TaskUtils.isMainThread()) {
            callBack.showBackToPageBtn(showFlag);
        } else {
            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() throws Exception {
                    callBack.showBackToPageBtn(showFlag);
                }
            });
        }
    }

    @Override
    public void loadNewPage(String filePath, String pageInfo, int mode) {
        JSONObject jsonObj = JSON.parseObject(pageInfo);
        final SpeechBook.Page page = SpeechChapterActivity.book.new Page();
        page.pId = jsonObj.getString("unitId");
        page.id = jsonObj.getString("pageId");
        page.dispayName = jsonObj.getString("displayname");
        page.file = jsonObj.getString("file");
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callBack.setTitle(page.dispayName);
                View view = pagerAdapter.getPageView(pagerAdapter.getCurrentPosition(), page);
                final FrameLayout viewSec = holder.second;
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) holder.videoView.getLayoutParams();
                param.width = 0;
                param.height = 0;
                holder.videoView.requestLayout();
                viewSec.addView(view);
                viewSec.setVisibility(View.VISIBLE);
                AnimUtils.inFromRight(viewSec);
                // Clearing first leaves exactly this instance in the stack, so only one level of
                // nesting is remembered.
                stack.clear();
                stack.add(WebViewJSCallBack.this);
            }
        });
    }

    /**
     * Static, so it is shared by every instance: backToPage can reach the page that opened the
     * nested one through it.
     */
    private static List<WebViewJSCallBack> stack = new ArrayList<WebViewJSCallBack>();

    @Override
    public void backToPage() {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                WebViewJSCallBack jsCall = stack.remove(0);
                callBack.setTitle(jsCall.page.dispayName);
                final FrameLayout view = jsCall.holder.second;
                view.setVisibility(View.INVISIBLE);
                AnimUtils.outToRight(view);
                jsInterface.initCallBack();
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) jsCall.holder.videoView.getLayoutParams();
                // The size is restored from the original page's videoWidth and videoHeight, which
                // its initVedioViewInPage set.
                param.width = jsCall.videoWidth;
                param.height = jsCall.videoHeight;
                jsCall.holder.videoView.requestLayout();
                // The nested views are removed only after 800 ms, so the slide-out animation still
                // has content to move.
                TaskUtils.postMainTaskDelay(new Task() {
                    @Override
                    public void run() throws Exception {
                        view.removeAllViews();
                    }
                }, 800);
            }
        });
    }

    @Override
    public void setJsInterface(SpeechJSInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void hidePosterImg() {
        showPosterImg(false);
    }

    @Override
    public void gotoLastPage() {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callBack.gotoLastPage();
            }
        });
    }

    @Override
    public void gotoNextPage() {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callBack.gotoNextPage();
            }
        });
    }

    private ISpeechMulitVideoMgr videoMgr;

    /**
     * surfaceDestroyed only logs; created and changed both hand the current surface back to the
     * manager.
     */
    private SurfaceHolder.Callback surfaceHolderListener = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
            Logger.debug("WWWWW - position:" + position + " Surface changed.");
            if (videoMgr != null) {
                videoMgr.changeSurfaceView(surfaceView);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder arg0) {
            Logger.debug("WWWWW - position:" + position + " Surface created.");
            if (videoMgr != null) {
                videoMgr.changeSurfaceView(surfaceView);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder arg0) {
            Logger.debug("WWWWW - position:" + position + " Surface destroyed.");

        }
    };

    private ISpeechMulitVideoMgr.ISpeechVideoCallBack videoCallBack = new ISpeechMulitVideoMgr.ISpeechVideoCallBack() {
        // Counts progress ticks since the last initDurtionAndPosition.
        private int count = 0;

        @Override
        public void onMediaStateResult(int state) {
            Logger.debug("WWWWW - position:" + position + " onMediaStateResult : " + state);
            callJSMethod("onVideoStateChange('" + videoPlayerId + "'," + state + ")");
            if (state != 1) {
                setShowPlaybtn(showPlayImgFlag);
                showPosterImg(showPostImgFlag);
            }
            setVideoPosition();
            TaskUtils.postMainTaskDelay(new Task() {
                @Override
                public void run() throws Exception {

                    setVideoPosition();
                }
            }, 10);

        }

        @Override
        public void setCurrentPosition(int position) {
            Logger.debug("WWWWW - position:" + position + " setCurrentPosition : " + position);
            setShowPlaybtn(false);
            if (count++ > 3) {
                showPosterImg(false);
            }
        }

        @Override
        public void initDurtionAndPosition(int durtion, int position) {
            count = 0;
            Logger.debug("WWWWW - position:" + position + " initDurtionAndPosition durtion:" + durtion + " position:"
                    + position);
            setVideoPosition();
        }
    };
    private View.OnClickListener viewClickLitener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the surface pauses only when locked and playing, and then shows the play
            // button. A tap on the play button resumes if the video is not playing; later progress
            // ticks hide the button.
            switch (v.getId()) {
                case R.id.sdpi_surface_video:
                    if (isLock && videoMgr.isPlaying()) {
                        videoMgr.pausePlay();
                        setShowPlaybtn(true);
                    }

                    break;

                case R.id.sdpi_play_btn:
                    if (!videoMgr.isPlaying()) {
                        videoMgr.resumeVideo();
                    }
                    break;

                default:
                    break;
            }
        }
    };

}
