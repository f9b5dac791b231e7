/*
 * Shows one past live course as a list row and starts playback of its recording. setData fills in
 * the course and session names, the formatted start time and the replay button, and shows a
 * tappable teacher name when the course has a certificate. A replay tap goes through checkNet,
 * which plays at once on WIFI, asks first on any other connection, and shows a toast when offline.
 * watchRecordVideo then fetches the recording list asynchronously, sorts it and opens
 * LivePlayActivity with it. Loading and error popups are anchored to this view or to its
 * teacher-name label.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.up366.common.NetworkUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.dialog.AppDialog;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.course.live.LiveInfo;
import com.up366.mobile.course.live.LivePlayActivity;
import com.up366.mobile.course.live.LiveTeacherInfoDialog;
import com.up366.mobile.databinding.ViewLiveCourseHistoryItemBinding;

import java.util.Collections;

public class LiveCourseHistoryItemView extends FrameLayout {

    /**
     * Set once in the three-argument constructor, so every other method can read child views
     * through it without a null check.
     */
    private ViewLiveCourseHistoryItemBinding binding;

    /**
     * Both shorter constructors chain to the three-argument one, so the layout is inflated exactly
     * once whichever one is called.
     */
    public LiveCourseHistoryItemView(@NonNull Context context) {
        this(context, null);
    }

    public LiveCourseHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCourseHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this with attach set to true makes the inflated layout a child of this
        // FrameLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_live_course_history_item, this, true);

    }

    /**
     * A null liveInfo changes nothing, so the view keeps whatever it showed before; a non-null one
     * resets every text, the button state and the teacher-name visibility.
     */
    public void setData(LiveInfo liveInfo) {
        if (liveInfo != null) {
            Logger.info("LiveCourseHistoryItemView  " + liveInfo.toString());
            binding.tvLiveClassName.setText(liveInfo.getCourseName());
            binding.tvLiveName.setText(liveInfo.getLcName());
            initLiveTimeView(liveInfo);
            initEnterView(liveInfo);
            // 有认证时显示教师姓名
            if (liveInfo.isHasCertificate()) {
                binding.tvLiveTeacherName.setVisibility(VISIBLE);
                binding.tvLiveTeacherName.setText(liveInfo.getTeacherName());
                // 查看教师信息
                binding.tvLiveTeacherName.setOnClickListener(v -> fetchTeacherInfo(liveInfo.getTeacherId()));
            } else {
                binding.tvLiveTeacherName.setVisibility(GONE);
            }
        }
    }

    /**
     * 获取教师信息
     */
    private void fetchTeacherInfo(String teacherID) {
        ToastPopupUtil.showLoading(binding.tvLiveTeacherName, "正在加载");
        // The loading popup is dismissed first in the callback, before any branch, so it never
        // stays up on success, error or an empty result.
        Auth.cur().liveMgr().fetchLiveCourseTeacherInfo(teacherID, (resp, result) -> {
            ToastPopupUtil.dismiss(binding.tvLiveTeacherName);
            if (resp.isError()) {
                // 按网络状态给出提示
                if (NetworkUtilsUp.isConnected()) {
                    ToastPopupUtil.showInfo(binding.tvLiveTeacherName, "服务器异常，请稍后重试");
                } else {
                    ToastPopupUtil.showInfo(binding.tvLiveTeacherName, "网络好像走丢了\n请稍后再试!");
                }
            } else {
                // A response with no error but a null result is reported as "not found" rather
                // than as a server failure.
                if (result != null) {
                    new LiveTeacherInfoDialog().show(getContext(), result);
                } else {
                    ToastPopupUtil.showError(binding.tvLiveTeacherName, "未找到教师信息!");
                }
            }
        });
    }

    /**
     * 显示直播开始时间
     */
    private void initLiveTimeView(LiveInfo liveInfo) {
        String result = "直播时间：%s";
        // The pattern drops the year, so a session starting at 09:05 on 3 March is shown as "03-03
        // 09:05".
        String startTime = TimeUtils.formatTime(liveInfo.getBeginTime(), "MM-dd HH:mm");
        String showString = StringUtils.format(result, startTime);
        binding.tvLiveTime.setText(showString);

    }

    /**
     * 根据是否有录播地址设置按钮状态
     */
    private void initEnterView(LiveInfo liveInfo) {
        // 没有录播地址显示无录播
        if (StringUtils.isEmptyOrNull(liveInfo.getVodUrl())) {
            binding.btLiveCourseEnter.setText("无录播");
            binding.btLiveCourseEnter.setBackgroundResource(R.drawable.b12_btn_cad1df_25_round_shape);
            // Clearing the listener matters when the same view is filled again with an item that
            // has no recording; otherwise a listener set for an earlier item would still start
            // playback.
            binding.btLiveCourseEnter.setOnClickListener(null);
        } else {
            // 有录播地址显示看录播
            binding.btLiveCourseEnter.setText("看录播");
            binding.btLiveCourseEnter.setBackgroundResource(R.drawable.b3_btn_blue_background);
            // The button gets a click listener only in this branch; the other branch clears
            // it.
            binding.btLiveCourseEnter.setOnClickListener(v -> {
                Up366AppMonitor.onEvent(CustomEvent.我的_直播课历史_看录播);
                checkNet(liveInfo);
            });
        }
    }

    /**
     * 检查网络，WIFI直接播放，非WIFI确认后播放
     */
    private void checkNet(LiveInfo info) {
        boolean isConnected = NetworkUtilsUp.isConnected();
        if (isConnected) {
            // The net type must equal "WIFI" exactly; any other value, including a different
            // casing, goes to the confirmation dialog.
            if (TextUtils.equals(NetworkUtilsUp.getNetType(), "WIFI")) {
                watchRecordVideo(info);
            } else {
                // The cancel button's handler does nothing, and only the confirm button leads on
                // to watchRecordVideo.
                AppDialog.create(getContext())
                        .title(getResources().getText(R.string.live_course_not_wifi))
                        .message(getResources().getText(R.string.live_course_not_wifi_msg))
                        .left(getResources().getText(R.string.cancel), v -> {
                        })
                        .right(getResources().getText(R.string.confirm), v -> watchRecordVideo(info))
                        .show();
            }
        } else {
            ToastPopupUtil.showInfo(this, getResources().getString(R.string.live_course_net_error));
        }
    }

    // 观看录播：请求录播地址后进入播放页
    public void watchRecordVideo(LiveInfo liveInfo) {
        // A null info or a null lesson id returns quietly, without a loading popup or any message.
        if (liveInfo != null) {
            if (liveInfo.getLcId() != null) {
                ToastPopupUtil.showLoading(this, "正在加载");
                Auth.cur().liveMgr().getLiveRecorderUrl(liveInfo.getLcId(), (resp, videoList) -> {
                    ToastPopupUtil.dismiss(this);
                    if (resp.isError()) {
                        ToastPopupUtil.showTopIconInfo(this, getResources().getString(R.string.live_course_server_error));
                    } else {
                        // An error-free response with a null or empty list is logged and reported,
                        // and the return keeps the player from opening with nothing to play.
                        if (videoList == null || videoList.size() < 1) {
                            Logger.error("直播课状态显示有录播，但获取录播地址时为空...");
                            ToastPopupUtil.showTopIconInfo(this, "录播地址为空...");
                            return;
                        }
                        // Sorts by the elements' natural ordering, so the player receives the
                        // recordings in that order.
                        Collections.sort(videoList);
                        Intent intent = new Intent(getContext(), LivePlayActivity.class);
                        // The player gets play type 0, the sorted list and the lesson id under
                        // these key names.
                        intent.putExtra("playType", 0);
                        intent.putExtra("playMessage", videoList);
                        intent.putExtra("liveId", liveInfo.getLcId());
                        getContext().startActivity(intent);
                    }
                });
            }
        }
    }
}
