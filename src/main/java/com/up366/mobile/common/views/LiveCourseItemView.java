/*
 * Renders one live-course card from a LiveInfo and sends a tap on its enter button into the
 * matching live room. setData fills in the status, names, teacher avatar, time range, enter button
 * and course-type tag. The enter button is wired only when the lesson starts within 24 hours. A
 * tap disables the button, then checkNet gates on connectivity and Wi-Fi, and watchLive asks for
 * camera and microphone permission. watchLive then dispatches on playType, either starting an
 * activity directly or first looking up a pull-stream URL. The button is re-enabled on the offline
 * and non-Wi-Fi branches and in the permission callback.
 */
package com.up366.mobile.common.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.callback.ICallbackResponse;
import com.up366.common.http.Response;
import com.up366.live.ui.TxLive1V1Activity;
import com.up366.mobile.R;
import com.up366.mobile.common.dialog.AppDialog;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.PermissionUtils;
import com.up366.mobile.common.utils.ShapeDrawableUtils;
import com.up366.mobile.common.utils.TimeUtilsApp;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.course.live.LiveInfo;
import com.up366.mobile.course.live.LivePlayActivity;
import com.up366.mobile.course.live.LivePlayInfo;
import com.up366.mobile.course.live.LiveTeacherInfoDialog;
import com.up366.mobile.course.live.tencent.TxLive1v1Activity;
import com.up366.mobile.course.live.tencent.utils.TxLiveConstant;
import com.up366.mobile.databinding.ViewLiveCourseItemBinding;

import java.util.ArrayList;

import up366.com.livelibrary.LiveRoomActivity;

public class LiveCourseItemView extends FrameLayout {
    /**
     * Inflated once in the three-argument constructor and attached to this view; every setter
     * below writes through it.
     */
    private ViewLiveCourseItemBinding  binding;
    public LiveCourseItemView(Context context) {
        this(context,null);
    }

