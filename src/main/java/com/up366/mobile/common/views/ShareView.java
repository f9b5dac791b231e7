/*
 * Shows a row of share targets (QQ, QZone, WeChat friends, WeChat moments) plus cancel and
 * save-to-local buttons, and routes each tap to ShareUtils according to the current share type.
 * Callers set the callback, the content through one of the setParams overloads, and the share type
 * before any button is tapped, because the click handlers read these fields only when they run.
 * For the URL types the title, description, url and thumb are sent; for the image type the stored
 * bitmap is sent. Every outcome, including cancel and an unknown type, is reported through the one
 * ICallbackCodeInfo.
 */
package com.up366.mobile.common.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.up366.common.callback.ICallbackCodeInfo;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.ShareUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.databinding.ShareViewLayoutBinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 自定义分享视图
 */
public class ShareView extends FrameLayout {

    /**
     * Applied to setShareType's parameter; with SOURCE retention it is dropped at compile time and
     * has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ShareType {}

    /**
     * TYPE_URL shares a link, TYPE_IMAGE shares the bitmap from setParams(Bitmap), and
     * TYPE_URL_IMAGE shares the link but saves a captured image locally.
     */
    public static final int TYPE_URL = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_URL_IMAGE = 3;
    private final ShareViewLayoutBinding binding;
    /**
     * Receives every result from share, save and cancel, so it must be set before the first click.
     */
    private ICallbackCodeInfo shareCallback;
    private String url;
    private String title;
    private String desc;
    private UMImage thumb;
    private Bitmap bitmap;

    public void setShareCallback(final ICallbackCodeInfo callback){
        this.shareCallback = callback;
    }

    /**
     * The link content used by both TYPE_URL and TYPE_URL_IMAGE when sharing.
     */
    public void setParams(final String title, final String desc, final String url, final UMImage thumb){
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.thumb = thumb;
    }

    /**
     * Used only by TYPE_IMAGE; the TYPE_URL_IMAGE save path ignores it and saves the bitmap that
     * captureCallback produces.
     */
    public void setParams(final Bitmap bitmap){
        this.bitmap = bitmap;
    }

    private int shareType;
    /**
     * The save button is visible only for the two types that carry an image and is hidden for
     * TYPE_URL.
     */
    public void setShareType(@ShareType int type){
        shareType = type;
        if (type == TYPE_IMAGE || type == TYPE_URL_IMAGE)
            binding.sharedSaveToLocal.setVisibility(View.VISIBLE);
        else
            binding.sharedSaveToLocal.setVisibility(View.GONE);
    }

