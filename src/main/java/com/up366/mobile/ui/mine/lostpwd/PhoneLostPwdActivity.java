/*
 * Runs a three-screen password reset by phone: the number is checked and a code is sent by SMS,
 * the code is checked to get an access token, then a new password is submitted and the user is
 * logged in automatically. curStatus records which screen is showing, and the back button uses it
 * to step back one screen. phoneNum, accessToken and newPwd carry data from one step to the next,
 * so each later step relies on the earlier ones having succeeded. Server calls go through
 * IRegisterMgr callbacks, while timer ticks and login results arrive as event-bus events handled
 * on the main thread.
 */
package com.up366.mobile.ui.mine.lostpwd;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.common.ValidateUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.AuthLoginFailed;
import com.up366.mobile.common.event_bus.AuthLoginSuccess;
import com.up366.mobile.common.event_bus.TimerEvent;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.mine.register.IRegisterMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.base.BaseActivity;
import com.up366.mobile.ui.widget.CustomDialog;

/**
 * 手机号码找回密码
 *
 */
@ContentView(R.layout.activity_phone_lost_pwd)
public class PhoneLostPwdActivity extends BaseActivity {

    /**
     * Fields below are bound to layout views by ViewUtils.inject in onCreate, so they are null
     * until that call.
     */
    @ViewInject(R.id.lost_telphone)
    private EditText lost_telphone;
    @ViewInject(R.id.send_reset_code)
    private View send_reset_code;
    @ViewInject(R.id.check_phone)
    private TextView check_phone_text;
    @ViewInject(R.id.check_validate)
    private View check_validate;
    @ViewInject(R.id.reset_login)
    private View reset_login;
    @ViewInject(R.id.get_check_code_tip)
    private TextView get_check_code_tip;
    @ViewInject(R.id.phone_num)
    private TextView reset_phone_num;
    @ViewInject(R.id.check_layout)
    private View check_layout;
    @ViewInject(R.id.check_code_layout)
    private View check_code_layout;
    @ViewInject(R.id.reset_layout)
    private View reset_layout;
    @ViewInject(R.id.phone_reset_layout)
    private View lost_layout;
    @ViewInject(R.id.resend_code)
    private View resend_code;
    @ViewInject(R.id.new_pwd)
    private EditText new_pwd_eText;
    @ViewInject(R.id.new_again_pwd)
    private EditText new_again_pwd_eText;
    @ViewInject(R.id.phone_code)
    private EditText phoneCodeEText;

    /**
     * Captured from the input in checkSendPhone and reused unchanged by the code check, the reset
     * call, the resend call and auto-login.
     */
    private String phoneNum;
    private CustomDialog tipDialog;
    private CustomDialog successDialog;
    /**
     * True while the resend countdown runs; it gates both the TimerEvent handler and leaving the
     * code screen with back.
     */
    private boolean timerStart = false;
    /**
     * Seconds left in the countdown, decremented once per displayed update and reset to 60 by
     * startDowntime.
     */
    private int downTime = 60;// 1分钟

    private static final int STATUS_LOST = 1;
    private static final int STATUS_CHECK = 2;
    private static final int STATUS_RESET = 3;

