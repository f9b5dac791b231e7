/*
 * Fragment counterpart of the base activity helpers: toasts, a network check, a non-cancelable
 * confirm dialog builder and a lazily created, reused progress dialog. Dialogs use getActivity()
 * as their context, so createDialog and showProgressDialog need the fragment to be attached.
 */
package com.up366.mobile.ui.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.up366.common.utils.NetworkStatus;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.ToastUtils;

public class BaseFragment extends Fragment {
	protected ProgressDialog progressDialog = null;

	protected AlertDialog.Builder createDialog(String msg,
			DialogInterface.OnClickListener yesListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton(R.string.alert_yes, yesListener);
		return builder;
	}

	protected void showToastMessage(String msg) {
		ToastUtils.showToastMessage(msg);
		
	}

	protected void showToastMessage(int resId) {
		ToastUtils.showToastMessage(resId);
	}

	/**
	 * Does nothing when no dialog exists or none is showing, so it can be called from any teardown
	 * path.
	 */
	protected void dismissProgressDilog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected void showProgressDialog() {
		if (progressDialog == null) {
			// The progress dialog is bound to the hosting activity at first creation and reused
			// afterwards.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("请等待...");
		}
		if(!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	protected void showNoNetworkToast() {
		showToastMessage(R.string.no_network_prompt);
	}
	
	protected void showNoConnetToast(){
		showToastMessage(R.string.no_connect_server);
	}
	
	protected void showBuyBeforeLoginToast(){
		showToastMessage(R.string.buy_before_login);
	}

	protected boolean isNetworkDisconnected() {
		return !NetworkStatus.isConnected();
	}
	
}
