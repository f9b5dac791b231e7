/*
 * Shows the user's profile (photo, username, real name, school and class) from Auth.getUserInfo()
 * and asks the server for fresh person and class info on open. A RefreshUserInfo event without an
 * error redraws the fields, and name and photo update events redraw just those. Only the photo and
 * the real name can be changed: taps on school or class just show a toast, and the real name opens
 * its edit page only while it still equals the username.
 */
package com.up366.mobile.me.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.MeHeadPhotoUpdateEvent;
import com.up366.mobile.common.event.MeRealNameUpdateEvent;
import com.up366.mobile.common.event.RefreshUserInfo;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.databinding.MeUserInfoActivityLayoutBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private MeUserInfoActivityLayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtilsUp.register(this);
        binding = DataBindingUtil.setContentView(this, R.layout.me_user_info_activity_layout);
        initView();
        // The cached values from initView show first; a later RefreshUserInfo without an error
        // redraws them.
        Auth.cur().info().fetchPersonInfo();
        Auth.cur().info().fetchUserClassInfo();

    }

    private void initView() {
        binding.mePhoto.setHeadImageSrc(Auth.getUserInfo().getPhotoUrl());
        binding.meUsername.setText(Auth.getUserInfo().getUsername());
        setRealName();
        binding.meSchool.setText(Auth.getUserInfo().getOrganName());
        // An empty or null class name shows the placeholder text instead.
        binding.meClassname.setText(StringUtils.isEmptyOrNull(Auth.getUserInfo().getClassName())? "无":Auth.getUserInfo().getClassName());
        binding.mePhoto.setOnClickListener(this);
        binding.meRealname.setOnClickListener(this);
        binding.meSchool.setOnClickListener(this);
        binding.meClassname.setOnClickListener(this);
    }

    private void setRealName(){
        // A real name equal to the username counts as not set: a prompt is shown in color c1 with
        // the flag true, otherwise the real name in c5 with false.
        if(!Auth.getUserInfo().getUsername().equals(Auth.getUserInfo().getRealname())) {
            binding.meRealname.setText(Auth.getUserInfo().getRealname(), getResources().getColor(R.color.c5), false);
        }else{
            binding.meRealname.setText("请输入姓名", getResources().getColor(R.color.c1), true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshUserInfo event) {
        // A null response counts as success and redraws every field.
        if(event.getResp() != null && event.getResp().isError()){
            Logger.error("RefreshUserInfo  error " + event.getResp().getInfo());
        }else{
            initView();
        }
    }

    public static void openPage(Context context) {
        if (context == null) {
            Logger.error("open MeUserInfoActivity error, context is null");
            return;
        }
        context.startActivity(new Intent(context, MeUserInfoActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_photo:
                Up366AppMonitor.onEvent(CustomEvent.我的_个人资料_头像);
                MeSwitchHeadPhotoActivity.openPage(this);
                break;
            case R.id.me_realname:
                // Same rule as setRealName: editing is allowed only while the real name still
                // equals the username.
                if(Auth.getUserInfo().getUsername().equals(Auth.getUserInfo().getRealname())) {
                    MeUpdateUserNameActivity.openPage(this);
                }else{
                    ToastPopupUtil.showInfo(this,"不可修改姓名");
                }
                break;
            case R.id.me_school:
                ToastPopupUtil.showInfo(this,"不可修改学校");
                break;
            case R.id.me_classname:
                ToastPopupUtil.showInfo(this,"不可修改班级");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MeRealNameUpdateEvent event) {
        // Reads the name back from Auth.getUserInfo() rather than from the event.
        setRealName();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MeHeadPhotoUpdateEvent event) {
        // The unchanged-photo path of MeSwitchHeadPhotoActivity also reaches this handler, so the
        // same toast appears; it is delayed 200 ms and shown on this page.
        if (event.response.isError()) {
            return;
        }
        binding.mePhoto.setHeadImageSrc(event.photoData.getUrl());
        TaskUtils.postMainTaskDelay(200, () -> ToastPopupUtil.showSuccess(this,"保存成功"));
    }
}
