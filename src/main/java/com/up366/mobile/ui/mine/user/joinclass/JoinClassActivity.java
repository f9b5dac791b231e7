/*
 * Lets the signed-in student look up a class by invitation code and then move into it. The screen
 * toggles between two panels, view1 and view2, and both back paths return from view2 to view1
 * before the screen closes. A lookup sends the typed code to IJoinClassMgr, and the callback opens
 * JoinClassTipActivity with the result. That screen posts JoinClassSuccess over the event bus, and
 * the handler here updates the shown class and IAuthMgr. The static isCreate flag records whether
 * an instance is between onCreate and onDestroy, so a late lookup callback does not start a new
 * screen.
 */
package com.up366.mobile.ui.mine.user.joinclass;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.log.LogLevel;
import com.up366.common.log.Logger;
import com.up366.common.DpUtilsUp;
import com.up366.common.utils.DeviceUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.AuthLogout;
import com.up366.mobile.common.event_bus.JoinClassSuccess;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.mine.joinclass.ClassNameUtil;
import com.up366.mobile.logic.mine.joinclass.IJoinClassMgr;
import com.up366.mobile.logic.mine.joinclass.UrlClassMessageByCode;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.base.BaseActivity;

import java.util.Locale;

/**
 * 绑定班级Activity
 */
@ContentView(R.layout.join_class_activity_content)
public class JoinClassActivity extends BaseActivity {

	@ViewInject(R.id.join_class_username)
	private TextView userName;

	@ViewInject(R.id.join_class_user_org_info)
	private TextView userOrg;

	@ViewInject(R.id.join_class_invitation_editbox)
	private EditText invitationCode;

	@ViewInject(R.id.join_class_view1)
	private View view1;

	@ViewInject(R.id.join_class_view2)
	private View view2;

