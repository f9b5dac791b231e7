/*
 * Shows one image in a WebView by loading generated HTML that points at a local file, or a bundled
 * default picture when the path is empty or no file exists there. setPicture stores the path,
 * starts a download for http URLs and rebuilds the page on the main thread. onEventMainThread then
 * calls setPicture again with the cached file once the matching ImageEvent arrives. onTouchEvent
 * shares vertical drags with the outermost ScrollView ancestor, posts ScrollPictureAction events,
 * and keeps the static onTouchView flag set while a finger is down.
 */
package com.up366.mobile.ui.vcourse.custom_views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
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
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.mobile.common.event_bus.ScrollPictureAction;
import com.up366.mobile.common.utils.file.FileHelper;

import java.io.File;

public class PictureView extends WebView {

    private String picPath;
    /**
     * Static, so one flag is shared by every instance; it is true from ACTION_DOWN until ACTION_UP
     * or ACTION_CANCEL.
     */
    public static boolean onTouchView = false;
    private OnClickListener clickListener;
    private boolean fullHeight = false;
    /**
     * Set on ACTION_DOWN and used on later events for the 3-pixel drag thresholds and the
     * horizontal-to-vertical ratio.
     */
    private final PointF downPoint = new PointF();
    /**
     * Outermost ScrollView ancestor, looked up lazily on the first touch event and cached after
     * that.
     */
    private ScrollView pScrollView;
    /**
     * Passed to requestDisallowInterceptTouchEvent: true keeps the drag in this view, false lets
     * the ScrollView take it.
     */
    private boolean isCanMove = true;

    public PictureView(Context context) {
        this(context, null);
    }

    public PictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureView(Context context, AttributeSet attrs, int defStyle) {
        // Both the WebView and the attribute lookup use the application context, not the context
        // that was passed in.
        super(Up366Application.getGlobalContext(), attrs, defStyle);
        TypedArray mTypedArray = Up366Application.getGlobalContext().obtainStyledAttributes(attrs, R.styleable.PictureView);
        // This value is loaded into the page during construction, through initView and then
        // initPic.
        picPath = mTypedArray.getString(R.styleable.PictureView_picPath);
        mTypedArray.recycle();
        initView();
    }

