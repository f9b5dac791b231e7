/*
 * Shows a book page's loading or download state as a full-size overlay built from a data-bound
 * layout. Callers push a state code with setData, which records it and switches the error icon,
 * loading animation, progress ring, percent label and tip text to match. Failure and cancel states
 * put a tappable retry link into the tip that calls the caller's listener. The percent label
 * follows the progress view's animation callback, which the constructor registers once.
 * isDownloading reports whether the last recorded code is a download or error state. The view must
 * be hosted by StudyActivity, whose download helper supplies the download info that picks the
 * private-cloud wording.
 */
package com.up366.mobile.book.studyviews.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.StringUtils;
import com.up366.common.download.DownloadInfo;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.helper.ContentDownloadHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.SpannableStringBuilderUtil;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.views.DownloadProgressView;
import com.up366.mobile.databinding.ContentDownloadFragmentLayoutBinding;

public class BookLoadingView extends FrameLayout {
    private final ContentDownloadFragmentLayoutBinding b;
    /**
     * Starts as TYPE_LOADING, so isDownloading returns false until setData records another code.
     */
    private int currentType = TYPE_LOADING;
    /**
     * 加载异常
     */
    public final static int TYPE_LOAD_ERROR = -1;
    /**
     * 加载中
     */
    public final static int TYPE_LOADING = 0;
    /**
     * 下载升级
     */
    public final static int TYPE_DOWNLOAD_UPDATE = 1;
    /**
     * Codes 2 to 6 cover progress, unpacking, failure, success and cancel of a download; setData
     * switches on them, so every code must keep a distinct value.
     */
    public final static int TYPE_DOWNLOAD_PROGRESS = 2;
    public final static int TYPE_DOWNLOAD_UNZIP = 3;
    public final static int TYPE_DOWNLOAD_FAILED = 4;
    public final static int TYPE_DOWNLOAD_SUCCESS = 5;
    public final static int TYPE_DOWNLOAD_CANCLE = 6;
    //下载中，私有云状态下提示学校服务器正在准备资源
    public final static int TYPE_DOWNLOAD = 7;
    //表示下载后验证失败
    public final static int TYPE_DOWNLOAD_VALID_FAILD = 8;

    public BookLoadingView(Context context) {
        this(context, null);
    }

