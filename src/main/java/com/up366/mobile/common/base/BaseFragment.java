/*
 * Base class for the app's fragments. It adds view visibility helpers and a progress-dialog
 * dismiss, and it registers the fragment's view as a module path for action logging while resumed.
 * Activity starts are routed through ViewUtil.checkAndPost, keyed by this fragment's hashCode, and
 * dropped with an error log when the fragment has no host activity.
 */
package com.up366.mobile.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.common.onlinelog.ActionLogRecord;
import com.up366.mobile.common.utils.ViewUtil;

public class BaseFragment extends Fragment{
	protected ProgressDialog progressDialog = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringUtils.getUt(getClass().toString(), 2345);
	}

	protected void dismissProgressDialog() {
		// Safe to call repeatedly: it does nothing when no dialog was created or it is already
		// hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected void visible(View... views) {
		ViewUtil.visible(views);
	}

	protected void invisible(View... views) {
		ViewUtil.invisible(views);
	}

	protected void gone(View... views) {
		ViewUtil.gone(views);
	}

	protected void enable(View... views) {
		ViewUtil.enable(views);
	}
	protected void disable(View... views) {
		ViewUtil.disable(views);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 记录模块路径，用于应用的行为日志
		ActionLogRecord.addModelPath(getView(), getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the module path added in onResume, using the view as the key.
		ActionLogRecord.removeModelPath(getView());
	}

	@Override
	public void startActivity(Intent intent, @Nullable Bundle options) {
		Activity activity = getActivity();
		// Without a host activity the start is dropped and only logged, so callers get no
		// exception.
		if(activity == null) {
			Logger.error("startActivity error, getActivity is null" + intent.toString());
			return;
		}
		// The super call runs only when checkAndPost invokes it, which may be later or not at all.
		ViewUtil.checkAndPost(this.hashCode(), () -> {
			super.startActivity(intent, options);
		});
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
		Activity activity = getActivity();
		if(activity == null) {
			Logger.error("startActivity error, getActivity is null" + intent.toString());
			return;
		}
		// Gated the same way as startActivity, so onActivityResult arrives only if checkAndPost
		// lets the start through.
		ViewUtil.checkAndPost(this.hashCode(), () -> {
			super.startActivityForResult(intent, requestCode, options);
		});
	}

}
