/*
 * Gives fragment-hosting activities helpers for toasts, a confirm-only alert builder, a progress
 * dialog and reward tips taken from an Intent. Each public show or dismiss helper runs directly on
 * the main thread and otherwise posts the same work through TaskUtils.getMainExecutor(). One Toast
 * is created on first use and reused with new text. The progress dialog is never created here, so
 * a subclass must assign progressDialog before show or dismiss have any effect.
 */
package com.up366.mobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.up366.common.StringUtils;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;

public abstract class BaseFragmentActivity extends FragmentActivity {

	protected ProgressDialog progressDialog = null;
	/**
	 * Static, so a tip already shown by one instance is skipped by every other instance of this
	 * class.
	 */
	private static long sendtime;
	/**
	 * Single reused toast; each message replaces the previous text.
	 */
	private Toast t = null;

	/**
	 * 创建Dialog
	 */
	protected AlertDialog.Builder createDialog(String msg, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
		normalDialog.setMessage(msg).setCancelable(false).setPositiveButton(R.string.alert_yes, listener);
		return normalDialog;
	}

	protected void showToastMessage(final String msg) {
		// Off the main thread the toast is posted, not shown directly.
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
		// The first call builds the toast with this message; later calls only change its text.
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

	public void showIntergrelMsg(Intent notification) {
		String ruleId = notification.getStringExtra("ruleId");
		int score = notification.getIntExtra("score", 0);
		long sendTime = notification.getLongExtra("sendtime", 0);
		// All three checks must pass: ruleId present, score non-zero and sendtime unlike the last
		// shown; missing extras default to 0, so an Intent without a score is skipped.
		if (ruleId != null && score != 0 && sendTime != sendtime) {
			String tip = getTipStringByRuleId(ruleId, score);
			if (!StringUtils.isEmptyOrNull(tip)) {
				// Updated only when a tip is shown, so an unknown ruleId does not block a later
				// one with the same send time.
				sendtime = sendTime;
				showMes(tip);
			}
		}
	}

	/**
	 * Any ruleId outside the five listed returns the empty string, which the caller treats as no
	 * tip.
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
			// Each "N" becomes the score, e.g. score 10 turns "+N" into "+10".
			tip = tip.replace("N", "" + score);
		}
		return tip;
	}

	protected void dismissProgressDilog() {
		if (TaskUtils.isMainThread())
			dismissMyDialog();
		else
			TaskUtils.getMainExecutor().post(new Task() {
				@Override
				public void run() throws Exception {
					dismissMyDialog();
				}
			});
	}

	private void dismissMyDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected void showProgressDialog() {
		if (TaskUtils.isMainThread())
			showMyDialog();
		else
			TaskUtils.getMainExecutor().post(new Task() {
				@Override
				public void run() throws Exception {
					showMyDialog();
				}
			});
	}

	private void showMyDialog() {
		// A null progressDialog makes this a no-op, since this class never assigns one.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

}