	/**
	 * Static, so it is shared by every instance. It is set in onCreate and cleared in onDestroy,
	 * and the lookup callback drops its result when it is false.
	 */
	private static boolean isCreate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets the two onEventMainThread handlers below receive JoinClassSuccess and
		// AuthLogout. It is undone in onDestroy.
		EventBusUtils.register(this);
		// xUtils injection sets the @ContentView layout and fills the @ViewInject fields, so it
		// must run before userName and userOrg are used below.
		ViewUtils.inject(this);
		userName.setText(ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentName());
		userOrg.setText(ClassNameUtil.getUserClassName());
		isCreate = true;
	}

	@Override
	protected void onDestroy() {
		EventBusUtils.unregister(this);
		super.onDestroy();
		isCreate = false;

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
	public void onBackPressed() {
		// From the code panel, back returns to view1 rather than leaving. The title back button in
		// onClick does the same.
		if (view1.getVisibility() == View.VISIBLE) {
			super.onBackPressed();
		} else {
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
		}
	}

	@OnClick({R.id.join_class_title_back, R.id.join_class_find_btn, R.id.join_class_change_btn})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.join_class_title_back:
			if (view1.getVisibility() == View.VISIBLE) {
				finish();
			} else {
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
			}
			break;
		case R.id.join_class_change_btn:
			// The code panel is only opened when a network is available.
			if (isNetworkDisconnected()) {
				showNoNetworkToast();
				return;
			}
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
			break;
		case R.id.join_class_find_btn:
			// The analytics event is logged before the network check, so offline taps are counted
			// too.
			UMeng.newEvent("user_find_class");
			if (isNetworkDisconnected()) {
				showNoNetworkToast();
				return;
			}
			findClass();
			break;

		default:
			break;
		}
	}

	/**
	 * 根据邀请码查找班级
	 */
	private void findClass() {
		// An empty box only shows a prompt, and no request is sent.
		if (StringUtils.isEmptyOrNull(invitationCode.getText().toString())) {
			showToastMessage("请输入班级邀请码");
		} else {
			// Debug commands make checkIsInvitation return false, and then no lookup is made.
			if (checkIsInvitation(invitationCode.getText().toString())) {
				final String code = invitationCode.getText().toString();
				// The dialog is stored in the inherited progressDialog field for the base show and
				// dismiss helpers. It is not cancellable, so it stays up until the callback runs.
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("正在查找...");
				progressDialog.setCancelable(false);
				showProgressDialog();
				ContextMgr.getService(IJoinClassMgr.class).findClassByInvitationCode(code, new CommonCallBack<UrlClassMessageByCode>() {
					@Override
					public void onResult(final int code, final String info,final UrlClassMessageByCode mbc) {
						// The dialog is dismissed before the isCreate check, so it is closed even
						// when the result is dropped.
						dismissProgressDilog();
						if (!isCreate) {
							Logger.warn("JoinClassActivity isCreate == false");
							return;
						}
						// The tip screen treats code 0 as "class found" and shows info otherwise.
						// The invitation code is read from the box again here so the join request
						// can reuse it.
						Intent intent = new Intent(JoinClassActivity.this, JoinClassTipActivity.class);
						intent.putExtra("code", code);
						intent.putExtra("info", info);
						intent.putExtra("school", mbc.getSchoolName());
						intent.putExtra("class", mbc.getClassName());
						intent.putExtra("invitationCode", invitationCode.getText().toString());
						startActivity(intent);
					}
				});
			}
		}
	}

	/**
	 * 输入调试指令时显示对应信息并返回 false，否则返回 true
	 */
	private boolean checkIsInvitation(String string) {
		// Returns true for an ordinary code. The two debug words are matched case-insensitively,
		// so "DeviceInfo" also matches. Locale.ENGLISH keeps the lower-casing the same in every
		// device language. Each debug word shows its message in an alert.
		boolean b = true;
		String msg = "";
		if ("deviceinfo".equals(string.toLowerCase(Locale.ENGLISH))) {
			b = false;
			Point p = DeviceUtils.getScreenSize(this);
			// The screen size is reported both in pixels and in dp, converted by DpUtilsUp.
			msg = "W:" + p.x + "px, H:" + p.y + "px\nW:" + DpUtilsUp.px2dip(p.x) + "dp, H:" + DpUtilsUp.px2dip(p.y) + "dp";
		}
		if ("showlogs".equals(string.toLowerCase(Locale.ENGLISH))) {
			b = false;
			// Sets the global Logger.LOG_LEVEL to the level that LogLevel maps key 1 to, for the
			// whole process.
			Logger.LOG_LEVEL = LogLevel.getLogLevelByKey(1);
			msg = "debug模式已打开!";
		}
		if (!b) {
			new AlertDialog.Builder(this).setMessage(msg).show();
		}
		return b;
	}

	/**
	 * Runs after a successful join. It resets the panels and shows the new class. For example, "No
	 * 1 School,Class 3" gives the school "No 1 School", the class "Class 3" and the label "No 1
	 * School Class 3". Splitting at the last comma keeps any comma in the school name with the
	 * school.
	 */
	public void onEventMainThread(JoinClassSuccess e) {
		view1.setVisibility(View.VISIBLE);
		view2.setVisibility(View.GONE);
		// orgInfo is built in JoinClassTipActivity as school + "," + class. The text before the
		// last comma is the school and the text after it is the class.
		String orgInfo = e.getOrgInfo();
		int sep = orgInfo.lastIndexOf(',');
		String schoolName = orgInfo.substring(0, sep);
		String className = orgInfo.substring(sep + 1);
		userOrg.setText(schoolName + " " + className);
		// Stores the new school and class in the auth manager so other screens see the change.
		ContextMgr.getService(IAuthMgr.class).changeClass(schoolName, className);
	}

	/**
	 * A logout closes this screen.
	 */
	public void onEventMainThread(AuthLogout e) {
		finish();
	}
}
