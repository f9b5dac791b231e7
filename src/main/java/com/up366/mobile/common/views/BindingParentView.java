/*
 * Shows the signed-in user's photo and a parent-binding QR code behind a tip overlay. Tapping the
 * overlay starts Auth.cur().info().fetchParentQcode() and switches the overlay to a loading state.
 * setData later receives the ParentQcodeResponse and moves the view into a loading, failed or
 * loaded state. Auth.getUserInfo() must return a user when the view is constructed.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.BitmapUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.ParentQcodeResponse;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.MeBindingParentViewLayoutBinding;

public class BindingParentView extends FrameLayout {
    private final MeBindingParentViewLayoutBinding b = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.me_binding_parent_view_layout, this, true);
    public BindingParentView(Context context) {
        this(context, null);
    }

    public BindingParentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BindingParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BitmapUtilsUp.display(b.userPhoto, Auth.getUserInfo().getPhotoUrl(), R.drawable.icon_head_photo_default);
        ViewUtil.bindOnClickListener(b.tipLayout,(v)->{
            // The tip text doubles as a busy flag: while it reads the loading label set below,
            // further taps do nothing.
            if("加载中".equals(b.tipMessage.getText().toString()))
                return;
            if(!NetworkUtilsUp.isConnected()) {
                ToastPopupUtil.showError(this,"网络未连接，请先连接网络");
                return;
            }
            // The tip layout stays disabled until setData re-enables it, so taps while a request
            // is pending are also blocked.
            ViewUtil.disable(b.tipLayout);
            BitmapUtilsUp.display(b.parentLoading, R.drawable.parent_loading);
            b.tipMessage.setText("加载中");
            ViewUtil.gone(b.retryBtn);
            Auth.cur().info().fetchParentQcode();
        });
    }

    /**
     * data.result must be non-null, because its name, title and default image are read first. A
     * null resp keeps the loading image. An error resp shows the error image, message and retry
     * button. Otherwise the overlay and mask are hidden and the QR URL loads, with the default
     * image as its placeholder.
     */
    public void setData(ParentQcodeResponse data) {
        ViewUtil.enable(b.tipLayout);
        ViewUtil.visible(b.tipMask);
        b.userRealname.setText(data.result.getUserName());
        b.userPublic.setText(data.result.getTitle());
        BitmapUtilsUp.display(b.qrParent, data.result.getDefaultImage());
        if(data.resp == null) {
            BitmapUtilsUp.display(b.parentLoading, R.drawable.parent_loading);
        }
        else if(data.resp.isError()) {
            BitmapUtilsUp.display(b.parentLoading, R.drawable.parent_load_error);
            b.tipMessage.setText("抱歉！加载失败");
            ViewUtil.visible(b.retryBtn);
        }
        else {
            ViewUtil.gone(b.tipLayout, b.tipMask);
            BitmapUtilsUp.display(b.qrParent, data.result.getUrl(),data.result.getDefaultImage());
        }
    }
}
