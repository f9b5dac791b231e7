/*
 * Drives an ImageView that shows the state of the school-network fast mode and reacts to taps on
 * it. setPrivateCloudState maps each PrivateCloudCheckEvent to visibility, an image and the
 * selected flag. The click listener reads that selected flag: a selected view means the error
 * state, which routes the tap to a retry dialog gated by the retryTime history. A visible,
 * unselected view instead shows the connected server IP in a toast, limited to one every two
 * seconds.
 */
package com.up366.mobile.cloud;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.up366.mobile.R;
import com.up366.mobile.cloud.model.ServerInfo;
import com.up366.mobile.common.dialog.AppDialog;
import com.up366.mobile.common.event.PrivateCloudCheckEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ToastPopupUtil;

import java.util.LinkedList;

public class PrivateCloudViewShowHelper {
    private ImageView imageView;
    private Lifecycle lifecycle;
    /**
     * Retry timestamps in milliseconds, newest first, because the retry button uses addFirst.
     */
    private LinkedList<Long> retryTime = new LinkedList<>();
    public PrivateCloudViewShowHelper(ImageView imageView, Lifecycle lifecycle) {
        this.imageView = imageView;
        // The lambda captures the constructor parameter lifecycle, so it does not depend on the
        // field being assigned later.
        this.imageView.setOnClickListener(v -> {
            if(v.isSelected()) {
                statisticsPrivateCloudRetryTime();
                return;
            }
            if(v.getVisibility() != View.VISIBLE) {
                return;
            }
            ServerInfo info = Auth.cur().getPrivateCloudMgr().getUsedServer();
            if(info == null)
                return;
            // lastPrivateCloudToastTime starts at 0, so the first tap always shows the toast.
            // After that, taps less than 2000 ms apart are ignored.
            if(System.currentTimeMillis() - lastPrivateCloudToastTime > 2000) {
                lastPrivateCloudToastTime = System.currentTimeMillis();
                if(lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    ToastPopupUtil.show(v, "当前是校内极速模式\n" + info.getServerIp());
                }
            }
        });
        this.lifecycle = lifecycle;
    }

    private long lastPrivateCloudToastTime;
    private void statisticsPrivateCloudRetryTime() {
        // The four differences add up to retryTime[0] - retryTime[4], the time spanned by the last
        // five retries. Example: retries at 0, 20, 40, 60 and 80 s span 80 s, which is under 120
        // s. A tap at 100 s is 20 s after the newest retry, so it gets the "too frequent" toast
        // instead of the dialog.
        if(retryTime.size() > 4 && (retryTime.get(0) - retryTime.get(1)) +
                (retryTime.get(1) - retryTime.get(2)) +
                (retryTime.get(2) - retryTime.get(3)) +
                (retryTime.get(3) - retryTime.get(4)) < 2 * 60 * 1000 && System.currentTimeMillis() - retryTime.get(0) < 2 * 60 * 1000) {
            ToastPopupUtil.show(imageView, "操作太频繁\n2分钟后再试");
        } else {
            AppDialog dialog = AppDialog.create(imageView.getContext());
            dialog.title("校内极速模式连接失败\n请稍后重试");
            String ip = Auth.cur().getPrivateCloudMgr().getOnServer();
            if(ip != null) {
                dialog.message(ip);
            }
            dialog.left(imageView.getContext().getString(R.string.back), d -> dialog.dismiss())
            .right("重试", d-> {
                // The retry is recorded before the restart so that the next tap's throttle check
                // counts it.
                retryTime.addFirst(System.currentTimeMillis());
                Auth.cur().getPrivateCloudMgr().startPrivateCloudModel(null);
            }).setCancelable(false).show();
        }
    }

    public void setPrivateCloudState(PrivateCloudCheckEvent event) {
        if(lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)){
            // The flag is cleared first so that only STATE_ERROR leaves it set, which decides
            // which branch the click listener takes.
            imageView.setSelected(false);
            // Any state other than STATE_NULL makes the view visible. A state outside OK, ERROR
            // and CHECKING keeps whatever image was loaded before.
            if(event.getState() != PrivateCloudCheckEvent.STATE_NULL) {
                imageView.setVisibility(View.VISIBLE);
                if(event.getState() == PrivateCloudCheckEvent.STATE_OK) {
                    Glide.with(imageView.getContext()).load(R.drawable.bg_private_cloud_ok).into(imageView);
                } else if(event.getState() == PrivateCloudCheckEvent.STATE_ERROR) {
                    Glide.with(imageView.getContext()).load(R.drawable.private_cloud_error).into(imageView);
                    imageView.setSelected(true);
                } else if(event.getState() == PrivateCloudCheckEvent.STATE_CHECKING) {
                    Glide.with(imageView.getContext()).asGif().load(R.drawable.private_cloud_checking).into(imageView);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