    /**
     * Current screen, one of the three STATUS constants; showLayoutByStatus shows the matching
     * layout.
     */
    private int curStatus = STATUS_LOST;
    /**
     * Token returned by a successful code check and required by the password update call.
     */
    private String accessToken = "";
    /**
     * Set only after the server accepts the new password, so auto-login uses the confirmed value.
     */
    private String newPwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed before any onEventMainThread handler below receives timer or
        // login events; onDestroy undoes it.
        EventBusUtils.register(this);
        ViewUtils.inject(this);
        initProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化提示
     */
    private void initProgressDialog() {
        // One shared, non-cancellable progress dialog is reused for each server step, with only
        // its message changed.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        check_code_layout.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.reset_title_back, R.id.send_reset_code, R.id.resend_code, R.id.check_validate, R.id.reset_login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_title_back:// 点标题的返回按键
                backHandle();
                break;
            case R.id.send_reset_code:// 点发送验证码状态
                this.hideSoftInput();
                this.checkSendPhone();
                break;
            case R.id.resend_code:// 点重新发送验证码
                this.resendCheckCodeFromServer();
                break;
            case R.id.check_validate:// 点验证按键
                this.hideSoftInput();
                this.gotoCheckValidateCodeFromServer();
                break;
            case R.id.reset_login:// 点重置密码按键

                this.hideSoftInput();
                this.gotoResetCheckFromServer();
                break;
        }
    }

    /**
     * 发送手机之前 进行检验 然后发送短信验证码
     */
    private void checkSendPhone() {
        // Every server step checks connectivity first and only shows a toast when offline, without
        // changing screens.
        if (this.isNetworkDisconnected()) {
            this.showNoNetworkToast();
        } else {
            // Only non-empty numbers that pass ValidateUtilsUp.isMobile reach the confirmation
            // dialog; the SMS is sent only after the user confirms there.
            phoneNum = lost_telphone.getText().toString();
            if (StringUtils.isEmptyOrNull(phoneNum)) {
                this.showToastMessage("请先输入手机号码！！！");
            } else if (!ValidateUtilsUp.isMobile(phoneNum)) {
                this.showToastMessage("手机号码非法，请重新输入！！！");
            } else {
                this.createSendTipDialog();
            }
        }
    }

    /**
     * 显示获取验证码提示
     */
    private void showGetProgressDialog() {
        progressDialog.setMessage("正在发送验证码.....");
        progressDialog.show();
    }

    /**
     * 显示校验验证码提示
     */
    private void showCheckProgressDialog() {
        progressDialog.setMessage("正在进行验证码验证，请耐心等待.....");
        progressDialog.show();
    }

    /**
     * 显示修改密码提示
     */
    private void showUpdateProgressDialog() {
        progressDialog.setMessage("正在进行密码修改，请耐心等待.....");
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * 返回键处理
     */
    private void backHandle() {
        // Back moves one screen backwards; on the first screen it closes the activity.
        switch (curStatus) {
            case STATUS_LOST:
                finish();
                break;
            case STATUS_CHECK:
                // The typed code is cleared even when leaving is blocked, so a return to this
                // screen starts empty.
                phoneCodeEText.setText("");
                // While the countdown runs the user must stay here, which keeps another send from
                // being triggered before 60 seconds pass.
                if (timerStart) {
                    this.showToastMessage("发送验证码的间隔为1分钟！！请耐心等待一下..");
                } else {
                    curStatus = STATUS_LOST;
                    showLayoutByStatus(curStatus);
                }
                break;
            case STATUS_RESET:
                new_pwd_eText.setText("");
                new_again_pwd_eText.setText("");
                // Returning to the code screen keeps the existing accessToken; a new code check
                // replaces it.
                curStatus = STATUS_CHECK;
                showLayoutByStatus(curStatus);
                break;
        }
    }

    /**
     * 根据状态显示不同的布局View
     *
     * @param status
     */
    private void showLayoutByStatus(int status) {
        // Exactly one of the three layouts is visible for a valid status; any other value hides
        // all three.
        lost_layout.setVisibility(status == STATUS_LOST ? View.VISIBLE : View.GONE);
        check_layout.setVisibility(status == STATUS_CHECK ? View.VISIBLE : View.GONE);
        reset_layout.setVisibility(status == STATUS_RESET ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏输入键盘
     */
    private void hideSoftInput() {
        // A window token is shared by the views of one window, so hiding through this field also
        // closes the keyboard opened by the other fields.
        if (null != lost_telphone) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(lost_telphone.getWindowToken(), 0);
        }
    }

    /**
     * 第一步获取验证码检测
     */
    private void getCheckCodeFromServer() {
        // The dialog stays up until the callback, which always dismisses it before handling
        // success or failure.
        showGetProgressDialog();
        ContextMgr.getService(IRegisterMgr.class).resetPasswordStepOne("2", phoneNum, new
                CommonCallBack<String>() {
                    @Override
                    public void onResult(int code, String info) {
                        dismissProgressDilog();
                        // Code 0 means success; for any other code the server's info text is shown
                        // as the error message.
                        switch (code) {
                            case 0:
                                showCheckCodeView();
                                break;
                            default:
                                showToastMessage(info);
                                break;
                        }
                    }
                });
    }

    /**
     * 显示输入验证码View
     */
    private void showCheckCodeView() {
        // The countdown starts when the code screen is first shown, so back is blocked for the
        // next 60 seconds.
        startDowntime();
        curStatus = STATUS_CHECK;
        // Shows the number the SMS went to on the code screen.
        check_phone_text.setText(phoneNum);
        lost_layout.setVisibility(View.GONE);
        check_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 第二步校验验证码
     */
    private void gotoCheckValidateCodeFromServer() {
        if (this.isNetworkDisconnected()) {
            this.showNoNetworkToast();
        } else {
            // Only an empty check is done locally; whether the code is correct is decided by the
            // server.
            String validatecode = phoneCodeEText.getText().toString();
            if (StringUtils.isEmptyOrNull(validatecode)) {
                this.showToastMessage("请输入手机验证码！！！");
            } else {
                showCheckProgressDialog();
                ContextMgr.getService(IRegisterMgr.class).resetPasswordCheckCode(phoneNum, validatecode,
                        new CommonCallBack<String>() {
                            @Override
                            public void onResult(int code, String info) {
                                dismissProgressDilog();
                                switch (code) {
                                    case 0:
                                        // On success the info string is the access token, not a
                                        // message, and is kept for the update call.
                                        accessToken = info;
                                        showResetpwdView();
                                        break;
                                    default:
                                        showToastMessage(info);
                                        break;
                                }
                            }
                        });
            }
        }
    }

    /**
     * 显示重置密码View
     */
    private void showResetpwdView() {
        // Layouts are toggled directly instead of through showLayoutByStatus, leaving the
        // first-screen layout as it already is.
        curStatus = STATUS_RESET;
        check_layout.setVisibility(View.GONE);
        reset_layout.setVisibility(View.VISIBLE);
        reset_phone_num.setText(phoneNum);
    }

    /**
     * Only arms the countdown; the ticks that advance it come from TimerEvent.
     */
    private void startDowntime() {
        downTime = 60;
        timerStart = true;
    }

    /**
     * 第三步重置密码
     */
    private void gotoResetCheckFromServer() {
        if (this.isNetworkDisconnected()) {
            this.showNoNetworkToast();
        } else {
            // Final so the callback can copy it into newPwd once the server accepts it.
            final String new_pwd = new_pwd_eText.getText().toString();
            String new_again_pwd = new_again_pwd_eText.getText().toString();
            // Checks run in order and stop at the first failure; for example "abc" passes the
            // empty check but fails the length check (3 < 4), so the confirmation field is never
            // looked at.
            if (StringUtils.isEmptyOrNull(new_pwd)) {
                this.showToastMessage("请输入新密码！！！");
            } else if (new_pwd.length() < 4) {
                this.showToastMessage("密码长度最少4位！！！");
            } else if (StringUtils.isEmptyOrNull(new_again_pwd)) {
                this.showToastMessage("请输入确认密码！！！");
            } else if (!new_pwd.equals(new_again_pwd)) {
                this.showToastMessage("两次输入的密码不一致,请重新输入！！！");
            } else {
                showUpdateProgressDialog();
                // Sends the phone number, the new password and the token from the code check
                // together.
                ContextMgr.getService(IRegisterMgr.class).resetPasswordUpdatePwd(phoneNum, new_pwd,
                        accessToken, new CommonCallBack<String>() {
                            @Override
                            public void onResult(int code, String info) {
                                dismissProgressDilog();
                                switch (code) {
                                    case 0:
                                        // Stored before the dialog opens because its confirm
                                        // button passes newPwd on to auto-login.
                                        newPwd = new_pwd;
                                        createUpdateSuccessDialog();
                                        break;
                                    default:
                                        showToastMessage(info);
                                        break;
                                }
                            }
                        });
            }
        }
    }

    /**
     * Confirm button of the send dialog; it closes the dialog and only then asks the server to
     * send the code.
     */
    private View.OnClickListener sendListener =
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissDialog();
                    getCheckCodeFromServer();
                }
            };

    /**
     * Confirm button of the success dialog, which is the only way forward from it because that
     * dialog has no left button and cannot be cancelled.
     */
    private View.OnClickListener quedingListener =
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissDialog();
                    resetSuccessToAutoLogin(phoneNum, newPwd);
                }
            };

    /**
     * 更新成功之后自动登录
     */
    private void resetSuccessToAutoLogin(String phoneNum, String pwd) {
        showUpdateSuccessDialog();
        // Login result arrives later as an AuthLoginSuccess or AuthLoginFailed event; the progress
        // dialog stays open until one arrives.
        ContextMgr.getService(IAuthMgr.class).login(phoneNum, pwd, true);
    }

    private void showUpdateSuccessDialog() {
        // Replaces the shared dialog with a fresh one carrying the auto-login message; later
        // dismiss calls act on this new instance.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在为您自动登录...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        this.showProgressDialog();
    }

    /**
     * 自动登录成功
     */
    public void onEventMainThread(AuthLoginSuccess e) {
        // Successful auto-login closes the progress dialog and finishes the activity.
        dismissProgressDilog();
        finish();
    }

    /**
     * Counts timer ticks between countdown updates; it only advances while timerStart is true
     * because the && short-circuits.
     */
    private int timeCount = 0;

    /**
     * 刷新倒计时提示
     */
    public void onEventMainThread(TimerEvent e) {
        // The post-increment compares before adding: ticks at 0 through 9 only increment, the tick
        // at 10 passes and resets to 0, so the text changes once per 11 TimerEvents.
        if (timerStart && timeCount++ >= 10) {
            timeCount = 0;
            if (downTime > 0) {
                // Post-decrement shows the current value and then lowers it, so the tip reads 60
                // down to 1 across 60 updates.
                get_check_code_tip.setText("接收短信大约需要" + (downTime--) + "秒");
            } else {
                // On the update after 1 is shown, the countdown stops, back is allowed again and
                // the resend button replaces the tip.
                timerStart = false;
                get_check_code_tip.setVisibility(View.GONE);
                resend_code.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 自动登录失败
     */
    public void onEventMainThread(AuthLoginFailed e) {
        dismissProgressDilog();
        // Maps the failure key to a message and finishes the activity even though the password has
        // already been changed.
        int reason = e.getAuthFailedReasonKey();
        String reasonInfo = toErrorReasonToInfo(reason);
        showToastMessage(reasonInfo);
        finish();
    }

    /**
     * 重新发送验证码
     */
    private void resendCheckCodeFromServer() {
        if (this.isNetworkDisconnected()) {
            this.showNoNetworkToast();
        } else {
            showGetProgressDialog();
            // Repeats step one with the same arguments as the first send; it is reachable only
            // after the countdown has reached zero and shown the resend button.
            ContextMgr.getService(IRegisterMgr.class).resetPasswordStepOne("2", phoneNum,
                    new CommonCallBack<String>() {
                        @Override
                        public void onResult(int code, String info) {
                            dismissProgressDilog();
                            switch (code) {
                                case 0:
                                    // Success restarts the countdown and swaps the resend button
                                    // back for the tip text.
                                    startDowntime();
                                    check_code_layout.setVisibility(View.VISIBLE);
                                    get_check_code_tip.setVisibility(View.VISIBLE);
                                    resend_code.setVisibility(View.GONE);
                                    break;
                                default:
                                    showToastMessage(info);
                                    break;
                            }
                        }
                    });
        }
    }

    private void createSendTipDialog() {
        tipDialog = new CustomDialog(this);
        // Appends the entered number after the resource text so the user can confirm where the
        // code will go.
        String mes = getResources().getString(R.string.lost_send_code_to_phone) + " " + phoneNum;
        tipDialog.disBigtitle().setMsgText(mes).setRightBtnText(R.string.lost_send).setRightBtnListener
                (sendListener);
        tipDialog.show();
    }

    protected void dismissDialog() {
        // Both dialogs are checked, so either click listener can share this method whichever
        // dialog is open.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
    }

    private void createUpdateSuccessDialog() {
        successDialog = new CustomDialog(this);
        // disLeftBtn removes the second button, leaving confirm as the only action.
        successDialog.disBigtitle().disLeftBtn().setMsgText(R.string.lost_success).setRightBtnText
                (R.string.lost_queding).setRightBtnListener(quedingListener);
        successDialog.show();
        // Not cancellable by back or by touching outside, so the flow cannot skip auto-login here.
        successDialog.setCancelable(false);
        successDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Static map from login failure keys to message resources, filled once when the class loads.
     */
    private final static SparseIntArray gFailedReasonMap = new SparseIntArray();

    static {
        // Key 1 maps to the wrong-info text and key 2 to the service-error text; any other key
        // uses the unknown-error text.
        gFailedReasonMap.put(1, R.string.login_failed_wrong_info);
        gFailedReasonMap.put(2, R.string.login_failed_service_error);
    }

    private String toErrorReasonToInfo(int errorReason) {
        String prefix = getString(R.string.login_failed_prefix);
        // indexOfKey tests presence first, because SparseIntArray.get returns 0 for a missing key,
        // which is no valid resource. For example, reason 2 gives prefix plus the service-error
        // text, while reason 5 gives prefix plus the unknown-error text.
        return gFailedReasonMap.indexOfKey(errorReason) >= 0 ? (prefix + getString(gFailedReasonMap
                .get(errorReason))) : prefix + getString(R.string.login_failed_unknown_error);
    }
}