    /**
     * For an http URL this only starts a load; the page is rebuilt from whatever picPath now is,
     * and onEventMainThread later calls back here with the cached file's path.
     */
    public void setPicture(String imgPath) {
        this.picPath = imgPath;
        if(picPath != null && picPath.startsWith("http://")) {
            BitmapMgr.loadImage(picPath);
        }
        // WebView methods must be called on the UI thread, so off-main callers are re-posted
        // there.
        if(TaskUtils.isMainThread()){
            initPic();
            postInvalidate();
        }else{
            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() throws Exception {
                    initPic();
                    postInvalidate();
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        WebSettings browserSettings = getSettings();                // webview配置
        browserSettings.setDefaultTextEncodingName("UTF-8");
        browserSettings.setSupportZoom(false);
        browserSettings.setBuiltInZoomControls(false);
        setInitialScale(100);
        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Every navigation is loaded inside this view instead of being handed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        this.setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        initPic();
    }

    private void initPic() {
        // A path that fails the picture check is deleted before display; if the file is then gone,
        // the existence check below selects the default page.
        if (!BitmapUtil.isPicture(picPath)) {
            FileHelper.deleteFile(picPath);
        }
        String html;
        if (!StringUtils.isEmptyOrNull(picPath) && FileHelper.isFileExists(picPath)) {
            html = initPicString();
        } else {
            html = initDefalutPic();
        }
        // A new random base URL is used on every call, so consecutive loads never share one.
        loadDataWithBaseURL("" + Math.random(), html, "text/html", "UTF-8", null);
    }

    private String initPicString() {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>");
        html.append("<head><title>查看图片</title>");
        html.append("<style>");
        // fullHeight stretches the image to fill both dimensions with overflow hidden; otherwise
        // only the width is fixed, so a tall image makes the page scrollable. The flag takes
        // effect on the next page rebuild.
        if(fullHeight) {
            html.append("html,body,div{width:100%;height:100%; margin:0px; padding:0px; overflow: hidden;}");
            html.append("img{width:100%; height:100%; margin:0px; padding:0px; overflow: hidden;}");
        }else {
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
     * Centres the bundled default_pic.png at 60% height on a grey background, using table-cell
     * vertical centring.
     */
    private String initDefalutPic() {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>");
        html.append("<head><title>查看图片</title>");
        html.append("<style>");
        html.append("html,body,div{width:100%;height:100%; margin:0px; padding:0px;}");
        html.append(".demo{border:0px #ddd solid;width:100%;height:100%;overflow:hidden;" +
                "text-align:center;display:table;float:left;position:relative;}");
        html.append(".demo div{display:table-cell;vertical-align:middle;width:100%;height:100%;background-color: #e7e7e7;}");
        html.append(".demo div img{border:0px #ddd solid;margin:0 auto;}");
        html.append("</style></head><body>");
        html.append("<div class='demo'><div>");
        html.append("<img height='60%' " + " src = 'file:///android_asset/default_pic.png'/></div></div>");
        html.append(" </body></html>");
        return html.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                isCanMove = true;
                onTouchView = true;
                // ACTION_DOWN posts true; every other branch posts false.
                EventBusUtils.post(new ScrollPictureAction(true));
                break;

            case MotionEvent.ACTION_UP:
                //事件序列结束再开启 滚动 view 的 触摸事件拦截
                if (pScrollView != null) {
                    pScrollView.requestDisallowInterceptTouchEvent(false);
                }
                // An UP within 250 ms of DOWN counts as a click when a listener is set. It resets
                // onTouchView and returns before the WebView sees the event.
                if(event.getEventTime() - event.getDownTime() < 250
                        && clickListener != null ) {
                    onTouchView = false;
                    EventBusUtils.post(new ScrollPictureAction(false));
                    clickListener.onClick();
                    return true;
                }
                onTouchView = false;
                EventBusUtils.post(new ScrollPictureAction(false));
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: with the page scrolled to the top, a finger that has moved more than 3
                // px below its down point clears isCanMove, so the outer ScrollView scrolls
                // instead.
                if (isContentFull()) {
                    //内容上下都已到头，交给外层 scrollView 滚动
                    isCanMove = false;
                } else if (isContentAtTop()) {
                    //内容在顶部时，手指向下拖动交给外层 scrollView, 否则由本 view 滚动
                    if (event.getY() > downPoint.y + 3) {
                        isCanMove = false;
                    } else {
                        isCanMove = true;
                    }
                } else if (isContentAtBottom()) {
                    //内容在底部时，手指向上拖动交给外层 scrollView, 否则由本 view 滚动
                    if (event.getY() < downPoint.y - 3) {
                        isCanMove = false;
                    } else {
                        isCanMove = true;
                    }
                } else {
                    //内容既没有到顶部也没有到底部，由本 view 滚动
                    isCanMove = true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                isCanMove = false;
                onTouchView = false;
                EventBusUtils.post(new ScrollPictureAction(false));
                break;
            // Other actions, such as extra pointers, only post false and leave onTouchView and
            // isCanMove unchanged.
            default:
                EventBusUtils.post(new ScrollPictureAction(false));
                break;
        }
        if (pScrollView == null) {
            //获取最外层 scrollView
            initPScrollView();
        }
        // The ratio is below 1 when the vertical movement is larger, for example dx 10 and dy 20
        // give 0.5; the 0.0001 keeps the divisor above zero when dy is 0.
        if (pScrollView != null
                && Math.abs(event.getX() - downPoint.x)
                / (Math.abs(event.getY() - downPoint.y) + 0.0001) < 1) {
            //当竖向滑动距离 > 横向滑动距离的时候, 父 scrollView 是否可以拦截由 isCanMove 决定
            //不可以时，事件由本 view 自己处理, 可以时, scrollview 拦截
            pScrollView.requestDisallowInterceptTouchEvent(isCanMove);
        }
        // Apart from the click case above, the WebView still gets every event, so it can scroll
        // its own content.
        return super.onTouchEvent(event);
    }

    /**
     * Walks every ancestor up to the root and keeps the last ScrollView it meets, which is the
     * outermost one.
     */
    private void initPScrollView() {
        ViewParent parent = getParent();
        ViewParent pParent = getParent();
        while (pParent != null) {
            parent = pParent;
            if (parent instanceof ScrollView) {
                pScrollView = (ScrollView) parent;
            }
            pParent = parent.getParent();
        }
    }

    /**
     * 内容是否全显示
     *
     * @return true 是
     */
    private boolean isContentFull() {
        // Both top and bottom at once means the whole page fits without scrolling.
        return isContentAtTop() && isContentAtBottom();
    }

    /**
     * 内容是否到达顶部
     *
     * @return true 是
     */
    private boolean isContentAtTop() {
        return getScrollY() == 0;
    }

    /**
     * 内容是否到达底部
     *
     * @return true 是
     */
    @TargetApi(11)
    private boolean isContentAtBottom() {
        // WebView.getScale gives the page zoom that maps content height to screen pixels; at the
        // bottom when within one pixel of the view height plus the scroll offset.
        return getContentHeight() * getScale()
                - (getHeight() + getScrollY()) < 1;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setFullHeight(boolean fullHeight) {
        this.fullHeight = fullHeight;
    }

    /**
     * Handles an ImageEvent delivered on the main thread: status 0 with a URI equal to the current
     * picPath swaps in the disk-cached file if one exists.
     */
    public void onEventMainThread(ImageEvent e) {
        if(e.getStatus() == 0){
            String uri = e.getUri();
            if(!StringUtils.isEmptyOrNull(uri) && uri.equals(picPath)){
                File file = BitmapMgr.getBitmapFileFromDiskCache(picPath);
                if(file != null)
                    setPicture(file.getAbsolutePath());
            }
        }
    }

    /**
     * Fired for a tap whose UP comes within 250 ms of its DOWN.
     */
    public interface OnClickListener {
        void onClick();
    }

}
