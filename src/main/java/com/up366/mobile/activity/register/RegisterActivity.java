/*
 * Runs the sign-up screen, which registers by phone with an SMS code or by email, plus a real
 * name, a password and a user type from a spinner. Tapping register copies and checks the inputs
 * into a BizRegister, logs it to statistics without the password, then hands it to the register
 * manager. Results come back as named notifications to the annotated handler methods, which
 * NotificationCenter finds in onCreate and drops in onDestroy. A successful registration starts an
 * automatic login, and the screen closes when the auth result arrives. The SMS-code button starts
 * a once-per-second countdown that keeps it disabled.
 */
package com.up366.mobile.activity.register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.mobile.activity.main.LoginActivity;
import com.up366.common.http.DataCache;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.common.ValidateUtilsUp;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.notification.NotificationHandler;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.integral.LoginPreference;
import com.up366.mobile.logic.register.IRegisterMgr;
import com.up366.mobile.logic.statistic.StatisticMgr;
import com.up366.mobile.widget.Span;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private TextView reg_btn_getactivecode;
	private EditText eidt_telphone;
	private EditText edit_pwd;
	private EditText edit_realname;
	private EditText edit_activecode;

	/**
	 * Shared by countDown and stopCount: the timer is replaced on each code request, and count
	 * holds the seconds still to show, reset to 120 by stopCount.
	 */
	private Timer time;
	private int count = 120;

	private TextView regidit_text_have_account;
	private TextView regidit_text_deal;

	private TextView register_change;
	private TextView register_status;

	private LinearLayout reg_active_layout;
	private String userMecher = "^[\u4e00-\u9fa5]+$";

	/**
	 * Set only when a RegisterOK notification arrives, so the auth handlers can tell a login that
	 * follows registration from any other auth result.
	 */
	private boolean register_new = false;
	private Spinner reg_type;

	/**
	 * The register_status TextView holds one of these values and acts as the mode flag; any text
	 * other than PHONE_STATUS is checked as email.
	 */
	public static final String EMAIL_STATUS = "1";
	public static final String PHONE_STATUS = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity_content);
		// 添加消息处理
		NotificationCenter.scanHandlers(this);
		// The dialog cannot be cancelled; it is shown after a register request and dismissed only
		// by the register-error, login-success and login-failure handlers.
		progressDialog = new ProgressDialog(this);

		progressDialog.setMessage(getString(R.string.regidit_nowing));

		progressDialog.setCancelable(false);

		regidit_text_have_account = (TextView) findViewById(R.id.regidit_text_have_account);
		regidit_text_deal = (TextView) findViewById(R.id.regidit_text_deal);

		register_change = (TextView) findViewById(R.id.register_change);
		register_status = (TextView) findViewById(R.id.register_status);

		reg_active_layout = (LinearLayout) findViewById(R.id.reg_layout_active1);
		reg_btn_getactivecode = (TextView) findViewById(R.id.reg_btn_getactivecode);
		eidt_telphone = (EditText) findViewById(R.id.reg_text_telphone);
		edit_pwd = (EditText) findViewById(R.id.reg_text_pwd);
		edit_realname = (EditText) findViewById(R.id.reg_text_realname);
		edit_activecode = (EditText) findViewById(R.id.reg_text_activecode);

		reg_type = (Spinner) findViewById(R.id.reg_type_spinner);

		register_change.setOnClickListener(this);

		findViewById(R.id.regidit_button).setOnClickListener(this);
		findViewById(R.id.bgImageView).setOnClickListener(this);
		findViewById(R.id.reg_btn_getactivecode).setOnClickListener(this);
		findViewById(R.id.register_title_back).setOnClickListener(this);

		initRealDealTextView();
		initRegiditTextHaveAccount();
		initRegTypeSpinner();
	}

	private void initRegTypeSpinner() {

		// The order of the items matters: checkAndSetBizModel maps position 0 to user type "10"
		// and any other position to "20".
		ArrayAdapter<CharSequence> mAdapter = ArrayAdapter.createFromResource(this, R.array.reg_type_list,
				R.layout.register_user_type_bg);

		reg_type.setAdapter(mAdapter);
	}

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
		NotificationCenter.clearHandlers(this);
		// Stops the countdown so queued ticks no longer update this screen's views after it is
		// destroyed.
		if (time != null) {
			time.cancel();
		}
	}

	private void initRegiditTextHaveAccount() {

		SpannableString spStr = getSpanString(getString(R.string.regidit_a_account), new Intent(this,
				LoginActivity.class));

		regidit_text_have_account.append(spStr);
		regidit_text_have_account.setMovementMethod(LinkMovementMethod.getInstance());

	}

	private void initRealDealTextView() {

		SpannableString spStr = getSpanString(getString(R.string.regidit_a_deal), new Intent(this, RealActivity.class));

		regidit_text_deal.append(spStr);
		regidit_text_deal.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * Spans the whole text, from 0 to content.length(), with one Span built from the given intent;
	 * the callers set LinkMovementMethod on the TextView after appending it.
	 */
	private SpannableString getSpanString(String content, Intent intent) {
		SpannableString spStr = new SpannableString(content);
		spStr.setSpan(new Span(this, intent), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spStr;
	}

	private void hideSoftInput() {
		if (eidt_telphone != null) {
			InputMethodManager imm = (InputMethodManager) RegisterActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(eidt_telphone.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		// Cases that break reach hideSoftInput below; cases that return skip it, so the keyboard
		// stays up after register, back and mode-switch taps.
		switch (v.getId()) {
		case R.id.bgImageView:
			break;
		case R.id.register_title_back:
			finish();
			return;
		case R.id.reg_btn_getactivecode:
			if (!NetworkStatus.getInstance().isConnected()) {
				showToastMessage(R.string.no_network_prompt);

				break;
			}
			String telphone = eidt_telphone.getText().toString();
			// A code is requested only for a valid mobile number, in either mode; on a bad number
			// the button stays enabled and no countdown starts.
			if (StringUtils.isEmptyOrNull(telphone) || !ValidateUtilsUp.isMobile(telphone)) {
				showToastMessage(R.string.regidit_tip_telphone);

				break;
			} else {
				ServiceMgr.getService(IRegisterMgr.class).getSmsVerificationVode(telphone);
			}
			// The button stays disabled until stopCount runs, after the countdown ends or when the
			// number is reported as already used.
			reg_btn_getactivecode.setEnabled(false);
			countDown();
			break;
		case R.id.regidit_button:
			if (!NetworkStatus.getInstance().isConnected()) {
				showToastMessage(R.string.no_network_prompt);

				return;
			}
			BizRegister register = new BizRegister();
			// An empty result means every check passed. The statistics record is logged on every
			// tap that gets past the network check, even when validation fails.
			String result = checkAndSetBizModel(register);
			// the password is left out of the statistics record
			JSONObject statisticInfo = register.toJsonObject();
			statisticInfo.remove("pwd");
			StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_REGISTER, statisticInfo.toString());
			if (StringUtils.isEmptyOrNull(result)) {
				// The outcome arrives later through the RegisterOK or Registererror notification.
				ServiceMgr.getService(IRegisterMgr.class).registerUser(register);
				showProgressDialog();
			} else {
				showToastMessage(result);

			}
			return;
		case R.id.register_change:
			handleRegisterChange();
			return;
		default:
			return;
		}

		hideSoftInput();

	}

	private void countDown() {
		// Timer ticks run off the main thread, so each tick posts its view update to the main
		// executor. The first tick fires after 1000 ms, then every 1000 ms.
		time = new Timer();
		time.schedule(new TimerTask() {

			@Override
			public void run() {
				TaskUtils.getMainExecutor().post(new Task() {
					public void run() {

						// Post-decrement: the first tick shows "(120)" and leaves count at 119.
						// After the label shows "(1)", count becomes 0 and stopCount restores the
						// plain label.
						reg_btn_getactivecode.setText("(" + (count--) + ")"
								+ getString(R.string.regidit_getactivecode));
						if (count == 0) {
							stopCount();
						}
					}
				});
			}
		}, 1000, 1000);
	}

	private void handleRegisterChange() {

		// Toggles the mode: from PHONE_STATUS to email, and from any other value to phone. The
		// SMS-code row is hidden in email mode and the input type and hint of the first field are
		// swapped.
		if (register_status.getText().toString().equals(PHONE_STATUS)) {
			register_status.setText(EMAIL_STATUS);
			register_change.setText(R.string.regidit_with_phone);
			reg_active_layout.setVisibility(View.GONE);
			eidt_telphone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			eidt_telphone.setHint(R.string.regidit_hint_email);

		} else {
			register_status.setText(PHONE_STATUS);
			register_change.setText(R.string.regidit_with_email);
			reg_active_layout.setVisibility(View.VISIBLE);
			eidt_telphone.setInputType(InputType.TYPE_CLASS_PHONE);
			eidt_telphone.setHint(R.string.regidit_hint_telpone);
		}

		// All four fields are cleared so text typed in one mode is not carried into the other.
		eidt_telphone.setText("");
		edit_realname.setText("");
		edit_pwd.setText("");
		edit_activecode.setText("");

	}

	/**
	 * Appends one message per failed check, most ending in a newline, and copies every field into
	 * reg whether or not the checks pass.
	 */
	private String checkAndSetBizModel(BizRegister reg) {

		String phone = eidt_telphone.getText().toString();
		String pwd = edit_pwd.getText().toString();
		String realname = edit_realname.getText().toString();
		String activecode = edit_activecode.getText().toString();
		String type = register_status.getText().toString();
		Logger.info("checkAndSetBizModel  type:" + type);
		String result = "";

		// In phone mode the first field must be a mobile number; in any other mode it must be an
		// email address.
		if (type.equals(PHONE_STATUS)) {
			if (!ValidateUtilsUp.isMobile(phone))
				result += getStrFromRes(R.string.regidit_telphone_error) + '\n';
		} else {
			if (!ValidateUtilsUp.isMail(phone))
				result += getStrFromRes(R.string.regidit_email_error) + '\n';
		}

		if (StringUtils.isEmptyOrNull(realname)) {
			result += getStrFromRes(R.string.regidit_realname_error) + '\n';
		} else {
			if (!realname.matches(userMecher))
				result += getStrFromRes(R.string.regidit_realname_china) + " \n";
		}

		if (StringUtils.isEmptyOrNull(pwd)) {
			result += getStrFromRes(R.string.regidit_pwd_error) + '\n';
		} else {
			// For example, "abc" has 3 characters and adds the length message, with no newline
			// after it.
			if (pwd.length() < 4) {
				result += getStrFromRes(R.string.regidit_pwd_length_error);
			}
		}

		// The SMS code is required only in phone mode; in email mode an empty code adds nothing.
		result += type.equals(PHONE_STATUS) ? StringUtils.isEmptyOrNull(activecode) ? getStrFromRes(R.string.regidit_activecode_error)
				: "" : "";

		reg.setType(type);
		reg.setTelphone(phone);
		reg.setPwd(pwd);
		reg.setRealname(realname);
		reg.setActivecode(activecode);
		// Position 0 gives "10", the same value the no-argument constructor sets; any other
		// position gives "20".
		reg.setUserType(reg_type.getSelectedItemPosition() == 0 ? "10" : "20");

		return result;

	}

	/**
	 * Resets count so the next countDown starts again at 120, and re-enables the code button.
	 */
	private void stopCount() {
		count = 120;
		time.cancel();
		reg_btn_getactivecode.setEnabled(true);
		reg_btn_getactivecode.setText(R.string.regidit_getactivecode);
	}

	/*---------------------------------------HANDLER---------------------------------------*/

	@NotificationHandler(name = "RegisterOK")
	private void handleRegisterOK(Intent notification) {
		String username = notification.getStringExtra("userName");
		String pwd = notification.getStringExtra("password");
		String studentName = notification.getStringExtra("studentName");
		// Set before the auto-login starts so the auth handlers treat its outcome as a
		// post-registration login.
		register_new = true;
		// Cached data is cleared before logging in as the newly registered user.
		DataCache.clearCache();
		ServiceMgr.getService(IAuthMgr.class).autoLoginAfterRegister(username, pwd, studentName);
	}

	@NotificationHandler(name = "Registererror")
	private void handleRegisterERROR(Intent notification) {
		dismissProgressDilog();
		// Lets the user send the form again after a failed registration.
		findViewById(R.id.regidit_button).setEnabled(true);
		showToastMessage(getStrFromRes(R.string.regidit_error_prefix) + notification.getStringExtra("info"));
	}

	@NotificationHandler(name = "VerificationVodeOK")
	private void handleVerificationVodeOK(Intent notification) {
		showToastMessage(R.string.regidit_activecode_send);
	}

	@NotificationHandler(name = "VerificationVodeERROR")
	private void handleVerificationVodeERROR(Intent notification) {
		showToastMessage(R.string.regidit_activecode_send_error);
	}

	@NotificationHandler(name = "VerificationTelphoneRepeated")
	private void handleTelphoneRepeated(Intent notification) {
		// Ends the countdown at once so the user can enter a different number and request a code
		// right away.
		stopCount();
		showToastMessage(R.string.regidit_activecode_error_repeated);
	}

	@NotificationHandler(name = "AuthResultNotification")
	private void handleLoginSuccess(Intent notification) {
		dismissProgressDilog();
		// The login-points statistic is recorded once per registration because the flag is cleared
		// here.
		if (register_new) {
			register_new = false;
			LoginPreference.getInstance().statisticLoginIntergral();
		}
		// The screen closes on every auth result, whether or not it follows a registration.
		finish();
	}

	@NotificationHandler(name = "AuthFailedNotification")
	private void handleLoginFail(Intent notification) {
		dismissProgressDilog();
		// On a failed auto-login the toast appears only after a registration, and the screen stays
		// open in either case.
		if (register_new) {
			showToastMessage("自动登录验证失败！！！");
		}
	}

}