    public LiveCourseItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The shorter constructors chain here, so the layout is inflated exactly once per instance.
     */
    public LiveCourseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_live_course_item,this,true);
    }

    /**
     * Can be called again on the same card, because each branch below overwrites or clears the
     * texts and listeners it set earlier. A null LiveInfo returns early and leaves the previous
     * contents shown.
     */
    public void setData(LiveInfo liveInfo){
        if(liveInfo == null){
            return;
        }
        initLiveStateView(liveInfo);//直播状态
        binding.tvLiveClassName.setText(liveInfo.getCourseName());//课程名称
        binding.tvLiveName.setText(liveInfo.getLcName());//直播名称

        // Teacher name and avatar open the teacher dialog only for certified entries; the else
        // branch removes listeners that an earlier setData call may have attached.
        if(liveInfo.isHasCertificate()){//已认证
            binding.tvLiveTeacherName.setOnClickListener(v -> {
                fetchTeacherInfo(liveInfo.getTeacherId());
            });
            binding.civLiveTeacherHead.setOnClickListener(v -> {
                fetchTeacherInfo(liveInfo.getTeacherId());
            });
        }else{
            binding.tvLiveTeacherName.setOnClickListener(null);
            binding.civLiveTeacherHead.setOnClickListener(null);
        }

        binding.tvLiveTeacherName.setText(liveInfo.getTeacherName());//老师名称
        // The default head photo shows while the image loads and also when the URL fails to load.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_head_photo_default)
                .error(R.drawable.icon_head_photo_default);
        Glide.with(this)
                .load(liveInfo.getTeacherHeadPhoto())
                .apply(options)
                .into(binding.civLiveTeacherHead);//老师头像
        initLiveTimeView(liveInfo);//直播时间段
        initEnterView(liveInfo);//进入直播间的按钮
        initLiveCourseType(liveInfo.getLiveclassType());//课程类型：1:测评课;2:正式课
    }

    /**
     * 课程类型：1:测评课;2:正式课
     */
    private void initLiveCourseType(int liveClassType) {
        // Types 1 and 2 get their own label and colors; any other value hides the tag, so a reused
        // view does not keep an old label.
        switch (liveClassType) {
            case 1:
                binding.tvLiveClassType.setVisibility(View.VISIBLE);
                binding.tvLiveClassType.setText("测评课");
                binding.tvLiveClassType.setTextColor(Color.parseColor("#FD8451"));
                binding.tvLiveClassType.setBackground(ShapeDrawableUtils.INSTANCE.createShapeDrawable(3, Color.parseColor("#FFE4D8")));
                break;
            case 2:
                binding.tvLiveClassType.setVisibility(View.VISIBLE);
                binding.tvLiveClassType.setText("正式课");
                binding.tvLiveClassType.setTextColor(Color.parseColor("#20C9A0"));
                binding.tvLiveClassType.setBackground(ShapeDrawableUtils.INSTANCE.createShapeDrawable(3, Color.parseColor("#E5F8F2")));
                break;
            default:
                binding.tvLiveClassType.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取老师信息
     */
    private void fetchTeacherInfo(String teacherID) {
        // The loading popup is anchored on the name view and is dismissed first in the callback,
        // before any outcome is shown. On error, the message depends on whether the device is
        // currently connected, which tells a server failure apart from a lost network. A
        // successful response with a null result is treated as not found.
        ToastPopupUtil.showLoading(binding.tvLiveTeacherName,"正在加载");
        Auth.cur().liveMgr().fetchLiveCourseTeacherInfo(teacherID, (resp,result)->{
            ToastPopupUtil.dismiss(binding.tvLiveTeacherName);
            if(resp.isError()){
                if(NetworkUtilsUp.isConnected()){
                    ToastPopupUtil.showInfo(binding.tvLiveTeacherName,"服务器异常，请稍后重试");
                }else{
                    ToastPopupUtil.showInfo(binding.tvLiveTeacherName,"网络好像走丢了\n请稍后再试!");
                }
            }else{
                if(result!=null){
                    LiveTeacherInfoDialog infoDialog = new LiveTeacherInfoDialog();
                    infoDialog.show(getContext(), result);
                }else{
                    ToastPopupUtil.showError(binding.tvLiveTeacherName,"未找到教师信息!");
                }
            }
        });
    }

    private void initEnterView(LiveInfo liveInfo) {
        long beginTime = liveInfo.getBeginTime();
        // 86400000 ms is 24 hours, and it is compared against NTP time rather than the device
        // clock. Example: for a lesson at 10:00 tomorrow checked at 11:00 today, begin minus 24h
        // is 10:00 today, which is not after now, so the button is enabled.
        if((beginTime-86400000L)<=TimeUtils.getCurrentNtpTimeInMillisecond()){//直播时间在未来24小时之内的进入按钮可点击，否则灰色
            binding.btLiveCourseEnter.setBackgroundResource(R.drawable.b3_btn_blue_background);
            binding.btLiveCourseEnter.setOnClickListener(v -> {
                Up366AppMonitor.onEvent(CustomEvent.智能课堂_直播课_进入);
                // Disabled right away to block repeated taps while the network check, dialog or
                // permission request is pending; later steps turn it back on.
                binding.btLiveCourseEnter.setEnabled(false);
                checkNet(liveInfo);
            });
        }else{
            // Outside the 24-hour window the listener is removed and a lighter rounded shape
            // replaces the blue background.
            binding.btLiveCourseEnter.setOnClickListener(null);
            binding.btLiveCourseEnter.setBackground(ShapeDrawableUtils.INSTANCE.createShapeDrawable(25, Color.parseColor("#9DB0FD")));
        }
    }

    private void initLiveTimeView(LiveInfo liveInfo) {
        String endTimeStr = "";
        // Duration is in minutes. Zero means no end time, which hides the length label and leaves
        // endTimeStr empty.
        if(0 == liveInfo.getDuration()){
            binding.tvLiveLengthTime.setVisibility(GONE);
        }else{
            binding.tvLiveLengthTime.setVisibility(VISIBLE);
            binding.tvLiveLengthTime.setText("共"+liveInfo.getDuration()+"分钟");
            // Example: a 14:00 start with duration 45 gives 14:00 plus 45*60*1000 ms, formatted as
            // 14:45.
            long endTime = liveInfo.getBeginTime()+liveInfo.getDuration()*60*1000;
            endTimeStr = TimeUtilsApp.formatTime(endTime,"HH:mm");
        }
        String beginTimeStr = "";
        // The start is shown as today plus the time, as month.day within the current year, or with
        // the full year otherwise.
        if(TimeUtilsApp.isToday(liveInfo.getBeginTime())){
            beginTimeStr = "今天  "+TimeUtils.formatTime(liveInfo.getBeginTime(),"HH:mm");
        }else{
            if(TimeUtilsApp.isNowYear(liveInfo.getBeginTime())){
                beginTimeStr = TimeUtils.formatTime(liveInfo.getBeginTime(),"MM.dd  HH:mm");
            }else{
                beginTimeStr = TimeUtils.formatTime(liveInfo.getBeginTime(),"yyyy.MM.dd  HH:mm");
            }
        }
        String dateStr = "";
        // For a 45-minute lesson today at 14:00 this yields "今天  14:00-14:45"; with zero duration
        // it yields the start text followed by 开始.
        if(endTimeStr.length() == 0){//不限时长 （无结束时间）
            dateStr = beginTimeStr+"  开始";
        }else{
            dateStr = beginTimeStr+"-"+endTimeStr;
        }
        binding.tvLiveTime.setText(dateStr);
    }

    private void initLiveStateView(LiveInfo liveInfo) {
        // Statuses 0 and 3 both show the in-progress text; every other value shows the not-started
        // text.
        if(liveInfo.getStatus() == 0||liveInfo.getStatus()==3){
            binding.tvLiveStatus.setText(this.getResources().getText(R.string.live_course_living));
            binding.tvLiveStatus.setTextColor(0xff01C9A0);
        }else{
            binding.tvLiveStatus.setText(this.getResources().getText(R.string.live_course_not_start));
            binding.tvLiveStatus.setTextColor(0xffADB7CA);
        }
    }

    private void checkNet(LiveInfo info){
        // When offline the button is re-enabled and the error is shown, and nothing else runs.
        if (!NetworkUtilsUp.isConnected()) {
            binding.btLiveCourseEnter.setEnabled(true);
            ToastPopupUtil.showTopIconInfo(this,this.getResources().getString(R.string.live_course_net_error));
            return;
        }
        // On any non-Wi-Fi connection the user must confirm before watchLive runs. The button is
        // re-enabled before the dialog opens, because the cancel handler does nothing.
        if (!TextUtils.equals(NetworkUtilsUp.getNetType(),"WIFI")){
            binding.btLiveCourseEnter.setEnabled(true);
            AppDialog.create(getContext())
                    .title(getResources().getText(R.string.live_course_not_wifi))
                    .message(getResources().getText(R.string.live_course_not_wifi_msg))
                    .left(getResources().getText(R.string.cancel), v -> {})
                    .right(getResources().getText(R.string.confirm), v -> watchLive(info))
                    .show();
            return;
        }
        watchLive(info);
    }

    public void watchLive(LiveInfo liveInfo) {
        // Camera and microphone permissions are requested together. The callback re-enables the
        // enter button first, and a code of -1 stops entry with a hint to grant the permissions
        // manually.
        PermissionUtils.checkPermission(getContext(), new String[]{"相机权限","录音权限"},
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, "直播课", (code, info) -> {
                    binding.btLiveCourseEnter.setEnabled(true);
                    if (-1 == code) {
                        ToastPopupUtil.show("获取相机或录音权限失败，请手动开启，否则无法使用");
                    } else {
                        // playType selects the room: 1 opens LiveRoomActivity, 2 to 4 share the
                        // pull-stream path, and 5 and 6 start the older and newer 1-on-1
                        // activities. For 5 and 6 nothing happens unless liveType is 1, and any
                        // other playType only shows the upgrade hint.
                        if (liveInfo.getPlayType()==1) {
                            watchLiveWithBuka(liveInfo);//播咖
                        } else if (liveInfo.getPlayType()==2) {
                            watchLiveWithUp366(liveInfo);
                        } else if (liveInfo.getPlayType()==3) {
                            watchLiveWithUp366(liveInfo);
                        } else if (liveInfo.getPlayType()==4) {
                            watchLiveWithUp366(liveInfo);
                        } else if (liveInfo.getPlayType()==5) {//1对1
                            if (liveInfo.getLiveType() == 1) {//腾讯直播
                                Up366AppMonitor.onEvent(CustomEvent.直播课_1v1_腾讯_1);
                                TxLiveConstant.INSTANCE.logAndReport("enter 旧版" + " type:" + liveInfo.getPlayType() + " lcId=" + liveInfo.getLcId(), "live_1v1_enter", null);
                                // The older 1-on-1 activity receives the user's uid as a string
                                // and the real name, while the newer one on the next branch
                                // receives the lesson name instead.
                                TxLive1V1Activity.startTxLive1V1Activity(getContext(), Integer.valueOf(liveInfo.getLcId()), String.valueOf(Auth.getUserInfo().getUid()), Auth.getRealName());
                            }
                        } else if (liveInfo.getPlayType()==6) {//新腾讯1v1
                            if (liveInfo.getLiveType() == 1) {//腾讯直播
                                Up366AppMonitor.onEvent(CustomEvent.直播课_1v1_腾讯_2);
                                TxLiveConstant.INSTANCE.logAndReport("enter 新版" + " type:" + liveInfo.getPlayType() + " lcId=" + liveInfo.getLcId(), "live_1v1_enter", null);
                                TxLive1v1Activity.startTxLive1V1Activity(getContext(), Integer.valueOf(liveInfo.getLcId()), liveInfo.getLcName());
                            }
                        } else {
                            ToastPopupUtil.show("暂不支持该类型直播，请升级APP");
                        }
                    }
                });
    }

    private void watchLiveWithBuka(LiveInfo liveInfo) {
        // Passes the course and room ids, plus the current user's real name and uid as a string,
        // to LiveRoomActivity as intent extras.
        Intent intent = new Intent(getContext(), LiveRoomActivity.class);
        intent.putExtra("courseId", liveInfo.getCourseId());
        intent.putExtra("roomId", liveInfo.getRoomId());
        intent.putExtra("userName",Auth.getUserInfo().getRealname());
        intent.putExtra("userId",""+Auth.getUserInfo().getUid());
        getContext().startActivity(intent);
    }

    private void watchLiveWithUp366(LiveInfo liveInfo){
        // The popup anchored on this card is dismissed first in the callback, whatever the
        // outcome.
        ToastPopupUtil.showLoading(this,"正在加载");
        Auth.cur().liveMgr().getLivePullStreamUrlAndState(liveInfo.getLcId(), new ICallbackResponse<String>() {
            @Override
            public void onResult(Response resp, String result) {
                ToastPopupUtil.dismiss(LiveCourseItemView.this);
                if(resp.isError()){
                    ToastPopupUtil.show(resp.getInfo());
                    return;
                }
                // Fields are read from the raw response body, not from the typed result argument.
                JSONObject object = JSON.parseObject(resp.getResponse());
                String pullUrl = object.getString("pullUrl");
                int liveStatus = object.getInteger("status");
                // Checks run in order: the not-started and ended statuses win over a missing URL.
                // Only status 3 or 0 with a non-empty pullUrl launches playback, and any other
                // status with a URL does nothing.
                if (liveStatus == 1/*直播未开始*/) {
                    ToastPopupUtil.show("老师正在赶来的路上...");
                } else if (liveStatus == 2/*直播已结束*/) {
                    ToastPopupUtil.showTopIconInfo(LiveCourseItemView.this,LiveCourseItemView.this.getResources().getString(R.string.live_course_over));
                } else if (StringUtils.isEmptyOrNull(pullUrl)) {
                    ToastPopupUtil.show("获取拉流地址失败");
                } else if (liveStatus == 3 || liveStatus == 0) {
                    // The player gets a one-item list holding the lesson name and pull URL, along
                    // with playType 1 and the lesson id.
                    ArrayList<LivePlayInfo> videoList = new ArrayList<>();
                    videoList.add(new LivePlayInfo(liveInfo.getLcName(), pullUrl, 0));
                    Intent intent = new Intent(getContext(), LivePlayActivity.class);
                    intent.putExtra("playType", 1);
                    intent.putExtra("playMessage", videoList);
                    intent.putExtra("liveId", liveInfo.getLcId());
                    getContext().startActivity(intent);
                }
            }
        });
    }
}
