/*
 * Runs a three-step password reset by phone. Step one checks the typed number, asks the user to
 * confirm, and requests an SMS code. Step two sends the entered code to the server, which returns
 * an access token. Step three sends the new password with that token. After the success dialog is
 * confirmed, the activity logs in with the new password and finishes when an auth notification
 * arrives. curStatus, phoneNum, accessToken, newPwd and the countdown timer are shared across the
 * steps. Server callbacks post most view changes through TaskUtils' main executor, and the action
 * buttons detach their own click listener for a while so repeated taps are ignored.
 */
package com.up366.mobile.activity.lostpwd;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.mobile.activity.buy.MyDialog;
import com.up366.common.StringUtils;
import com.up366.common.ValidateUtilsUp;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.notification.NotificationHandler;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.register.BackResult;
import com.up366.mobile.logic.register.IRegisterMgr;

import java.util.Timer;
import java.util.TimerTask;

public
class PhoneLostPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These three values select which of the three layouts showLayoutByStatus makes visible.
     * backHandle moves one step back through them: RESET goes to CHECK, CHECK goes to LOST, and
     * LOST finishes the activity.
     */
    private static final int STATUS_LOST = 1;
    private static final int STATUS_CHECK = 2;
    private static final int STATUS_RESET = 3;
    private View resend_code;
    private EditText phoneCodeEText;
    private TextView get_check_code_tip;
    /**
     * A non-null timer means the resend countdown is still running. backHandle reads it to refuse
     * leaving the code-check step, and it is set back to null once the count reaches zero.
     */
    private Timer timer = null;
    /**
     * Seconds left before a resend is allowed. startDowntime resets it to 60 and the timer ticks
     * count it down.
     */
    private int downTime = 60;
    private String phoneNum;
    private TextView check_phone_text;
    private EditText new_pwd_eText, new_again_pwd_eText;
    private View reset_layout;
    private TextView reset_phone_num;
    /**
     * Holds the token returned when step two succeeds. Step three sends it along with the new
     * password.
     */
    private String accessToken = "";
    private EditText lost_telphone;
    private View send_reset_code;
    private MyDialog tipDialog, successDialog;
    private int curStatus = STATUS_LOST;
    private View lost_layout;
    private View check_layout;
    private View check_code_layout;
    /**
     * Set only after the server accepts the new password. quedingListener then uses it to log in.
     */
    private String newPwd = "";
    private View reset_login;
    private View check_validate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity's @NotificationHandler methods so the auth notifications below
        // reach them. onDestroy clears them again.
        NotificationCenter.scanHandlers(this);
        setContentView(R.layout.activity_phone_lost_pwd);
        // 初始化进度条
        initProgressDialog();
        initLostPwdView();
        initCheckView();
        initResetView();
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
     * progressDialog is inherited, not declared here. It is made non-cancelable so the user cannot
     * dismiss it while a request is pending.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void initLostPwdView() {
        lost_layout = findViewById(R.id.phone_reset_layout);
        findViewById(R.id.reset_title_back).setOnClickListener(this);
        send_reset_code = findViewById(R.id.send_reset_code);
        send_reset_code.setOnClickListener(this);
        lost_telphone = (EditText) findViewById(R.id.lost_telphone);
    }

    private void initCheckView() {
        check_phone_text = (TextView) findViewById(R.id.check_phone);
        check_validate = findViewById(R.id.check_validate);
        check_validate.setOnClickListener(this);
        check_layout = findViewById(R.id.check_layout);
        phoneCodeEText = (EditText) findViewById(R.id.phone_code);
        get_check_code_tip = (TextView) findViewById(R.id.get_check_code_tip);
        resend_code = findViewById(R.id.resend_code);
        check_code_layout = findViewById(R.id.check_code_layout);
        check_code_layout.setVisibility(View.VISIBLE);
        resend_code.setOnClickListener(this);
    }

    private void initResetView() {
        reset_phone_num = (TextView) findViewById(R.id.phone_num);
        reset_layout = findViewById(R.id.reset_layout);
        reset_layout = findViewById(R.id.reset_layout);
        new_pwd_eText = (EditText) findViewById(R.id.new_pwd);
        new_again_pwd_eText = (EditText) findViewById(R.id.new_again_pwd);
        reset_login = findViewById(R.id.reset_login);
        reset_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each action button removes its own listener before starting work and re-attaches it in a
        // delayed task. Taps on that button are ignored during the delay: 1000 ms for most buttons
        // and 5000 ms for resend.
        switch (v.getId()) {
            case R.id.reset_title_back:
                backHandle();
                break;
            case R.id.send_reset_code:
                hideSoftInput();
                // The send button's listener is also restored by resetSendButton when the server
                // answers. Whichever restore comes first re-enables it.
                send_reset_code.setOnClickListener(null);
                checkSendPhone();
                TaskUtils.getMainExecutor().postDelayed(new Task() {
					
					@Override
					public void run() throws Exception {
						send_reset_code.setOnClickListener(PhoneLostPwdActivity.this);
					}
				}, 1000);
                break;
            case R.id.resend_code:
                // resetReSendButton also restores this listener when the resend request returns.
                resend_code.setOnClickListener(null);
                resendCheckCodeFromServer();
                TaskUtils.getMainExecutor().postDelayed(new Task() {
					
					@Override
					public void run() throws Exception {
						resend_code.setOnClickListener(PhoneLostPwdActivity.this);
					}
				}, 5000);
                break;
            case R.id.check_validate:
                hideSoftInput();
                check_validate.setOnClickListener(null);
                gotoCheckValidateCodeFromServer();
                TaskUtils.getMainExecutor().postDelayed(new Task() {
					
					@Override
					public void run() throws Exception {
						check_validate.setOnClickListener(PhoneLostPwdActivity.this);
					}
				}, 1000);
                break;
            case R.id.reset_login:
                reset_login.setOnClickListener(null);
                hideSoftInput();
                gotoResetCheckFromServer();
                TaskUtils.getMainExecutor().postDelayed(new Task() {
					
					@Override
					public void run() throws Exception {
						reset_login.setOnClickListener(PhoneLostPwdActivity.this);
					}
				}, 1000);
                break;
        }
    }

    /**
     * 校验手机号码, 通过后弹出确认发送验证码的对话框
     *
     */
    private void checkSendPhone() {
        // With no network, only the no-network toast is shown and phoneNum is left unchanged.
        if (isNetworkDisconnected()) {
            showNoNetworkToast();
        } else {
            // phoneNum is stored here, before it is validated. Later steps, and the resend
            // request, reuse this value.
            phoneNum = lost_telphone.getText().toString();
            // An empty number and an invalid one get different messages. Only a number that passes
            // ValidateUtilsUp.isMobile reaches the confirm dialog.
            if (StringUtils.isEmptyOrNull(phoneNum)) {
                showToastMessage("请先输入手机号码！！！");
            } else if (!ValidateUtilsUp.isMobile(phoneNum)) {
                showToastMessage("手机号码非法，请重新输入！！！");
            } else {
                createSendTipDialog();
            }
        }
    }

    /**
     * The three progress helpers share one dialog and differ only in the message they set before
     * showing it.
     */
    private void showGetProgressDialog() {
        progressDialog.setMessage("正在发送验证码.....");
        progressDialog.show();
    }

    private void showCheckProgressDialog() {
        progressDialog.setMessage("正在进行验证码验证，请耐心等待.....");
        progressDialog.show();
    }

    private void showUpdateProgressDialog() {
        progressDialog.setMessage("正在进行密码修改，请耐心等待.....");
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from posting UI updates after the activity is
        // destroyed.
        NotificationCenter.clearHandlers(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    private void backHandle() {
        // The on-screen back control routes here. Only the LOST state actually closes the screen.
        switch (curStatus) {
            case STATUS_LOST:
                finish();
                break;
            case STATUS_CHECK:
                // The code field is cleared even when leaving the step is refused.
                phoneCodeEText.setText("");
                // curStatus and the layout change only when no countdown timer exists. Otherwise
                // only the toast is shown.
                if (timer != null) {
                    showToastMessage("发送验证码的间隔为1分钟！！请耐心等待一下..");
                } else {
                    curStatus = STATUS_LOST;
                    showLayoutByStatus(curStatus);
                }
                break;
            // Going back from RESET does not check the timer. It clears both password fields and
            // shows the code-check layout again.
            case STATUS_RESET:
                new_pwd_eText.setText("");
                new_again_pwd_eText.setText("");
                curStatus = STATUS_CHECK;
                showLayoutByStatus(curStatus);
                break;
            default:
                break;
        }
    }

    /**
     * 根据状态确定显示的布局
     *
     * @param status 当前状态
     */
    private void showLayoutByStatus(final int status) {
        // Exactly one of the three layouts is visible, because each one compares status against a
        // different constant.
        lost_layout.setVisibility(status == STATUS_LOST ? View.VISIBLE : View.GONE);
        check_layout.setVisibility(status == STATUS_CHECK ? View.VISIBLE : View.GONE);
        reset_layout.setVisibility(status == STATUS_RESET ? View.VISIBLE : View.GONE);
    }

    private void hideSoftInput() {
        // 隐藏键盘
        if (lost_telphone != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(lost_telphone.getWindowToken(), 0);
        }
    }

    /**
     * 第一步获取发送验证码.
     * <p/>
     * 取得手机号码, 再向服务器请求发送验证码.
     * <p/>
     * 验证过程: 若服务器返回成功, 显示下一个界面以便于输入验证码. 如果验证不成功, 显示提示信息.
     */
    private void getCheckCodeFromServer() {
        showGetProgressDialog();
        // The result callback closes the progress dialog and re-enables the send button. Code 0
        // moves to the code-check view, and any other code shows the server's info text. A null
        // result only closes the dialog and restores the button.
        ServiceMgr.getService(IRegisterMgr.class).resetPasswordStepOne("2", phoneNum, new IRegisterMgr.ResetResult() {
            @Override
            public void onResult(final BackResult bResult) {
                dismissProgressDilog();
                resetSendButton();
                if (bResult != null) {
                    switch (bResult.getCode()) {
                        case 0:
                            showCheckCodeView();
                            break;
                        default:
                            showToastMessage(bResult.getInfo());
                            break;
                    }
                }
            }
        });
    }

    private void resetSendButton() {
    	TaskUtils.getMainExecutor().post(new Task() {
			
			@Override
			public void run() throws Exception {
				send_reset_code.setOnClickListener(PhoneLostPwdActivity.this);
			}
		});
		
	}

	/**
     *输入验证界面
     */
    private void showCheckCodeView() {
    	// The state and layout changes are posted to the main executor, so they run there instead
    	// of directly inside the server callback.
    	TaskUtils.getMainExecutor().post(new Task() {
			
			@Override
			public void run() throws Exception {
				// 倒计时 1分钟不允许再次发送
				startDowntime();
				curStatus = STATUS_CHECK;
				check_phone_text.setText(phoneNum);
				// The visibility is set by hand here, with the same outcome as
				// showLayoutByStatus(STATUS_CHECK).
				lost_layout.setVisibility(View.GONE);
				check_layout.setVisibility(View.VISIBLE);
			}
		});
	}

    /**
     * 第二步. 输入验证码, 校验验证码.
     * <p/>
     * 取得输入框填入的验证码, 向后台发送校验请求.
     * <p/>
     * 验证过程: 若服务器返回成功, 显示下一个界面, 以便于输入新密码. 如果验证不成功, 显示提示信息.
     */
    private void gotoCheckValidateCodeFromServer() {
        if (isNetworkDisconnected()) {
            showNoNetworkToast();
        } else {
            // Only emptiness is checked locally. Whether the code is correct is decided by the
            // server's result code.
            String validatecode = phoneCodeEText.getText().toString();
            if (StringUtils.isEmptyOrNull(validatecode)) {
                showToastMessage("请输入手机验证码！！！");
            } else {
                showCheckProgressDialog();
                ServiceMgr.getService(IRegisterMgr.class).resetPasswordCheckCode(phoneNum,
                        validatecode, new IRegisterMgr.ResetResult() {
							
							@Override
							public void onResult(BackResult bResult1) {
								 dismissProgressDilog();
			                        if (bResult1 != null) {
			                            switch (bResult1.getCode()) {
			                                case 0:
			                                    // The token is kept only on code 0. On failure, the
			                                    // earlier value (initially empty) stays in place.
			                                    accessToken = bResult1.getAccessToken();
			                                    showResetpwdView();
			                                    break;
			                                default:
			                                    showToastMessage(bResult1.getInfo());
			                                    break;
			                            }
			                        }
							}
						});
            }
        }
    }

    /**
     * 重置密码界面.
     */
    private void showResetpwdView() {

        // Switches to the reset layout on the main executor and shows the number the code was sent
        // to.
        TaskUtils.getMainExecutor().post(new Task() {

            @Override
            public void run() throws Exception {
                curStatus = STATUS_RESET;
                check_layout.setVisibility(View.GONE);
                reset_layout.setVisibility(View.VISIBLE);
                reset_phone_num.setText(phoneNum);
            }
        });
    }

    /**
     * 倒计时1分钟 在1分钟时间内不允许再次发验证码
     */
    private void startDowntime() {
        // Worked example: the first tick comes 1000 ms after scheduling and shows 60. Each tick
        // then shows the value and decrements it. The 60th tick shows 1 and leaves 0, and the 61st
        // tick ends the countdown. The resend control therefore appears about 61 seconds after
        // start.
        downTime = 60;
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so each tick posts its view update
                // to the main executor.
                TaskUtils.getMainExecutor().post(new Task() {
					
					@Override
					public void run() throws Exception {
						// downTime is both read and changed only inside these posted tasks. The
						// post-decrement shows the current value before lowering it.
						if (downTime > 0) {
	                        get_check_code_tip.setText("接收短信大约需要" + (downTime--) + "秒");
	                    } else {
	                        if (timer != null) {
	                            timer.cancel();
	                        }
	                        // Clearing the field is what lets backHandle leave the code-check
	                        // step. The tip is then hidden and the resend control shown.
	                        timer = null;
	                        get_check_code_tip.setVisibility(View.GONE);
	                        resend_code.setVisibility(View.VISIBLE);
	                    }
					}
				});
            }
        }, 1000, 1000);
    }

    /**
     * 第三步. 取得新密码, 提交给服务器. 并等待服务器的成功/失败反馈.
     * <p/>
     * 取得两个编辑框中的密码, 比较是否相同.
     * <p/>
     * 取得第二步生成的验证码(accessToken), 调用接口resetPasswordUpdatePwd, 将密码提交服务器验证, 并等待服务器反馈.
     * <p/>
     * 根据反馈, 显示提示信息, 操作成功后弹出成功提示, 确定后自动登录.
     */
    private void gotoResetCheckFromServer() {
        if (isNetworkDisconnected()) {
            showNoNetworkToast();
        } else {
            // Checks run in order and stop at the first failure. For example, "abc" fails the
            // 4-character minimum. "abcd" with the confirmation "abce" passes the length check but
            // fails the equality check.
            final String new_pwd = new_pwd_eText.getText().toString();
            String new_again_pwd = new_again_pwd_eText.getText().toString();
            if (StringUtils.isEmptyOrNull(new_pwd)) {
                showToastMessage("请输入新密码！！！");
            } else if (new_pwd.length() < 4) {
                showToastMessage("密码长度最少4位！！！");
            } else if (StringUtils.isEmptyOrNull(new_again_pwd)) {
                showToastMessage("请输入确认密码！！！");
            } else if (!new_pwd.equals(new_again_pwd)) {
                showToastMessage("两次输入的密码不一致,请重新输入！！！");
            } else {
                showUpdateProgressDialog();
                // The request uses the phoneNum from step one and the accessToken from step two,
                // so it depends on both earlier steps having succeeded.
                ServiceMgr
                        .getService(IRegisterMgr.class)
                        .resetPasswordUpdatePwd(
                                phoneNum,
                                new_pwd,
                                accessToken, new IRegisterMgr.ResetResult() {
                                    @Override
                                    public void onResult(BackResult bResult) {
                                        dismissProgressDilog();
                                        if (bResult != null) {
                                            switch (bResult.getCode()) {
                                                case 0:
                                                    // Only the password that was accepted is stored, and
                                                    // that value later drives the auto-login.
                                                    newPwd = new_pwd;
                                                    createUpdateSuccessDialog();
                                                    break;
                                                default:
                                                    showToastMessage(bResult.getInfo());
                                                    break;
                                            }
                                        }
                                    }
                                });

            }
        }
    }

    /**
     * The parameters shadow the fields of the same names. Login runs on the main executor after a
     * new progress dialog is shown. The outcome arrives later as an auth notification, not as a
     * return value.
     */
    private void resetSuccessToAutoLogin(final String phoneNum, final String pwd) {

        TaskUtils.getMainExecutor().post(new Task() {

            @Override
            public void run() throws Exception {
                showUpdateSuccessDialog();
                ServiceMgr.getService(IAuthMgr.class).login(phoneNum, pwd, true);
            }
        });

    }

    private void showUpdateSuccessDialog() {
        // A fresh ProgressDialog replaces the shared one and is shown through the inherited
        // showProgressDialog, so a later dismissProgressDilog acts on this instance.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在为您自动登录...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        showProgressDialog();
    }

    @NotificationHandler(name = "AuthResultNotification")
    private void handleLogout(final Intent notification) {
        dismissProgressDilog();
        finish();

    }

    @NotificationHandler(name = "AuthFailedNotification")
    private void handleFail(final Intent notification) {
        dismissProgressDilog();
        // If the intent has no reason extra, 1 is used, which gives the wrong-info message.
        int reason = notification.getIntExtra("AuthFailedReasonKey", 1);
        String reasonInfo = toErrorReasonToInfo(reason);
        showToastMessage(reasonInfo);
        finish();

    }

    /**
     * 重新发送验证码.
     */
    private void resendCheckCodeFromServer() {
        if (isNetworkDisconnected()) {
            showNoNetworkToast();
        } else {
            showGetProgressDialog();

            // Sends the same step-one request for the stored phoneNum. On code 0 it restarts the
            // countdown and swaps the resend control back for the countdown tip. Any other code
            // shows the server's info text.
            ServiceMgr.getService(IRegisterMgr.class).resetPasswordStepOne("2", phoneNum, new IRegisterMgr.ResetResult() {
                @Override
                public void onResult(final BackResult bResult) {
                    dismissProgressDilog();
                    resetReSendButton();
                    if (bResult != null) {
                        switch (bResult.getCode()) {
                            case 0:
                                // 倒计时 1分钟不允许再次发送
                                startDowntime();
                                check_code_layout.setVisibility(View.VISIBLE);
                                get_check_code_tip.setVisibility(View.VISIBLE);
                                resend_code.setVisibility(View.GONE);
                                break;
                            default:
                                showToastMessage(bResult.getInfo());
                                break;
                        }
                    }
                }
            });

        }
    }

    private void resetReSendButton() {
    	TaskUtils.getMainExecutor().post(new Task() {
			
			@Override
			public void run() throws Exception {
				resend_code.setOnClickListener(PhoneLostPwdActivity.this);
			}
		});
		
	}

    private void createSendTipDialog() {
        tipDialog = new MyDialog(this);
        // The confirmation text is the resource string, a space, and then the number that will
        // receive the code.
        String mes = getResources().getString(R.string.lost_send_code_to_phone) + " " + phoneNum;
        // Only the right button is wired here, and it leads to sendListener.
        tipDialog.disBigtitle().setMsgText(mes)
                .setRightBtnText(R.string.lost_send).setRightBtnListener(sendListener);
        tipDialog.show();
    }

    /**
     * Closes whichever of the two dialogs exists and is showing. A dialog that is null or already
     * hidden is skipped.
     */
    protected void dismissDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
    }

    /**
     * 重置密码成功提示, 确定后自动登录
     */
    private void createUpdateSuccessDialog() {
        TaskUtils.getMainExecutor().post(new Task() {
			
			@Override
			public void run() throws Exception {
				// This dialog is the only way forward after a successful reset. Its left button is
				// hidden, and it cannot be cancelled by back or by touching outside.
				successDialog = new MyDialog(PhoneLostPwdActivity.this);
		        successDialog.disBigtitle().disLeftBtn().setMsgText(R.string.lost_success)
		                .setRightBtnText(R.string.lost_queding).setRightBtnListener(
		                quedingListener);
		        successDialog.show();
		        successDialog.setCancelable(false);
		        successDialog.setCanceledOnTouchOutside(false);
			}
		});
        
    }

    /**
     * Confirming the send dialog is the only path that reaches getCheckCodeFromServer.
     */
    private View.OnClickListener sendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissDialog();
            getCheckCodeFromServer();
        }
    };

    /**
     * Logs in with the stored phoneNum and with newPwd, which was set when the server accepted the
     * new password.
     */
    private View.OnClickListener quedingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissDialog();
            resetSuccessToAutoLogin(phoneNum, newPwd);
        }
    };

    /************************************ 登陆错误码转化 *****************************************/

    private static final SparseIntArray gFailedReasonMap = new SparseIntArray();

    /**
     * Looks up the reason code and prepends the failure prefix. For example, 2 gives the prefix
     * plus the service-error string. A code with no entry, such as 5, gives the prefix plus the
     * unknown-error string.
     */
    private String toErrorReasonToInfo(final int errorReason) {
        String prefix = getString(R.string.login_failed_prefix);
        if (gFailedReasonMap.indexOfKey(errorReason) >= 0) {
            return prefix + getString(gFailedReasonMap.get(errorReason));
        }
        return prefix + getString(R.string.login_failed_unknown_error);
    }

    static {
        // The map is filled once in the static initializer with two entries, for reasons 1 and 2.
        // All other codes fall through to the unknown-error text.
        gFailedReasonMap.put(1, R.string.login_failed_wrong_info);
        gFailedReasonMap.put(2, R.string.login_failed_service_error);
    }
}
