/*
 * Shows one picture, given as a local file path or an http address, inside a WebView by wrapping
 * it in a small generated HTML page. When no file exists at the path, it shows a bundled
 * placeholder image instead. setPicture stores the path, starts a network load for http paths and
 * rebuilds the page on the main thread; when an ImageEvent later reports that same address, the
 * disk-cached file's path is fed back through setPicture. Touch handling decides per gesture
 * whether the outermost ScrollView ancestor may take over vertical drags, and reports touch start
 * and end through ScrollPictureAction posts and the static onTouchView flag. A quick release
 * becomes a click on the registered listener.
 */
package com.up366.mobile.vcourse.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.bus.ImageEvent;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.BitmapUtil;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.mobile.common.event_bus.ScrollPictureAction;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;

import java.io.File;

public class PictureView extends WebView {

    /**
     * Callback for a quick tap, fired from onTouchEvent when the press lasts under 250 ms and a
     * listener is set.
     */
    public static interface OnClickListener {
        void onClick();
    }

    private OnClickListener clickListener;
    /**
     * Outermost ScrollView ancestor, looked up lazily during touch handling; null until found or
     * when there is none.
     */
    private ScrollView pScrollView;
    /**
     * Finger position at ACTION_DOWN; later moves are measured against it for both the 3-pixel
     * edge test and the direction test.
     */
    private final PointF downPoint = new PointF();
    //图片是否需要占满控件
    private boolean fullHeight = false;
    private String picPath;
    /**
     * Whether this view keeps the current vertical drag: true blocks the parent ScrollView from
     * intercepting, false lets it scroll.
     */
    private boolean isCanMove = true;

    //是否在触摸view
    public static boolean onTouchView = false;

    public PictureView(Context context) {
        this(context, null);
    }

    public PictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both the WebView and its styled attributes use the application-wide context, and the context
     * argument is not used. picPath is read before initView, so the first page built already uses
     * it.
     */
    public PictureView(Context context, AttributeSet attrs, int defStyle) {
        super(Up366Application.getGlobalContext(), attrs, defStyle);
        TypedArray mTypedArray =  Up366Application.getGlobalContext().obtainStyledAttributes(attrs, R.styleable.PictureView);
        // The starting path; it is null when the attribute is absent.
        picPath = mTypedArray.getString(R.styleable.PictureView_picPath);
        mTypedArray.recycle();
        initView();
    }

