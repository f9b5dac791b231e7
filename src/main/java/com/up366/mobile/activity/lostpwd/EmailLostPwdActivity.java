/*
 * Asks the user for an email address and requests a password-reset mail from the register service.
 * Tapping the send button hides the keyboard, detaches the button's listener, checks network and
 * input, then calls resetPasswordStepOne while a progress dialog is shown. The callback dismisses
 * the dialog, reattaches the listener, and either reveals the success layout on code 0 or toasts
 * the server's message. Analytics page timing is paired across onResume and onPause, and
 * notification handlers registered in onCreate are cleared in onDestroy.
 */
package com.up366.mobile.activity.lostpwd;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.common.StringUtils;
import com.up366.common.ValidateUtilsUp;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.register.BackResult;
import com.up366.mobile.logic.register.IRegisterMgr;

/**
 * 发送修改密码邮件
 */
public class EmailLostPwdActivity extends BaseActivity implements
		View.OnClickListener {

	// 发送重置密码
	private View send_reset_code;
	// 邮箱地址
	private EditText lost_email;
	// 成功
	private View check_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NotificationCenter.scanHandlers(this);
		setContentView(R.layout.activity_email_lost_pwd);
		initLostPwdView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this); // stattistics
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化丢失密码布局
	 */
	private void initLostPwdView() {
		check_layout = findViewById(R.id.check_layout);
		findViewById(R.id.reset_title_back).setOnClickListener(this);
		send_reset_code = findViewById(R.id.send_reset_code);
		send_reset_code.setOnClickListener(this);
		lost_email = (EditText) findViewById(R.id.lost_email);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_title_back:
			finish();
			break;
		case R.id.send_reset_code:
			// 从服务端获取提交码
			hideSoftInput();
			// Detaching the listener ignores repeat taps while a request may be pending; the
			// callback or the delayed task below reattaches it, whichever runs first.
			send_reset_code.setOnClickListener(null);
			getCheckCodeFromServer();
			// Restores the listener after 5000 ms even when validation stops early and no callback
			// ever arrives.
			TaskUtils.getMainExecutor().postDelayed(new Task() {

				@Override
				public void run() throws Exception {
					send_reset_code.setOnClickListener(EmailLostPwdActivity.this);
				}
			}, 5000);
			break;
		default:
			break;
		}
	}

	/**
	 * 从服务端获取检查码
	 */
	private void getCheckCodeFromServer() {
		if (isNetworkDisconnected()) {
			showNoNetworkToast();
		} else {
			// Trimmed, so input of only spaces counts as empty.
			String email = lost_email.getText().toString().trim();
			if (StringUtils.isEmptyOrNull(email)) {
				showToastMessage("请先输入邮箱地址！！！");
			} else {
				if (!ValidateUtilsUp.isMail(email)) {
					showToastMessage("邮箱地址非法，请重新输入！！！");
				} else {
					showGetProgressDialog();
					// UI changes made from this callback, such as the success layout and the
					// listener reset, are posted to the main executor.
					ServiceMgr.getService(IRegisterMgr.class)
							.resetPasswordStepOne("1", email,
									new IRegisterMgr.ResetResult() {

										@Override
										public void onResult(BackResult bResult) {
											dismissProgressDilog();
											resetSendButton();
											// A null result only dismisses the dialog and
											// reenables the button, with no message.
											if (bResult != null) {
												// Code 0 means the mail was sent; any other code
												// shows the server's info text as a toast.
												switch (bResult.getCode()) {
												case 0:
													// 跳转到下一步操作（跳转到下一个布局）
													showSuccessView();
													break;
												default:
													showToastMessage(bResult
															.getInfo());
													break;
												}
											}
										}
									});
				}
			}

		}
	}

	/**
	 * 显示进度框
	 */
	private void showGetProgressDialog() {
		// A new dialog is built for each request and stored in the inherited progressDialog field
		// before showProgressDialog is called.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在向您的邮箱发送修改链接.....");
		// Not cancelable, so it stays until the callback dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		showProgressDialog();
	}

	@Override
	protected void onDestroy() {
		NotificationCenter.clearHandlers(this);
		super.onDestroy();
	}

	/**
	 * 显示成功布局
	 */
	private void showSuccessView() {
		TaskUtils.getMainExecutor().post(new Task() {

			@Override
			public void run() throws Exception {
				check_layout.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 重置发送按钮
	 */
	private void resetSendButton() {
		TaskUtils.getMainExecutor().post(new Task() {

			@Override
			public void run() throws Exception {
				send_reset_code.setOnClickListener(EmailLostPwdActivity.this);
			}
		});
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput() {
		// Skips the call if initLostPwdView has not yet assigned the field.
		if (lost_email != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(lost_email.getWindowToken(), 0);
		}
	}
}
