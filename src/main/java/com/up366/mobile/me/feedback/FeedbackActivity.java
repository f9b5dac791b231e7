/*
 * Collects a feedback text, a phone number and optional pictures, checks them, and sends them for
 * upload. Submitting starts from the button, passes through a storage-permission check, then runs
 * submit(). submit() validates the fields, posts the upload to a background task, queues a success
 * toast and closes the screen. Picture selection results come back through onActivityResult and
 * are handed on to MediaHelper.
 */
package com.up366.mobile.me.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.up366.common.NetworkUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.ValidateUtilsUp;
import com.up366.common.global.GB;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.PermissionUtils;
import com.up366.mobile.common.utils.PhotoSelectUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.UserFeedbackActivityLayoutBinding;
import com.up366.multimedia.util.MediaHelper;
import com.up366.qmui.util.QMUIKeyboardHelper;

public class FeedbackActivity extends BaseActivity {

    private UserFeedbackActivityLayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.user_feedback_activity_layout);
        // Focuses the content field and raises the soft keyboard, with 200 passed as the helper's
        // delay.
        QMUIKeyboardHelper.showKeyboard(binding.feedbackContentEt, 200);
        initView();

    }

    private void initView() {
        // The phone field starts empty, so its clear button starts hidden; the watcher below keeps
        // the two in step.
        binding.cancelBtn.setVisibility(View.GONE);
        binding.cancelBtn.setOnClickListener( v -> binding.feedbackPhoneEt.setText(""));
        binding.feedbackPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than s. Typing "1" shows the clear button, and
                // deleting back to empty hides it again.
                String txt = binding.feedbackPhoneEt.getText().toString();
                binding.cancelBtn.setVisibility(StringUtils.isEmptyOrNull(txt) ? View.GONE:View.VISIBLE);
            }
        });
        ViewUtil.bindOnClickListener(binding.feedbackSubmitBtn, v -> {
            Up366AppMonitor.onEvent(CustomEvent.我的_帮助反馈_反馈_提交);
            // submit() runs only when the permission callback reports code 0; any other code drops
            // the tap without a message.
            PermissionUtils.checkStoragePermission(this, "反馈", (code, info)  ->{
                if (code != 0){
                    return;
                }
                submit();
            } );
        });

        // Opens the picture dialog; the chosen images return through onActivityResult below.
        binding.feedbackPic.setAddListener(v -> {
            PhotoSelectUtils.showPictureDialog(this, "反馈", true,
                    true, false);
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the shared MediaHelper so pickers started from
        // this screen get their result.
        MediaHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void submit() {
        QMUIKeyboardHelper.hideKeyboard(binding.feedbackContentEt);
        String content = binding.feedbackContentEt.getText().toString();
        String phone = binding.feedbackPhoneEt.getText().toString();
        // Checks run in order and stop at the first failure, so empty content is reported before
        // any problem with the phone.
        if (StringUtils.isEmptyOrNull(content)) {
            ToastPopupUtil.showInfo(this, "请简单描述一下反馈的内容！");
            return;
        }
        if (ValidateUtilsUp.containsEmoji(content)) {
            ToastPopupUtil.showInfo(this, "不能输入表情符号哦");
            return;
        }
        if (StringUtils.isEmptyOrNull(phone)) {
            ToastPopupUtil.showInfo(this, "请填写一下您的手机号！");
            return;
        }
        if (!ValidateUtilsUp.isMobile(phone)) {
            ToastPopupUtil.showInfo(this, "手机号格式不正确！");
            return;
        }
        // 网络判断
        if (!NetworkUtilsUp.isConnected()) {
            ToastPopupUtil.showInfo(this, "网络好像走丢了\n请稍后重试!");
            return;
        }
        // The upload runs off the main thread. Content and phone are already captured as strings,
        // but the pictures are read from the view when the task runs.
        TaskUtils.postGlobalTask(() -> {
            Auth.cur().feedback().uploadFeedBack(content, phone, true, binding.feedbackPic.getDatas());
        });
        // This activity finishes at once, so the toast waits 150 ms and is shown on whichever
        // activity GB reports as current.
        TaskUtils.postMainTaskDelay(150L, () -> {
            ToastPopupUtil.showSuccess(GB.get().getCurrentActivity(), "感谢您的反馈，我们的工作\n人员会尽快联系您！");
        });
        finish();
    }

    public static void openPage(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }
}