    /**
     * BitmapMgr.loadImage is only started here; the page shown right away is whatever initPic
     * picks for the path as given, and onEventMainThread later swaps in the cached file. Page
     * loading runs on the main thread, through a posted task when called from another thread,
     * because WebView must be used from the UI thread.
     */
    public void setPicture(final String imgPath) {
        picPath = imgPath;
        if (picPath != null && picPath.startsWith("http://")) {
            //加载网络图片
            BitmapMgr.loadImage(picPath);
        }

        if (TaskUtils.isMainThread()) {
            initPic();
            postInvalidate();
        } else {
            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() throws Exception {
                    initPic();
                    postInvalidate();
                }
            });
        }

    }

    /**
     * Fixes text zoom and initial scale at 100 with zoom off, then loads the first page from
     * picPath.
     */
    private void initView() {

        WebSettings browserSettings = this.getSettings();
        browserSettings.setDefaultTextEncodingName("UTF-8");
        browserSettings.setSupportZoom(false);
        browserSettings.setBuiltInZoomControls(false);
        browserSettings.setTextZoom(100);
        this.setInitialScale(100);
        browserSettings.setSavePassword(false);

        // Links open inside this same view rather than being handed elsewhere; the two page
        // callbacks only call through to the base class.
        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Only this second call takes effect, replacing the outside-overlay style set just before.
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        // Consuming every long press suppresses the WebView's own long-press handling, such as
        // text selection.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        initPic();
    }

    /**
     * Deletes the file at picPath when BitmapUtil does not accept it as a picture, then builds the
     * picture page only for a non-empty path whose file exists, otherwise the placeholder page.
     */
    private void initPic() {
        if (!BitmapUtil.isPicture(picPath)) {
            FileHelper.deleteFile(picPath);
        }

        String html = "";
        if(!StringUtils.isEmptyOrNull(picPath) && FileHelper.isFileExists(picPath)) {
            html = initPicString();
        } else {
            html = initDefalutPic();
        }
        // The base URL is a random number turned into text, so it differs on every load; the image
        // itself is referenced by an absolute file URL.
        this.loadDataWithBaseURL(""+ Math.random(), html, "text/html", "UTF-8", null);
    }


    /**
     * With fullHeight, the img is stretched to the view's full width and height and overflow is
     * hidden, so nothing scrolls. Otherwise only the width is fixed and the height follows the
     * picture's proportions, so a tall picture can scroll vertically.
     */
    private String initPicString(){
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>");
        html.append("<head><title>查看图片</title>");
        html.append("<style>");
        if(fullHeight){
            html.append("html,body,div{width:100%;height:100%; margin:0px; padding:0px; overflow: hidden;}");
            html.append("img{width:100%; height:100%; margin:0px; padding:0px; overflow: hidden;}");
        } else{
            html.append("html,body,div{width:100%;height:100%; margin:0px; padding:0px;}");
            html.append("img{width:100%; margin:0px; padding:0px;}");
        }
        html.append("</style></head><body>");
        html.append("<div style='text-align: center;' ><img src = '");
        html.append("file:////" + picPath);
        html.append("'/></div>");
        html.append("</body></html>");
        return html.toString();
    }

    /**
     * Placeholder page: a grey full-size box whose table-cell layout centres the bundled asset
     * image vertically at 60% of the box height.
     */
    private String initDefalutPic(){
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>");
        html.append("<head><title>查看图片</title>");
        html.append("<style>");
        html.append("html,body,div{width:100%;height:100%; margin:0px; padding:0px;}");
        html.append(".demo{border:0px #ddd solid;width:100%;height:100%;overflow:hidden;text-align:center;display:table;float:left;position:relative;}");
        html.append(".demo div{display:table-cell;vertical-align:middle;width:100%;height:100%;background-color: #e7e7e7;}");
        html.append(".demo div img{border:0px #ddd solid;margin:0 auto;}");
        html.append("</style></head><body>");
        html.append("<div class='demo'><div>");
        html.append("<img height='60%'  src = 'file:///android_asset/default_pic.png'/></div></div>");
        html.append(" </body></html>");
        return html.toString();
    }

    /**
     * Each event first updates isCanMove according to its action. Once a ScrollView ancestor is
     * known, isCanMove is passed to it for mostly vertical movement. WebView then handles the
     * event, except for a recognised tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                downPoint.x = event.getX();
                downPoint.y = event.getY();

                isCanMove = true;
                PictureView.onTouchView = true;
                EventBusUtils.post(new ScrollPictureAction(true));
                break;
            case MotionEvent.ACTION_MOVE:
                //滑动判定
                if (isContentFull()) {
                    isCanMove = false;
                } else if (isContentAtTop()) {
                    if (event.getY() > downPoint.y + 3) {
                        isCanMove = false;
                    } else {
                        isCanMove = true;
                    }
                } else if (isContentAtBottom()) {
                    if (event.getY() < downPoint.y - 3) {
                        isCanMove = false;
                    } else {
                        isCanMove = true;
                    }
                } else {
                    isCanMove = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pScrollView != null) {
                    pScrollView.requestDisallowInterceptTouchEvent(false);
                }
                // Press duration: under 250 ms with a listener set counts as a click, e.g. down at
                // 1000 and up at 1180 gives 180. That path returns true without passing the
                // release to WebView.
                long l = event.getEventTime()-event.getDownTime();
                if (l < 250 && clickListener != null) {
                    PictureView.onTouchView = false;
                    EventBusUtils.post(new ScrollPictureAction(false));
                    clickListener.onClick();
                    return true;
                }
                PictureView.onTouchView = false;
                EventBusUtils.post(new ScrollPictureAction(false));
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture hands control back to the parent.
                isCanMove = false;
                PictureView.onTouchView = false;
                EventBusUtils.post(new ScrollPictureAction(false));
                break;
            default:
                // Other actions, such as extra pointers, post the end notice but leave onTouchView
                // unchanged.
                EventBusUtils.post(new ScrollPictureAction(false));
                break;
        }
        // The parent chain can be walked only once the view is attached, so the lookup happens at
        // touch time and is retried on each event while none is found.
        if (pScrollView == null) {
            initPScrollView();
        }
        // A horizontal-to-vertical travel ratio below 1 means mostly vertical, and the 0.0001
        // prevents division by zero. Example: dx 10 and dy 30 give about 0.33, so isCanMove is
        // passed on. A mostly horizontal drag leaves the parent's last setting unchanged.
        if (pScrollView != null) {
            //判断滑动方向
            if (Math.abs(event.getX() - downPoint.x) / (Math.abs(event.getY() - downPoint.y) + 0.0001) < 1) {
                /**
                 * isCanMove true  阻止父ScrollView拦截滑动
                 * false 父ScrollView可以滑动
                 */
                pScrollView.requestDisallowInterceptTouchEvent(isCanMove);
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Walks every ancestor without stopping, so with nested ScrollViews the outermost one is kept.
     */
    private void initPScrollView() {
        ViewParent p = getParent();
        p = getParent();
        while (p != null) {
            if (p instanceof ScrollView) {
                pScrollView = (ScrollView) p;
            }
            p = p.getParent();
        }
    }

    //图片完全显示时isContentAtTop，isContentAtBottom同时为true
    private boolean isContentFull() {
        return isContentAtTop() && isContentAtBottom();
    }

    //图片是否在顶部
    private boolean isContentAtTop() {
        return getScrollY() == 0;
    }

    //图片是否在底部
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean isContentAtBottom() {
        // The WebView content scale is used on every API level.
        float scale = this.getScale();
        // Content height is multiplied by scale before being compared with the visible bottom
        // edge. Example: content 500 at scale 2 is 1000; height 800 plus scrollY 199.5 is 999.5;
        // dis is 0.5, under 1, so this counts as the bottom.
        float webViewContentHeight = getContentHeight() * scale;//webview内容的高度
        float webViewCurrentHeight = getHeight() + getScrollY();//当前webview的高度
        float dis = webViewContentHeight - webViewCurrentHeight;
        // At the bottom when within one pixel, since the scaled content height is rarely whole.
        return dis < 1;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only read when a page is built, so it applies from the next setPicture call; a page already
     * shown keeps its style.
     */
    public void setFullHeight(boolean fullHeight) {
        this.fullHeight = fullHeight;
    }

    /**
     * Handles ImageEvent posts on the main thread. Only status 0 for exactly the address in
     * picPath is used; the disk-cached file's absolute path then replaces picPath through
     * setPicture, which rebuilds the page. If there is no cache file, the current page stays.
     */
    public void onEventMainThread(ImageEvent e) {
        if(e.getStatus() == 0){
            String uri = e.getUri();
            if(!StringUtils.isEmptyOrNull(uri) && uri.equals(picPath)){
                File file =  BitmapMgr.getBitmapFileFromDiskCache(picPath);
                if(file!=null) {
                    setPicture(file.getAbsolutePath());
                }
            }
        }
    }
}
