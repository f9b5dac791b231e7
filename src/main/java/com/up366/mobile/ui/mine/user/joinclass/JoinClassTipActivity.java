/*
 * Shows the result of an invitation-code lookup in a window pinned to the top of the screen and
 * lets the user join that class. onCreate reads the extras that JoinClassActivity puts in the
 * intent. A code of 0 fills in the school and class, and any other code disables the join button
 * and shows the info text. Joining sends the saved invitation code to IJoinClassMgr. On success it
 * triggers an auto login, posts JoinClassSuccess with orgInfo so the opening screen updates, and
 * closes half a second later.
 */
package com.up366.mobile.ui.mine.user.joinclass;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.JoinClassSuccess;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.mine.joinclass.IJoinClassMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.base.BaseActivity;

/**
 * 邀请码搜班 Activity
 */
@ContentView(R.layout.join_class_info_activity)
public class JoinClassTipActivity extends BaseActivity implements android.view.View.OnClickListener {

	@ViewInject(R.id.join_class_button)
	private Button joinButton;
	@ViewInject(R.id.show_class_info_school_name)
	private TextView schoolName;
	@ViewInject(R.id.show_class_info_class_name)
	private TextView className;

	/**
	 * Holds "school,class" and is only set when the lookup code was 0. JoinClassActivity splits it
	 * at the last comma.
	 */
	private String orgInfo;
	private String invitationCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// The window is pinned to the top, runs full width and takes its height from a dimension
		// resource.
		getWindow().setGravity(Gravity.TOP);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.buy_main_linelayout_hight));
		invitationCode = getIntent().getStringExtra("invitationCode");
		// A missing extra defaults to -1, so it is handled as a failed lookup.
		int code = getIntent().getIntExtra("code", -1);
		String info = getIntent().getStringExtra("info");
		String school = getIntent().getStringExtra("school");
		String classNM = getIntent().getStringExtra("class");
		// On failure the button is disabled and greyed out, and the server info text takes the
		// school line.
		if (code != 0) {
			joinButton.setEnabled(false);
			joinButton.setTextColor(Color.LTGRAY);
			schoolName.setText(info);
			className.setText("");
			UMeng.newEvent("user_find_class_no");
		} else {
			joinButton.setEnabled(true);
			orgInfo = school + "," + classNM;
			schoolName.setText(school);
			className.setText(classNM);
			UMeng.newEvent("user_find_class_yes");
		}
		joinButton.setOnClickListener(this);
	}

	// 计算页面浏览时长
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@OnClick({ R.id.join_class_button, R.id.btn_close })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			finish();
			break;
		case R.id.join_class_button:
			// The network is checked before the progress dialog appears.
			if (isNetworkDisconnected()) {
				showNoNetworkToast();
				return;
			}
			// A non-cancellable dialog blocks further taps until the join callback returns.
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("操作中，请等待...");
			showProgressDialog();
			ContextMgr.getService(IJoinClassMgr.class).joinClassByInvitationCode(invitationCode, new CommonCallBack<String>() {
				@Override
				public void onResult(final int code, String msg) {
					dismissProgressDilog();
					// On a non-zero code only the toast below is shown, and the screen stays open.
					if (code == 0) {
						// An empty success message is replaced with a default text.
						if (StringUtils.isEmptyOrNull(msg)) {
							msg = "加入成功";
						}
						ContextMgr.getService(IAuthMgr.class).autoLogin();
						// JoinClassActivity receives this on the main thread and updates its
						// labels and IAuthMgr from orgInfo.
						EventBusUtils.post(new JoinClassSuccess(orgInfo));
						// The screen closes 500 ms later on the main thread, after the toast below
						// has been shown.
						TaskUtils.postMainTaskDelay(new Task(){
							@Override
							public void run() throws Exception {
								finish();
							}
						}, 500L);
					}
					showToastMessage(msg);
				}
			});
			break;
		}
	}
}
