/*
 * Lets the user request a password-reset link by email. A tap on send hides the keyboard and
 * disables the button, then getCheckCodeFromServer checks the connection, that an address was
 * entered, and that it has a valid format. Each early return re-enables the button, and so does a
 * non-zero server code, so no new request can start while one is pending. On code 0 the check
 * layout appears and the button stays disabled.
 */
package com.up366.mobile.ui.mine.lostpwd;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.StringUtils;
import com.up366.common.ValidateUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.logic.mine.register.IRegisterMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.base.BaseActivity;

@ContentView(R.layout.activity_email_lost_pwd)
public class EmailLostPwdActivity extends BaseActivity {

    @ViewInject(R.id.lost_email)
    private EditText lost_email;

    @ViewInject(R.id.send_reset_code)
    private View send_reset_code;

    /**
     * Made visible only by showSuccessView, after the server returns code 0.
     */
    @ViewInject(R.id.check_layout)
    private View check_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @OnClick({ R.id.reset_title_back,R.id.send_reset_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_title_back:
                finish();
                break;
            case R.id.send_reset_code:
                hideSoftInput();
                // Disabled before any checks so repeated taps cannot start a second request; every
                // failure path below turns it back on.
                send_reset_code.setEnabled(false);
                getCheckCodeFromServer();
                break;
        }
    }

    private void getCheckCodeFromServer() {
        // isNetworkDisconnected and showNoNetworkToast come from BaseActivity.
        if (isNetworkDisconnected()) {
            showNoNetworkToast();
            send_reset_code.setEnabled(true);
            return;
        }
        // As with login, the email is trimmed before it reaches
        // ValidateUtilsUp.isMail.
        final String email = lost_email.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(email)) {
            showToastMessage("请先输入邮箱地址！！！");
            send_reset_code.setEnabled(true);
            return;
        }
        // Runs only after the empty check, so blank input gets the enter-an-address toast rather
        // than the invalid-format one.
        if (!ValidateUtilsUp.isMail(email)) {
            showToastMessage("邮箱地址非法，请重新输入！！！");
            send_reset_code.setEnabled(true);
            return;
        }

        // Shown only once validation passes; the callback dismisses it whatever the code.
        showGetProgressDialog();

        final IRegisterMgr mgr = ContextMgr.getService(IRegisterMgr.class);
        // The first argument is passed through unchanged. Code 0 means success; any other code
        // shows the returned text as a toast.
        mgr.resetPasswordStepOne("1", email, new CommonCallBack<String>() {
            @Override
            public void onResult(int code, String result) {
                dismissProgressDilog();
                switch (code) {
                    case 0:
                        showSuccessView();
                        break;
                    default:{
                        showToastMessage(result);
                        // Qualified with the outer instance because this runs inside the anonymous
                        // callback; re-enabling allows a retry.
                        EmailLostPwdActivity.this.send_reset_code.setEnabled(true);
                    }
                        break;
                }
            }
        });
    }

    private void showGetProgressDialog() {
        // Assigns a new dialog to the inherited progressDialog field on each request. Back presses
        // and outside touches cannot cancel it, so it stays until the callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在向您的邮箱发送修改链接.....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        showProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showSuccessView(){
        check_layout.setVisibility(View.VISIBLE);
    }

    private void hideSoftInput() {
        if (lost_email != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(lost_email.getWindowToken(), 0);
        }
    }
}
