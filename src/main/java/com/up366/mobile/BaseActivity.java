/*
 * Gives activities shared helpers for toasts, a confirm-only alert builder, a progress dialog and
 * reward tips read from an Intent. Each public show or dismiss helper checks
 * TaskUtils.isMainThread() and, when off that thread, posts the same work through
 * TaskUtils.getMainExecutor(). One Toast per activity is created on first use and reused, with its
 * text replaced on each call. The progress dialog is also built on first show, and the send time
 * of the last shown tip is a static shared by all instances.
 */
package com.up366.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;

public abstract class BaseActivity extends Activity {
	protected ProgressDialog progressDialog = null;
	/**
	 * Static, so a tip Intent already shown by any BaseActivity instance is ignored by the others
	 * too.
	 */
	private static long sendtime;
	/**
	 * Reused so a new message replaces the text of the single toast instead of creating another
	 * one.
	 */
	private Toast t = null;

	/**
	 * 创建Dialog
	 */
	protected AlertDialog.Builder createDialog(String msg, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog can only be closed through the single positive button.
		normalDialog.setMessage(msg).setCancelable(false).setPositiveButton(R.string.alert_yes, listener);
		return normalDialog;
	}

	protected void showToastMessage(final String msg) {
		// Off the main thread the work is posted, not run directly.
		if (TaskUtils.isMainThread())
			showMes(msg);
		else
			TaskUtils.getMainExecutor().post(new Task() {
				@Override
				public void run() throws Exception {
					showMes(msg);
				}
			});
	}

	private void showMes(String msg) {
		// The first call builds the toast with this message; later calls only swap its text.
		if (t == null) {
			t = Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT);
		}
		t.setText(msg);
		t.show();
	}

	private void showMes(int resId) {
		if (t == null) {
			t = Toast.makeText(getBaseContext(), resId, Toast.LENGTH_SHORT);
		}
		t.setText(resId);
		t.show();
	}

	protected void showToastMessage(final int resId) {
		if (TaskUtils.isMainThread())
			showMes(resId);
		else
			TaskUtils.getMainExecutor().post(new Task() {
				@Override
				public void run() throws Exception {
					showMes(resId);
				}
			});
	}

	protected String getStrFromRes(int id) {
		return getResources().getString(id);
	}

	/**
	 * A tip needs a ruleId, a non-zero score and a sendtime different from the last shown one;
	 * missing extras default to 0, so an Intent without a score never shows. Two Intents both
	 * carrying sendtime 5 produce one tip.
	 */
	public void showIntergrelMsg(Intent notification) {
		String ruleId = notification.getStringExtra("ruleId");
		int score = notification.getIntExtra("score", 0);
		long sendTime = notification.getLongExtra("sendtime", 0);
		if (ruleId != null && score != 0 && sendTime != sendtime) {
			String tip = getTipStringByRuleId(ruleId, score);
			if (!StringUtils.isEmptyOrNull(tip)) {
				// Updated only when a tip is really shown, so an unknown ruleId does not block a
				// later known one with the same send time.
				sendtime = sendTime;
				showMes(tip);
			}
		}
	}

	/**
	 * Five rule ids map to string resources; any other id returns the empty string, which the
	 * caller treats as nothing to show.
	 */
	private String getTipStringByRuleId(String ruleId, int score) {
		String tip = "";
		if ("010001".equals(ruleId)) {
			tip = getResources().getString(R.string.integral_by_login);
		} else if ("010004".equals(ruleId)) {
			tip = getResources().getString(R.string.integral_by_three_login);
		} else if ("010002".equals(ruleId)) {
			tip = getResources().getString(R.string.integral_by_big_redio);
		} else if ("010003".equals(ruleId)) {
			tip = getResources().getString(R.string.integral_by_small_redio);
		} else if ("010006".equals(ruleId)) {
			tip = getResources().getString(R.string.integral_by_question_exercise);
		}

		if (!"".equals(tip)) {
			// Each "N" in the resource text becomes the score, e.g. with score 5 the text "+N"
			// becomes "+5".
			tip = tip.replace("N", "" + score);
		}
		return tip;
	}

	protected void dismissProgressDilog() {
		if (TaskUtils.isMainThread()) {
			dismissMyDialog();
		} else {
			TaskUtils.getMainExecutor().post(new Task() {
				@Override
				public void run() throws Exception {
					dismissMyDialog();
				}
			});
		}
	}

	private void dismissMyDialog() {
		// Dismiss is attempted only while showing; an exception from it is logged and not
		// rethrown.
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				Logger.error("progressDialog.dismiss() ...");
			}
		}
	}

	protected void showProgressDialog() {
		if (TaskUtils.isMainThread()) {
			showMyDialog();
		} else {
			TaskUtils.getMainExecutor().post(new Task() {
				@Override
				public void run() throws Exception {
					showMyDialog();
				}
			});
		}
	}

	private void showMyDialog() {
		// Built once with a fixed waiting message, then reused by later calls.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(BaseActivity.this);
			progressDialog.setMessage("请等待...");
		}
		// Skipping show while visible keeps repeated calls from showing it again.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	protected void showNoNetworkToast() {
		showToastMessage(R.string.no_network_prompt);
	}

	protected void showNoLoginToast() {
		showToastMessage(R.string.no_login_tip);
	}

	protected void showNoConnetToast() {
		showToastMessage(R.string.no_connect_server);
	}

	protected void showNoGetServiceNameToast() {
		showToastMessage(R.string.no_get_service_name);
	}

	protected void showBuyBeforeLoginToast() {
		showToastMessage(R.string.buy_before_login);
	}

	/**
	 * True means NetworkStatus reports no connection.
	 */
	protected boolean isNetworkDisconnected() {
		return !NetworkStatus.getInstance().isConnected();
	}

}