    public BookLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A clickable view consumes touches, so taps on the overlay do not reach views underneath
        // it.
        setClickable(true);
        // Attaching to this FrameLayout makes the inflated layout its child view.
        b = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.content_download_fragment_layout, this, true);
        // The title bar starts hidden; setShowTitleBar turns it on.
        b.titleBar.setVisibility(View.GONE);
        // Without LinkMovementMethod the ClickableSpan in the retry tip would not receive taps.
        b.tip.setMovementMethod(LinkMovementMethod.getInstance());
        // A negative percent hides the label; otherwise, for example, 42 shows as "42%", because
        // "%%" prints a literal percent sign.
        b.progress.setOnAnimPercentUpdateListener(percent -> {
            if (percent < 0) {
                b.percentText.setVisibility(View.INVISIBLE);
            } else {
                b.percentText.setVisibility(View.VISIBLE);
                b.percentText.setText(StringUtils.format("%d%%", percent));
            }
        });
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ViewGroup.LayoutParams lp = super.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return lp;
    }

    public void setShowTitleBar(boolean show) {
        b.titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        b.titleBar.setTitle(title);
    }

    /**
     * Passes progress 0, null info and a null listener.
     */
    public void setData(int type) {
        setData(type, 0, null, null);
    }

    /**
     * @param progress type为下载时 进度值
     */
    public void setData(int type, int progress, String info, final View.OnClickListener listener) {
        Logger.debug("TAG - BookLoadingView - setData - type = [" + type + "], progress = [" + progress + "], info = [" + info + "], listener = [" + listener + "]");
        // The cast requires the context to be StudyActivity; if its helper is null, downloadInfo
        // stays null and is still passed to the private-cloud check.
        ContentDownloadHelper contentDownloadHelper = ((StudyActivity) getContext()).contentDownloadHelper;
        DownloadInfo downloadInfo = null;
        if(contentDownloadHelper != null){
            downloadInfo = contentDownloadHelper.getCurrentDownloadInfo();
        }
        // The code is stored before the switch, so an unknown code is recorded even though no view
        // changes for it.
        currentType = type;
        switch (type) {
            // If the ring had already advanced past 0, it shows the download-error look and keeps
            // the percent visible; otherwise it shows the loading-error look with the percent
            // hidden.
            case TYPE_LOAD_ERROR:
                b.animationView.setVisibility(View.INVISIBLE);
                b.error.setVisibility(View.VISIBLE);
                if (b.progress.getProgress() > 0) {
                    b.progress.setState(DownloadProgressView.STATE_DOWNLOAD_ERROR);
                    b.percentText.setVisibility(View.VISIBLE);
                } else {
                    b.progress.setState(DownloadProgressView.STATE_LOADING_ERROR);
                    b.percentText.setVisibility(View.INVISIBLE);
                }
                b.tip.setText("加载失败");
                break;
            // Cancel always uses the download-error look and leaves the percent label as it was.
            case TYPE_DOWNLOAD_CANCLE:
                b.animationView.setVisibility(View.INVISIBLE);
                b.error.setVisibility(View.VISIBLE);
                b.progress.setState(DownloadProgressView.STATE_DOWNLOAD_ERROR);
                b.tip.setText(getRetrySpan(downloadInfo, listener));
                break;
            // Same ring choice as a load error, plus the retry link; a non-empty info string is
            // also shown as a toast.
            case TYPE_DOWNLOAD_FAILED:
                b.animationView.setVisibility(View.INVISIBLE);
                b.error.setVisibility(View.VISIBLE);
                if (b.progress.getProgress() > 0) {
                    b.progress.setState(DownloadProgressView.STATE_DOWNLOAD_ERROR);
                    b.percentText.setVisibility(View.VISIBLE);
                } else {
                    b.progress.setState(DownloadProgressView.STATE_LOADING_ERROR);
                    b.percentText.setVisibility(View.INVISIBLE);
                }
                b.tip.setText(getRetrySpan(downloadInfo, listener));
                if(!StringUtils.isEmptyOrNull(info)) {
                    ToastPopupUtil.showInfo(this, info);
                }
                break;
            case TYPE_DOWNLOAD_PROGRESS:
                // Only positive values are applied; 0 or less leaves the ring, tip and animation
                // unchanged.
                if (progress > 0) {
                    b.progress.setProgress(progress);
                    b.progress.setState(DownloadProgressView.STATE_DOWNLOAD);
                }
                break;
            // These four codes share the same "preparing" display.
            case TYPE_DOWNLOAD_UNZIP:
            case TYPE_DOWNLOAD_UPDATE:
            case TYPE_LOADING:
            case TYPE_DOWNLOAD_VALID_FAILD:
                b.progress.setState(DownloadProgressView.STATE_LOADING);
                b.tip.setText("准备中，马上就好哦");
                b.animationView.setVisibility(View.VISIBLE);
                b.error.setVisibility(View.INVISIBLE);
                break;
            case TYPE_DOWNLOAD:
                b.progress.setState(DownloadProgressView.STATE_LOADING);
                // Same as preparing, but in private-cloud state the tip says the school server is
                // preparing the resources.
                if(Auth.cur().getPrivateCloudMgr().isPrivateCloudState(downloadInfo)){
                    b.tip.setText("你学校的服务器正在准备资源\n请耐心等待");
                } else {
                    b.tip.setText("准备中，马上就好哦");
                }
                b.animationView.setVisibility(View.VISIBLE);
                b.error.setVisibility(View.INVISIBLE);
                break;
            case TYPE_DOWNLOAD_SUCCESS:
                b.progress.setState(DownloadProgressView.STATE_LOADING);
                b.tip.setText("准备中，马上就好哦");
                b.animationView.setVisibility(View.VISIBLE);
                b.error.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Builds "加载失败，点击重试", or the private-cloud prefix followed by "点击重试"; tapping the clickable
     * span calls the listener with this view as its argument.
     */
    private CharSequence getRetrySpan(DownloadInfo downloadInfo, final View.OnClickListener listener) {
        String str = "加载失败，";
        if(Auth.cur().getPrivateCloudMgr().isPrivateCloudState(downloadInfo)){
            str = "你学校的服务器还没准备好\n请";
        }
        return new SpannableStringBuilderUtil().append(str).append("点击重试").setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(BookLoadingView.this);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the link color without an underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }).build();
    }

    public boolean isDownloading() {
        Logger.info("TAG - BookLoadingView - isDownloading - " + currentType);
        // True for every defined code except TYPE_LOADING and TYPE_DOWNLOAD_SUCCESS, so the error
        // and cancel states also count.
        return currentType == BookLoadingView.TYPE_LOAD_ERROR ||
                currentType == BookLoadingView.TYPE_DOWNLOAD_UPDATE ||
                currentType == BookLoadingView.TYPE_DOWNLOAD_PROGRESS ||
                currentType == BookLoadingView.TYPE_DOWNLOAD_UNZIP ||
                currentType == BookLoadingView.TYPE_DOWNLOAD_FAILED ||
                currentType == BookLoadingView.TYPE_DOWNLOAD_CANCLE ||
                currentType == BookLoadingView.TYPE_DOWNLOAD ||
                currentType == BookLoadingView.TYPE_DOWNLOAD_VALID_FAILD;

    }
}
