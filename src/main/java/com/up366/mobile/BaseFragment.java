/*
 * Gives fragments the same toast, alert, progress-dialog and reward-tip helpers as the activity
 * bases, posting UI work through TaskUtils.getMainExecutor() when called off the main thread.
 * Toasts are built from the host activity, so while no toast exists yet and the fragment has no
 * activity, messages are dropped. The progress dialog is never created here: show and dismiss act
 * only on a dialog a subclass has assigned to progressDialog. The last tip send time is a static
 * of this class, separate from the activity classes.
 */
package com.up366.mobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;

public class BaseFragment extends Fragment {

	protected ProgressDialog progressDialog = null;
	/**
	 * Shared by every BaseFragment instance, so one tip Intent is shown once across all of them.
	 */
	private static long sendtime;
	private Toast t = null;

	/**
	 * 创建Dialog
	 */
	protected AlertDialog.Builder createDialog(String msg, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
		normalDialog.setMessage(msg).setCancelable(false).setPositiveButton(R.string.alert_yes, listener);
		return normalDialog;
	}

	protected void showToastMessage(final String msg) {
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
		if (t == null) {
			// Without a host activity there is no context for the toast, so the message is
			// dropped; once built, the cached toast is reused even after detach.
			if (getActivity() == null)
				return;
			t = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		}
		t.setText(msg);
		t.show();
	}

	private void showMes(int resId) {
		if (t == null) {
			if (getActivity() == null)
				return;
			t = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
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
	 * Shows a tip only for a ruleId, a non-zero score and a sendtime unlike the last shown one;
	 * e.g. two Intents with sendtime 5 yield one tip.
	 */
	public void showIntergrelMsg(Intent notification) {
		String ruleId = notification.getStringExtra("ruleId");
		int score = notification.getIntExtra("score", 0);
		long sendTime = notification.getLongExtra("sendtime", 0);
		if (ruleId != null && score != 0 && sendTime != sendtime) {
			String tip = getTipStringByRuleId(ruleId, score);
			if (!StringUtils.isEmptyOrNull(tip)) {
				// Set only when a tip is shown, so an unknown ruleId does not block a later valid
				// one.
				sendtime = sendTime;
				// A new Toast is made per tip from the host activity here, not the cached one, and
				// it is not posted to the main thread.
				Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Unknown ruleIds return the empty string, which the caller skips.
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
			// Each "N" becomes the score, e.g. score 3 turns "+N" into "+3".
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
			// An exception from dismiss is not caught here.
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
		// Does nothing while progressDialog is null, since this class never creates it.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	protected void showNoNetworkToast() {
		showToastMessage(R.string.no_network_prompt);
	}

	protected void showNoConnetToast() {
		showToastMessage(R.string.no_connect_server);
	}

	protected void showBuyBeforeLoginToast() {
		showToastMessage(R.string.buy_before_login);
	}

	protected boolean isNetworkDisconnected() {
		// True means NetworkStatus reports no connection.
		return !NetworkStatus.getInstance().isConnected();
	}

}