    /**
     * Needed only by the TYPE_URL_IMAGE save path; the owner renders the image on request.
     */
    public void setCaptureCallback(ICaptureCallback captureCallback) {
        this.captureCallback = captureCallback;
    }
    public interface ICaptureCallbackInner {
        void onResult(Bitmap bitmap);
    }
    /**
     * Two-step handshake: ShareView passes an ICaptureCallbackInner, and the owner hands the
     * rendered bitmap back through its onResult, which starts the save.
     */
    public interface ICaptureCallback {
        void onResult(ICaptureCallbackInner callback);
    }
    private ICaptureCallback captureCallback;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every handler casts the construction context to Activity, so this view has to be inflated
     * with an Activity context.
     */
    public ShareView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.share_view_layout, this, true);
        // Cancel reports code 100 with a cancel message.
        binding.sharedCancle.setOnClickListener(v -> shareCallback.onResult(100, "取消分享"));
        // Any shareType other than the three constants reports -1 with a message ending in that
        // value; for example, 0 is the field default when setShareType was never called.
        binding.sharedSaveToLocal.setOnClickListener(v -> {
            if (shareType == TYPE_URL) {
                new ShareUtils((Activity) context).shareURL(url, title,
                        desc, thumb, SHARE_MEDIA.QQ, shareCallback);
            }
            else if (shareType == TYPE_URL_IMAGE) {
                // The loading popup is attached to this view's root and is dismissed only in the
                // completion posted through postMainTask.
                ToastPopupUtil.showLoading(binding.getRoot() ,"正在保存");
                // The save is posted through TaskUtils.postGlobalTask once the owner delivers the
                // captured bitmap, and the completion is posted back through postMainTask for the
                // UI work.
                captureCallback.onResult(bitmap1 ->
                        TaskUtils.postGlobalTask(() ->
                            new ShareUtils((Activity) context)
                                .savePhotoToLocal(bitmap1, (code, info) ->
                                    TaskUtils.postMainTask(() -> {
                                        ToastPopupUtil.dismiss(binding.getRoot());
                                        // The captured bitmap was made only for this save, so it
                                        // is recycled after the save reports back and must not be
                                        // used afterwards.
                                        bitmap1.recycle();
                                        shareCallback.onResult(code, info);}
                                )
                            )
                        )
                );
            }
            else if (shareType == TYPE_IMAGE) {
                // This path is the same as the capture path but saves the caller's bitmap and does
                // not recycle it, so the caller keeps ownership.
                ToastPopupUtil.showLoading(binding.getRoot() ,"正在保存");
                TaskUtils.postGlobalTask(() -> new ShareUtils((Activity) context)
                        .savePhotoToLocal(bitmap, (code, info)
                                -> TaskUtils.postMainTask(() -> {
                            ToastPopupUtil.dismiss(binding.getRoot());
                            shareCallback.onResult(code, info);
                        })));
            }
            else
                shareCallback.onResult(-1, "参数错误：" + shareType);
        });
        // Both URL types share the link, and the image type shares the bitmap; the next three
        // listeners repeat this with only the SHARE_MEDIA target changed.
        binding.sharedToQq.setOnClickListener(v -> {
            if (shareType == TYPE_URL || shareType == TYPE_URL_IMAGE) {
                new ShareUtils((Activity) context).shareURL(url, title,
                        desc, thumb, SHARE_MEDIA.QQ, shareCallback);
            }
            else if (shareType == TYPE_IMAGE) {
                new ShareUtils((Activity) context).shareImage(bitmap, SHARE_MEDIA.QQ, shareCallback);
            }
            else
                shareCallback.onResult(-1, "参数错误：" + shareType);
        });
        binding.sharedToQqSpace.setOnClickListener(v -> {
            if (shareType == TYPE_URL || shareType == TYPE_URL_IMAGE) {
                new ShareUtils((Activity) context).shareURL(url, title,
                        desc, thumb, SHARE_MEDIA.QZONE, shareCallback);
            }
            else if (shareType == TYPE_IMAGE) {
                new ShareUtils((Activity) context).shareImage(bitmap, SHARE_MEDIA.QZONE, shareCallback);
            }
            else
                shareCallback.onResult(-1, "参数错误：" + shareType);
        });
        binding.sharedToWechatFriend.setOnClickListener(v -> {
            if (shareType == TYPE_URL || shareType == TYPE_URL_IMAGE) {
                new ShareUtils((Activity) context).shareURL(url, title,
                        desc, thumb, SHARE_MEDIA.WEIXIN, shareCallback);
            }
            else if (shareType == TYPE_IMAGE) {
                new ShareUtils((Activity) context).shareImage(bitmap, SHARE_MEDIA.WEIXIN, shareCallback);
            }
            else
                shareCallback.onResult(-1, "参数错误：" + shareType);
        });
        binding.sharedToWechatSpace.setOnClickListener(v -> {
            if (shareType == TYPE_URL || shareType == TYPE_URL_IMAGE) {
                new ShareUtils((Activity) context).shareURL(url, title,
                        desc, thumb, SHARE_MEDIA.WEIXIN_CIRCLE, shareCallback);
            }
            else if (shareType == TYPE_IMAGE) {
                new ShareUtils((Activity) context).shareImage(bitmap, SHARE_MEDIA.WEIXIN_CIRCLE, shareCallback);
            }
            else
                shareCallback.onResult(-1, "参数错误：" + shareType);
        });
    }

    /**
     * Reuses the cancel button's handler, so the callback gets the same code 100 as a tap.
     */
    public void cancel(){
        binding.sharedCancle.callOnClick();
    }
}
