/*
 * Lets the user enter a real name and save it. The save button is enabled only while the field
 * holds text, and the clear button is shown only then. Saving rejects emoji, otherwise blanks the
 * button text, starts a loading animation and sends the update. The MeRealNameUpdateEvent handler
 * restores the button and, by response, closes the page or shows a toast.
 */
package com.up366.mobile.me.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.ValidateUtilsUp;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.event.MeRealNameUpdateEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.AnimUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.databinding.MeUpdateUsernameActivityLayoutBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeUpdateUserNameActivity extends BaseActivity implements View.OnClickListener {
    private MeUpdateUsernameActivityLayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtilsUp.register(this);
        binding = DataBindingUtil.setContentView(this, R.layout.me_update_username_activity_layout);
        initView();
    }

    private void initView() {
        binding.clear.setOnClickListener(this);
        binding.meRealNameSaveBtn.setOnClickListener(this);
        // Stays disabled until the text watcher sees at least one character.
        binding.meRealNameSaveBtn.setEnabled(false);
        binding.realNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text disables save and hides clear; any character enables save and shows
                // clear.
                int value = binding.realNameEditText.getText().length();
                binding.meRealNameSaveBtn.setEnabled(value != 0);
                binding.clear.setVisibility(value == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    public static void openPage(Context context) {
        if (context == null) {
            Logger.error("open MeUpdateUserNameActivity error, context is null");
            return;
        }
        context.startActivity(new Intent(context, MeUpdateUserNameActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                binding.clear.setVisibility(View.INVISIBLE);
                // Clearing the text also fires afterTextChanged, which disables the save button.
                binding.realNameEditText.setText("");
                break;
            case R.id.me_real_name_save_btn:
                String nameStr = binding.realNameEditText.getText().toString();
                if (StringUtils.isEmptyOrNull(binding.meRealNameSaveBtn.getText().toString())) {
                    return;
                }
                if (ValidateUtilsUp.containsEmoji(nameStr)) {
                    ToastPopupUtil.showInfo(this,"不能输入表情符号哦");
                } else {
                    // Text and spinner are restored in onMessageEvent(MeRealNameUpdateEvent).
                    binding.meRealNameSaveBtn.setText("");
                    binding.meSaveBtnLoading.setVisibility(View.VISIBLE);
                    AnimUtils.showAnimation(binding.meSaveBtnLoading);
                    Auth.cur().info().updateUserRealName(nameStr);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtilsUp.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MeRealNameUpdateEvent event) {
        binding.meSaveBtnLoading.setVisibility(View.INVISIBLE);
        binding.meRealNameSaveBtn.setText("立即保存");
        AnimUtils.cancelAnimation(binding.meSaveBtnLoading);
        // The success toast is delayed 200 ms and shown on the current activity from GB, because
        // this page finishes right away.
        if (!event.resp.isError()) {
            TaskUtils.postMainTaskDelay(200, () -> ToastPopupUtil.showSuccess(GB.get().getCurrentActivity(),"保存成功"));
            finish();
        } else if (!NetworkUtilsUp.isConnected()) {
            ToastPopupUtil.showInfo(this,"保存失败:网络原因，请稍后再试！");
        } else if (StringUtils.isEmptyOrNull(event.resp.getInfo())) {
            ToastPopupUtil.showInfo(this,"服务器异常，请稍后重试");
        }else if(event.resp.getCode() == -9){
            TaskUtils.postMainTaskDelay(200, () -> ToastPopupUtil.showInfo(GB.get().getCurrentActivity(),"您的姓名已经修改成功，无法重复修改"));
            finish();
        }else {
            // Any other error response is handed to the toast helper as is.
            ToastPopupUtil.showInfo(this, event.resp);
        }
    }

}
