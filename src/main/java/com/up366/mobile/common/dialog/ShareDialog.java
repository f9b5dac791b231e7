/*
 * Shows a share dialog built around ShareView, either for a link (with an optional image-capture
 * callback) or for a bitmap, and dismisses it once ShareView reports a result. Each share method
 * first calls createDialog, which inflates a fresh binding into the shared field; every later line
 * and the back-press handler read that field. The theme changes for wide landscape screens.
 */
package com.up366.mobile.common.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.umeng.socialize.media.UMImage;
import com.up366.common.callback.ICallbackCodeInfo;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.PlatformUtils;
import com.up366.mobile.common.views.ShareView;
import com.up366.mobile.databinding.DialogShareLayoutBinding;

public class ShareDialog {
    private final Activity context;
    private DialogShareLayoutBinding shareLayoutBinding;

    public ShareDialog(Activity context) {
        this.context = context;
    }

    public void shareUrl(String title,
                         String desc,
                         String url,
                         UMImage thumb,
                         ShareView.ICaptureCallback captureCallback,
                         ICallbackCodeInfo callback) {
        BaseDialog dialog = createDialog();
        // The preview image is hidden for link shares and shown only for bitmap shares.
        shareLayoutBinding.img.setVisibility(View.INVISIBLE);
        // TYPE_URL is used without a capture callback and TYPE_URL_IMAGE with one.
        if (captureCallback == null) {
            shareLayoutBinding.shareView.setShareType(ShareView.TYPE_URL);
        } else {
            shareLayoutBinding.shareView.setShareType(ShareView.TYPE_URL_IMAGE);
            shareLayoutBinding.shareView.setCaptureCallback(captureCallback);
        }
        shareLayoutBinding.shareView.setParams(title, desc, url, thumb);
        // The caller's callback runs before dismiss and must not be null.
        shareLayoutBinding.shareView.setShareCallback((code, info) -> {
            callback.onResult(code, info);
            dialog.dismiss();
        });
        dialog.show();
    }

    public void shareImage(Bitmap bitmap, ICallbackCodeInfo callback) {
        BaseDialog dialog = createDialog();
        shareLayoutBinding.img.setVisibility(View.VISIBLE);
        // Glide puts the bitmap into the preview ImageView.
        Glide.with(context).load(bitmap).into(shareLayoutBinding.img);
        shareLayoutBinding.shareView.setShareType(ShareView.TYPE_IMAGE);
        shareLayoutBinding.shareView.setParams(bitmap);
        shareLayoutBinding.shareView.setShareCallback((code, info) -> {
            callback.onResult(code, info);
            dialog.dismiss();
        });
        dialog.show();
    }

    private BaseDialog createDialog() {
        int theme = R.style.LargeDialog;
        if (PlatformUtils.isHorizontalWideScreen(context)) {
            theme = R.style.AppThemeWhite_Dialog_Transparent;
        }
        BaseDialog dialog = new BaseDialog(context, theme) {
            // Back press calls cancel on ShareView instead of the default dialog cancel; it reads
            // the field, so it acts on the most recently created binding.
            @Override
            public void onBackPressed() {
                shareLayoutBinding.shareView.cancel();
            }
        };
        // Touches outside the dialog don't close it.
        dialog.setCanceledOnTouchOutside(false);
        // The binding is inflated with no parent and then handed to the dialog as its content
        // view.
        this.shareLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_share_layout, null, false);
        dialog.create(shareLayoutBinding.getRoot());
        // Wide-screen adjustment runs after create, once the dialog has its content.
        PlatformUtils.suitableForHorizontalWideScreenDialog(context, dialog);
        return dialog;
    }
}
