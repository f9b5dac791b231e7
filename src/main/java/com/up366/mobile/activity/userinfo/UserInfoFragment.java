/*
 * A profile screen that shows either the logged-in user's details or a login and register prompt,
 * chosen by the auth state each time initUserInfo runs. onCreateView binds the views and asks the
 * server for the balance; onResume and each notification handler (login, logout, info update)
 * rebuild the labels from locally stored values. Handlers are registered in onCreate and cleared
 * in onDestroy, so they are live for the fragment's whole lifetime. A photo change goes from
 * camera capture to onActivityResult, then to a square crop, then to a saved JPG that is shown and
 * uploaded. Phone and email edits come back from the edit dialog as a notification, and recharge
 * results come back the same way.
 */
package com.up366.mobile.activity.userinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseFragment;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.mobile.activity.buy.MyDialog;
import com.up366.mobile.activity.buy.recharge.DealLocalHistoryActivity;
import com.up366.mobile.activity.buy.recharge.RechargeActivity;
import com.up366.mobile.activity.buy.voucher.VoucherActivity;
import com.up366.mobile.activity.joinclass.ClassNameUtil;
import com.up366.mobile.activity.joinclass.JoinClassActivity;
import com.up366.mobile.activity.main.LoginActivity;
import com.up366.mobile.activity.message.MessageActivity;
import com.up366.mobile.activity.register.RegisterActivity;
import com.up366.mobile.common.BitmapCache;
import com.up366.common.DpUtilsUp;
import com.up366.common.http.DataCache;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.PackageUtils;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.notification.NotificationHandler;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.LoadConfig;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.account.IAccountMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.integral.IIntegralRuleMgr;
import com.up366.mobile.logic.log.UMeng;
import com.up366.mobile.logic.personalinfo.IPersonalMgr;
import com.up366.mobile.logic.personalinfo.PersonalInfo;
import com.up366.mobile.logic.personalinfo.PersonalInfoRecoder;
import com.up366.mobile.logic.statistic.StatisticMgr;

import java.io.File;

