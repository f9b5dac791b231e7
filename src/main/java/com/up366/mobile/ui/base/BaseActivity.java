/*
 * Base activity that gives subclasses toast shortcuts for common messages, a network check, a
 * builder for non-cancelable confirm dialogs and one shared progress dialog field.
 * showProgressDialog creates that dialog lazily and reuses it, and subclasses may also assign
 * their own instance. dismissProgressDilog closes whichever instance the field holds.
 */
package com.up366.mobile.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.up366.common.utils.NetworkStatus;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.ToastUtils;

public abstract class BaseActivity extends Activity {
	protected ProgressDialog progressDialog = null;

	/**
	 * The builder is returned unshown with only a positive button, so the caller must call show().
	 * Because of setCancelable(false), the back key does not close it.
	 */
	protected AlertDialog.Builder createDialog(String msg,
			DialogInterface.OnClickListener yesListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(R.string.alert_yes, yesListener);
		return builder;
	}

	protected void showToastMessage(String msg) {
		ToastUtils.showToastMessage(msg);
	}

	protected void showToastMessage(int resId) {
		ToastUtils.showToastMessage(resId);
	}

	protected void dismissProgressDilog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected void showProgressDialog() {
		// Only the first call sets the default wait message; later calls reuse the existing dialog
		// and keep any message a subclass gave it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("请等待...");
		}
		if(!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	protected void showNoNetworkToast() {
		showToastMessage(R.string.no_network_prompt);
	}
	
	protected void showNoLoginToast(){
		showToastMessage(R.string.no_login_tip);
	}
	
	protected void showNoConnetToast(){
		showToastMessage(R.string.no_connect_server);
	}

	protected void showNoGetServiceNameToast(){
		showToastMessage(R.string.no_get_service_name);
	}
	
	protected void showBuyBeforeLoginToast(){
		showToastMessage(R.string.buy_before_login);
	}

	protected boolean isNetworkDisconnected() {
		return !NetworkStatus.isConnected();
	}
	

}
