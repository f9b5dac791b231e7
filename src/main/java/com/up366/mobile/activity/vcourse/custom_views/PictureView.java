/*
 * Shows one local image in a WebView page and decides, for each touch, whether an enclosing
 * ScrollView may take the gesture. setPicture stores a path and reloads generated HTML: the file
 * at full width, or a centered placeholder asset when the file is missing. onTouchEvent tracks the
 * down point and the page's scroll edges to set isCanMove, finds the outermost ScrollView ancestor
 * on first use, and keeps it out of mostly vertical drags while the page can still scroll that
 * way. When a click listener is set, a touch released within 100 ms goes to it instead of the
 * WebView.
 */
package com.up366.mobile.activity.vcourse.custom_views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.common.log.Logger;

public class PictureView extends WebView {

    /**
     * Where the current gesture began; later events are compared with it for direction and slope.
     */
    private final PointF downPoint = new PointF();
	/**
	 * true means the parent ScrollView is told not to intercept.
	 */
	private boolean isCanMove = true;
	private ScrollView pScrollView;

    private String picPath;

	public PictureView(Context context) {
		this(context, null);
	}

	public PictureView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    public PictureView(Context context, AttributeSet attrs, int defStyle) {
        super(Up366Application.getGlobalContext(), attrs, defStyle);
        TypedArray mTypedArray = Up366Application.getGlobalContext().obtainStyledAttributes(attrs, R.styleable.PictureView);

        // Null when the attribute is not set.
        picPath = mTypedArray.getString(R.styleable.PictureView_picPath);
        mTypedArray.recycle();

        // Loads once with the attribute path; the adapter then calls setPicture, which loads again
        // with the real path.
        initView();
    }


    public synchronized void setPicture(String imgPath) {
        picPath = imgPath;
        Log.d("picview", "setPicture picPath:" + picPath);
        initPic();
        postInvalidate();
    }

	
	
	private void initView() {
        WebSettings browserSettings = this.getSettings();
        browserSettings.setDefaultTextEncodingName("UTF-8");
        //是否支持缩放
        browserSettings.setSupportZoom(false);
        //设置是否显示缩放按钮
        browserSettings.setBuiltInZoomControls(false);
        setInitialScale(100);

        setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            // Returning true after loadUrl keeps any link navigation inside this view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("picview", "shouldOverrideUrlLoading url : " + url);
                view.loadUrl(url);
                return true;
            }

        });
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        // Only this second scrollbar style stays in effect.
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        initPic();
	}

    private void initPic() {
        Logger.debug("PPPPP - initView picPath:" + picPath);
        String html;
        if(!FileHelper.isFileExists(picPath)) {
            html = initDefalutPic();
        } else {
            html = initPicString();
        }
        // Math.random gives each load a different base URL string; the chosen HTML is loaded as
        // UTF-8 text.
        loadDataWithBaseURL("" + Math.random(), html, "text/html", "UTF-8", null);
    }

    private String initPicString() {
        String url = "file:////" + picPath;
        return "<!DOCTYPE html><head><title>查看图片</title><style>" +
                "html,body,div{width:100%;height:100%; margin:0px; padding:0px;}" +
                "</style></head><body><div style='text-align: center;' ><img width='100%' src = \"" +
                url + "\"'" +
                " /></div></body></html>";

    }

    private String initDefalutPic() {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>");
        html.append("<head><title>查看图片</title>");
        html.append("<style>");
        html.append("html,body,div{width:100%;height:100%; margin:0px; padding:0px;}");
        html.append(" .demo{border:0px #ddd solid;width:100%;height:100%;overflow:hidden;text-align:center;display:table;float:left;position:relative;}");
        html.append(".demo div{display:table-cell;vertical-align:middle;width:100%;height:100%;background-color: #e7e7e7;}");
        html.append(".demo div img{border:0px #ddd solid;margin:0 auto;}");
        html.append("</style></head><body>");
        html.append("<div class='demo'><div>");
        html.append("<img height='60%'  src = 'file:///android_asset/default_pic.png'/></div></div>");
        html.append(" </body></html>");
        return html.toString();
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                isCanMove = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                isCanMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Content that fits entirely lets the parent scroll. At the top, a downward drag
                // of more than 3 px does the same, and so does an upward drag of more than 3 px at
                // the bottom, since the page cannot scroll further that way.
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
                // Releases the parent, then treats a gesture shorter than 100 ms as a tap; with a
                // listener set it returns without passing the event to the WebView, and otherwise
                // it falls through to default.
                if (pScrollView != null) {
                    pScrollView.requestDisallowInterceptTouchEvent(false);
                }
                if (event.getEventTime() - event.getDownTime() < 100) {
                    if (clickListener != null) {
                        clickListener.onClick();
                        return result;
                    }
                }
            default:
                break;
        }

        // 监测内容滑动和存在paging的情况
        if (pScrollView == null) {
            initPScrollView();
        }
        // Slope test: |dx| / (|dy| + 0.0001) below 1 means a mostly vertical move, e.g. dx 2 and
        // dy 10 give 0.2; the small term avoids dividing by zero when dy is 0, and horizontal
        // moves are left alone.
        double i = Math.abs((event.getX() - downPoint.x) / (Math.abs(event.getY() - downPoint.y) + 0.0001));
        if (i < 1.0 && pScrollView != null) {
            pScrollView.requestDisallowInterceptTouchEvent(isCanMove);
        }
        result = super.onTouchEvent(event);
        return result;
    }

    /**
     * Walks every ancestor and keeps the last ScrollView it meets, so with nested ScrollViews the
     * outermost wins; if none exists it stays null and the search repeats on later touches.
     */
    private void initPScrollView() {
        ViewParent vp = getParent();
        Logger.debug("PPPPP - init ScrollView1 : " + vp.getClass().getName());

        vp = getParent();
        while (vp != null) {
            Logger.debug("PPPPP - init ScrollView2 : " + vp.getClass().getName());

            if (vp instanceof ScrollView) {
                pScrollView = (ScrollView) vp;
            }
            vp = vp.getParent();
        }
    }

	/**
	 * True when the page is scrolled to the top and nothing is left below, meaning the content
	 * fits the view.
	 */
	private boolean isContentFull() {
		return isContentAtTop() && isContentAtBottom();
	}

	private boolean isContentAtTop() {
		return getScrollY() == 0;
	}

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private boolean isContentAtBottom() {
        // WebView.getScale gives the page zoom that maps content height to screen pixels.
        float scale = getScale();
        float sub = getContentHeight() * scale
                - (getHeight() + getScrollY());
        // At the bottom when the scaled content height is within one pixel of the view height
        // plus the scroll offset.
        return sub < 1;
	}

    private OnClickListener clickListener;

    public void  setClickListener(OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    public interface OnClickListener {

        public void onClick();

    }
	
}