public class UserInfoFragment  extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	/**
	 * Request codes told apart in onActivityResult: TAKEPHOTO for the camera capture,
	 * PHOTO_REQUEST_CUT for the crop that follows it.
	 */
	private static final int TAKEPHOTO = 100;
	private static final int PHOTO_REQUEST_CUT = 200;
	/**
	 * getUserPhoto sets this target file before the camera starts, and onActivityResult reads it
	 * back. Being static, it is held by the class rather than by one fragment instance.
	 */
	private static File picFile;
	
	private View menu_userinfo_head_photo;
	private View menus_userinfo_recharge_history_layout;
	private ImageView userPhoto = null;
	private TextView mobile = null;		// 手机号
	private TextView email = null;		// 邮箱
	private TextView account = null;
	private TextView voucher = null; 	// 我的代金券
	private TextView integral = null;	// 我的积分
	private TextView userclass = null;
	private TextView username = null;
	private View hasLoginContent;
	private View noLoginContent;
	/**
	 * Passed as outputX and outputY, so the crop is asked for a 200 by 200 bitmap.
	 */
	private final int picSize = 200;
	/**
	 * Both recharge dialogs use this field. Each new dialog replaces the reference, and
	 * rechargeDialoglistener dismisses whichever one is current.
	 */
	private MyDialog stateDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registers the @NotificationHandler methods below. They stay registered from onCreate
		// until onDestroy, not only while the fragment is visible.
		NotificationCenter.scanHandlers(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the labels every time the fragment returns to the front, since login state or
		// stored values may have changed in other activities.
		initUserInfo();
		
		// initUserInfo sets the voucher label only when logged in, while this line sets it in both
		// states.
		voucher.setText(ServiceMgr.getService(IIntegralRuleMgr.class).getMyVoucherFromPre()+" 张");

		IAuthMgr auth = ServiceMgr.getService(IAuthMgr.class);
		if(auth.getAuthInfo().isAuthed())
			userclass.setText(ClassNameUtil.getUserClassName());
		// Paired with onPageEnd in onPause so analytics records how long this page was shown.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		// Unregistering here stops notification handlers from touching this fragment's views after
		// it is destroyed.
		NotificationCenter.clearHandlers(this);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout root's layout_ attributes are not applied;
		// the SuppressLint above silences the lint warning about this.
		View v = inflater.inflate(R.layout.menus_userinfo_content, null);
		userPhoto = (ImageView)v.findViewById(R.id.menus_userinfo_userhead_pic);
		username = (TextView)v.findViewById(R.id.menus_userinfo_username);
		mobile = (TextView)v.findViewById(R.id.menus_userinfo_mobile);
		email = (TextView)v.findViewById(R.id.menus_userinfo_email);
		account = (TextView)v.findViewById(R.id.menus_userinfo_account);
		voucher = (TextView)v.findViewById(R.id.menus_userinfo_voucher);
		integral = (TextView)v.findViewById(R.id.menus_userinfo_integral);
		userclass = (TextView)v.findViewById(R.id.menus_userinfo_class);
		// Only the always-available buttons are wired here. The head photo and recharge history
		// listeners are attached in initUserInfo, and only when the user is logged in.
		v.findViewById(R.id.menus_userinfo_loginout).setOnClickListener(this);
		
		menu_userinfo_head_photo =  v.findViewById(R.id.menu_userinfo_head_photo);
		menus_userinfo_recharge_history_layout = v.findViewById(R.id.menus_userinfo_recharge_history_layout);
		v.findViewById(R.id.menus_userinfo_login_button).setOnClickListener(this);
		v.findViewById(R.id.menus_userinfo_register_button).setOnClickListener(this);
		v.findViewById(R.id.menus_userinfo_join_class_button).setOnClickListener(this);
		v.findViewById(R.id.menus_userinfo_message_center_button).setOnClickListener(this);
		v.findViewById(R.id.menu_userinfo_voucher_layout).setOnClickListener(this);
		v.findViewById(R.id.menus_userinfo_recharge_botton).setOnClickListener(this);
		
		hasLoginContent = v.findViewById(R.id.menus_userinfo_has_login);
		noLoginContent = v.findViewById(R.id.menus_userinfo_no_login);
		
		// The label is the config value stored under "VERSION_CODE" followed by the package
		// version name. It appears in both the logged-in and the logged-out sections.
		String versionName = LoadConfig.getInstance().loadDataFromConfig("VERSION_CODE") + PackageUtils.getVersionName(Up366Application.getGlobalContext());
		((TextView)v.findViewById(R.id.app_version_code1)).setText(versionName);
		((TextView)v.findViewById(R.id.app_version_code2)).setText(versionName);
		
		// Asks the server for the balance with no callback. The balance label itself is filled
		// later, in initUserInfo, from the locally stored value.
		ServiceMgr.getService(IAccountMgr.class).getMyAccountFromWeb(null);
		
		return v;
	}
	
	/**
	 * Shows one of the two content sections by auth state. When logged in, it also loads the photo
	 * and fills every label from stored data, adding unit suffixes: 元 for the balance, 张 for
	 * vouchers and 分 for points.
	 */
	private void initUserInfo() {
		
		IAuthMgr auth = ServiceMgr.getService(IAuthMgr.class);
		if (auth.getAuthInfo().isAuthed()) {
			menu_userinfo_head_photo.setOnClickListener(this);
			menus_userinfo_recharge_history_layout.setOnClickListener(this);
			hasLoginContent.setVisibility(View.VISIBLE);
			noLoginContent.setVisibility(View.GONE);
			if(FileHelper.isFileExists(PersonalInfoRecoder.getPhotoPath())){
				// The photo path stays the same when the photo is replaced, so the bitmap cache is
				// emptied before the file is decoded again.
				BitmapCache.removeAll();
				// The image is decoded at px2dip(100) on each side and cut to a circle. The else
				// branch uses a bundled default image with the same size and shape.
				userPhoto.setImageBitmap(BitmapCache.getCirclePic(BitmapCache.getBitmapFromFile(PersonalInfoRecoder.getPhotoPath(),
						DpUtilsUp.px2dip(100),DpUtilsUp.px2dip(100))));
			} else {
				userPhoto.setImageBitmap(BitmapCache.getCirclePic(BitmapCache.getBitmapFromRes("/res/drawable-mdpi/gerenxinxi_user_photo.png", 
						DpUtilsUp.px2dip(100),DpUtilsUp.px2dip(100))));
			}
			
			PersonalInfo info = PersonalInfoRecoder.loadLocalPersonalInfo();

			username.setText(ServiceMgr.getService(IAuthMgr.class).getStudentInfo().getStudentName());
			mobile.setText(info.getTelphone());
			email.setText(info.getEmail());
			account.setText(ServiceMgr.getService(IAccountMgr.class).getMyAccountFromPre()+" 元");
			voucher.setText(ServiceMgr.getService(IIntegralRuleMgr.class).getMyVoucherFromPre()+" 张");
			integral.setText(ServiceMgr.getService(IIntegralRuleMgr.class).getMyIntegralFromPre()+" 分");
			userclass.setText(ClassNameUtil.getUserClassName());
		} else {
			hasLoginContent.setVisibility(View.GONE);
			noLoginContent.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Targets that need the network (editing phone or email, joining a class, recharging) show
		// a toast and return early when offline. The other targets open without any check.
		switch(v.getId()) {
		case R.id.menus_userinfo_login_button:
			StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_LOGIN_MANUALLY, "{enterbtn:1}");
			intent = new Intent(getActivity(), LoginActivity.class);
			getActivity().startActivity(intent);
			UMeng.newEvent("login_me");
			break;
		case R.id.menus_userinfo_register_button:
			StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_REGISTER, "{registerbtn:1}");
			intent = new Intent(getActivity(), RegisterActivity.class);
			getActivity().startActivity(intent);
			UMeng.newEvent("register_book");
			break;
		case R.id.menu_userinfo_head_photo:
			getUserPhoto();
			break;
		case R.id.menu_userinfo_mobile_layout:
			if (isNetworkDisconnected()){
				showNoNetworkToast();
				return;
			}
			showEditDialog(1);
			break;
		case R.id.menu_userinfo_email_layout:
			if (isNetworkDisconnected()){
				showNoNetworkToast();
				return;
			}
			showEditDialog(2);
			break;
		case R.id.menus_userinfo_join_class_button:
			if (isNetworkDisconnected()){
				showNoNetworkToast();
				return;
			}
			UMeng.newEvent("user_change_class");
			intent = new Intent(getActivity(), JoinClassActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.menus_userinfo_message_center_button:
			UMeng.newEvent("user_message_center");
			intent = new Intent(getActivity(), MessageActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.menu_userinfo_voucher_layout:
			UMeng.newEvent("user_my_voucher");
			intent = new Intent(getActivity(), VoucherActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.menus_userinfo_recharge_history_layout:
			intent = new Intent(getActivity(), DealLocalHistoryActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.menus_userinfo_recharge_botton:
			if (isNetworkDisconnected()) {
				showNoNetworkToast();
				return;
			}
			intent = new Intent(getActivity(), RechargeActivity.class);
			// Tells RechargeActivity which screen the user came from.
			intent.putExtra("comefrom", 6);
			getActivity().startActivity(intent);
			break;
		case R.id.menus_userinfo_loginout:
			IAuthMgr authMgr = ServiceMgr.getService(IAuthMgr.class);
			// The student info is logged before logout() so the record still describes the leaving
			// user. This case changes no views itself; handleLogout re-runs initUserInfo when
			// AuthLogoutNotification arrives.
			StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_LOGOUT, authMgr.getStudentInfo().toJsonObject().toString());
			authMgr.logout();
			DataCache.clearCache();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	/**
	 * State 1 edits the phone number and state 2 the email, and the title is picked to match. For
	 * example, state 2 sends the title 修改邮箱 with the current email label text. The edited value
	 * comes back through handleChangeUserInfo, which reads the same state and text extras.
	 */
	private void showEditDialog(int state) {
		Intent intent = new Intent(getActivity(), CustomDialog.class);
		intent.putExtra("state", state);
		intent.putExtra("title", state == 1 ? "修改手机号" : (state == 2 ? "修改邮箱" : "修改QQ号"));
		intent.putExtra("text", state == 1 ? mobile.getText().toString() : email.getText().toString());
		startActivity(intent);
	}
	
	@NotificationHandler(name = "CustomDialogNotification")
	private void handleChangeUserInfo(final Intent intent) {
		
		// The label changes at once, before the server replies, so after a failed save it still
		// shows the new value while the toast reports the error. The PersonalInfo sent carries
		// only the changed field; any state other than 1 or 2 sends an empty one.
		final String text = intent.getStringExtra("text");
		PersonalInfo info = new PersonalInfo();
		
		switch(intent.getIntExtra("state", 0)) {
		case 1:
			mobile.setText(text);
			info.setTelphone(text);
			break;
		case 2:
			email.setText(text);
			info.setEmail(text);
			break;
		default:
			break;
		}
		
		ServiceMgr.getService(IPersonalMgr.class).saveOrUpdatePersonalInfo(info, new IPersonalMgr.SyncInfoResult() {
			@Override
			public void onResult(int result, String info) {
				// A result of 0 means success; for any other code, the info string is appended to
				// the failure toast.
				if (result == 0)
					showToastMessage("更新成功！");
				else
					showToastMessage("更新失败：" + info);
			}
		});
	}
	
	/**
	 * The camera writes the full-size image straight to the stored photo path, and
	 * onActivityResult then sends that same file to the crop step.
	 */
	private void getUserPhoto() {
		
		UMeng.newEvent("user_photo");
		
		picFile = new File(PersonalInfoRecoder.getPhotoPath());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
		try {
		    startActivityForResult(intent, TAKEPHOTO);
		} catch (Exception e) {
			Logger.error("start IMAGE_CAPTURE error ...", e);
			showToastMessage("照相机不可用...");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// If either the camera or the crop is cancelled or fails, the flow ends here, and the old
		// photo stays on screen.
		if(resultCode != Activity.RESULT_OK)
			return;
		
		switch (requestCode) {
		case TAKEPHOTO:
			// The camera result carries no file reference of its own; the file was named earlier
			// through EXTRA_OUTPUT, so the static picFile is used instead.
			if(picFile != null)
				startPhotoZoom(Uri.fromFile(picFile), picSize);
			break;
		case PHOTO_REQUEST_CUT:
			if(intent != null)
				saveUsePhoto(intent);
			break;
		}
	}
	
	private void startPhotoZoom(Uri uri, int size) {
		
		// Uses the camera CROP intent with a 1:1 aspect ratio and a size-by-size output.
		// return-data set to true makes the crop return the bitmap in the "data" extra, which
		// saveUsePhoto reads. With picSize 200, the result is 200 by 200.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	
	/**
	 * Overwrites the photo file with the cropped bitmap as a JPG, then refreshes the views. The
	 * photo is uploaded only when the device is connected; offline, the new photo is kept only
	 * locally.
	 */
	private void saveUsePhoto(Intent picdata) {
		
		Bundle bundle = picdata.getExtras();
		if(bundle != null){
			Bitmap photo = (Bitmap)bundle.getParcelable("data");
			if(photo == null) {
				Logger.error("photo = bundle.getParcelable(\"data\") = null");
				return;
			}
			String photoPath = PersonalInfoRecoder.getPhotoPath();
			FileHelper.saveMyBitmapJPG(photoPath, photo);
			// initUserInfo is queued on the main executor, so it runs after this method returns
			// rather than inline.
			TaskUtils.getMainExecutor().post(new Task() {
				@Override
				public void run() throws Exception {
					initUserInfo(); 
				}
			});
			if (NetworkStatus.getInstance().isConnected()) {
				ServiceMgr.getService(IPersonalMgr.class).uploadPhoto(photoPath, new IPersonalMgr.SyncInfoResult() {
					@Override
					public void onResult(int result, String info) {
						if (result == 0) {
							showToastMessage("头像更新成功");
							UMeng.newEvent("user_photo_success");
						} else {
							showToastMessage("头像更新失败：" + info);
							UMeng.newEvent("user_photo_failed");
						}
					}
				});
			}
		}
	}
	
	/**
	 * The logout, login and user-info notifications all call initUserInfo, which rebuilds the
	 * whole screen for the current auth state.
	 */
	@NotificationHandler(name = "AuthLogoutNotification")
	private void handleLogout(final Intent notification) {
		initUserInfo();
	}
	
	@NotificationHandler(name = "AuthResultNotification")
	private void handleLoginSuccess(final Intent notification) {
		initUserInfo();
	}
	
	@NotificationHandler(name = "UserInfoUpdate")
	private void handleUserInfoUpdate(final Intent notification) {
		initUserInfo();
	}
	
	/**
	 * 充值成功通知
	 */
	@NotificationHandler(name = ("recharge_userinfo_success"))
	private void hasRechargeSuccess(final Intent notification) {
		showRechargeSuccess();
	}
	
	/**
	 * 充值失败通知
	 */
	@NotificationHandler(name = ("recharge_userinfo_fail"))
	private void hasRechargeFail(final Intent notification) {
		String mes = notification.getStringExtra("msg");
		showRechargeFail(mes);
	}
	
	/**
	 * Fetches the new balance from the server, then shows the success dialog 200 ms later on the
	 * main executor, passing the returned balance.
	 */
	public void showRechargeSuccess() {
		
		// net failed -8
		ServiceMgr.getService(IAccountMgr.class).getMyAccountFromWeb(new IAccountMgr.IAccountResult() {
			@Override
			public void onResult(final double account) {
				TaskUtils.getMainExecutor().postDelayed(new Task() {
					@Override
					public void run() throws Exception {
						showRechargeSuccessDialog(account);
					}
				}, 200L);
			}
		});
	}
	
	public void showRechargeFail(String mes) {
		
		// A null or empty reason is replaced by 未知原因 ("unknown reason"), so the dialog never shows
		// a blank message.
		if(StringUtils.isEmptyOrNull(mes))
			mes = "未知原因";
		showRechargeFailDialog(mes);
	}

	private void showRechargeFailDialog(String mes) {
		stateDialog = new MyDialog(getActivity());
		stateDialog.disLeftBtn().setBigTitleText(R.string.recharge_fail)
		.setMsgText(mes)
		.setRightBtnText(R.string.queding)
		.setRightBtnListener(rechargeDialoglistener);
		stateDialog.show();
	}
	
	/**
	 * The success and failure dialogs both use this listener; it dismisses the current stateDialog
	 * only if that dialog is showing.
	 */
	private final View.OnClickListener rechargeDialoglistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (stateDialog != null && stateDialog.isShowing()) {
				stateDialog.dismiss();
			}
		}
	};
	
	private void showRechargeSuccessDialog(double account) {
		String mes = Up366Application.getGlobalContext().getString(R.string.recharge_success_msg);
		// When the balance is -8, a separate network message is shown and the balance label is
		// left unchanged. Otherwise, a balance of 50.0 sets the label to "50.0 元" and replaces the
		// MM placeholder in the message with 50.0.
		if (account == -8) {
			mes = Up366Application.getGlobalContext().getString(R.string.recharge_success_net_msg);
		} else {
			this.account.setText(account + " 元");
			mes = mes.replace("MM", "" + account);
		}
		stateDialog = new MyDialog(getActivity());
		stateDialog.disLeftBtn().setBigTitleText(R.string.recharge_success)
		.setMsgText(mes)
		.setRightBtnText(R.string.queding)
		.setRightBtnListener(rechargeDialoglistener);
		stateDialog.show();
	}
}
