/*
 * Lets the user pick a preset recharge amount (50, 100 or 200) or type a custom one, then opens
 * WebRechargeActivity with the RechargeInfo and the comefrom code. The rechargeInfo field is the
 * shared state: initData fills it from the intent or with a 1.0 default, each preset check
 * overwrites its money, and gotoRechargeByWeb writes the typed amount just before handing it off.
 * The recharge_mengban_layout overlay starts detached. Checking a preset puts it back over the
 * input, and tapping it returns to custom entry. Notification handlers are registered in onCreate
 * and cleared in onDestroy, so a "finish_local_recharge" post from the web flow can close this
 * screen.
 */
package com.up366.mobile.activity.buy.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.common.StringUtils;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.notification.NotificationHandler;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.buy.RechargeInfo;
import com.up366.mobile.logic.log.UMeng;

import java.util.HashMap;

public class RechargeActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

	private RadioGroup radioGroupPrice;
	private EditText recharge_input_text;
	private RadioButton radio_any;
	private RechargeInfo rechargeInfo;
	private FrameLayout iFrameLayout;
	private View recharge_mengban_layout;
	private Button alipay_recharge_btn;
	private int comefrom;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NotificationCenter.scanHandlers(this);
		setContentView(R.layout.recharge_activity);
		getWindow().setGravity(Gravity.FILL_VERTICAL);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Order matters: initViewData reads rechargeInfo set by initData, and its setText fires
		// tWatcher, which needs the views found in initView.
		initData();
		initView();
		initViewData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NotificationCenter.clearHandlers(this);
	}

	private void initData() {
		// Defaults to 6 when the extra is absent. For analytics, 1 maps to RECHARGE_FLIPBOOK, 6 to
		// RECHARGE_USERINFO and any other value to RECHARGE_VCOURSE.
		comefrom = getIntent().getIntExtra("comefrom", 6);
		rechargeInfo = (RechargeInfo) getIntent().getSerializableExtra("rechargeInfo");
		// Without an incoming RechargeInfo, start from 1.0 so the later setMoney and getMoneyUp
		// calls always have an object.
		if (rechargeInfo == null) {
			rechargeInfo = new RechargeInfo();
			rechargeInfo.setMoney(1.0);
		}
	}
	private void initView() {
		radioGroupPrice = (RadioGroup) findViewById(R.id.radioPrice);
		radioGroupPrice.setOnCheckedChangeListener(this);
		alipay_recharge_btn = (Button) findViewById(R.id.alipay_recharge_btn);
		alipay_recharge_btn.setOnClickListener(this);
		findViewById(R.id.recharge_title_back).setOnClickListener(this);
		recharge_mengban_layout = findViewById(R.id.recharge_mengban_layout);
		recharge_input_text = (EditText) findViewById(R.id.recharge_input_text);
		recharge_input_text.addTextChangedListener(tWatcher);
		radio_any = (RadioButton) findViewById(R.id.radio_any);
		iFrameLayout = (FrameLayout) findViewById(R.id.input_layout);
		// The overlay starts detached, so the input is editable at first; handleInputView
		// reattaches it.
		iFrameLayout.removeView(recharge_mengban_layout);
	}
	private void initViewData() {
		if (rechargeInfo == null) {
			recharge_input_text.setText("1");
		} else {
			// setText triggers tWatcher, so an incoming amount above 50000 is clamped right away.
			recharge_input_text.setText(rechargeInfo.getMoneyUp() + "");
		}
		// Puts the cursor after the last character.
		recharge_input_text.setSelection(recharge_input_text.getText().toString().length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_title_back:
			this.finish();
			break;
		case R.id.alipay_recharge_btn:
			gotoRechargeByWeb();
		default:
			break;
		}
	}

	private void gotoRechargeByWeb() {
		if (isNetworkDisconnected()) {
			showNoNetworkToast();
			return;
		}
		if (!ServiceMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {
			showNoLoginToast();
			return;
		}
		// Only the custom option reads the text field; presets already set money in
		// onCheckedChanged. parseInt needs a whole number, e.g. "120" gives 120.
		if (radio_any.isChecked()) {
			String inputText = recharge_input_text.getText().toString();
			if (StringUtils.isEmptyOrNull(inputText)) {
				showToastMessage("请输入充值的金额！！");
				return;
			}
			rechargeInfo.setMoney(Integer.parseInt(inputText));
		}
		HashMap<String, String> umengMap = new HashMap<String, String>();
		umengMap.put("comeFrom",comefrom == 1? "RECHARGE_FLIPBOOK":(comefrom == 6? "RECHARGE_USERINFO":"RECHARGE_VCOURSE"));
		UMeng.newEventValue("click_recharge_button", umengMap, rechargeInfo.getMoneyUp());
		UMeng.buyLog(108, umengMap, rechargeInfo.getMoneyUp());
		// Hands on the possibly updated rechargeInfo. This screen stays open until the web flow
		// posts finish_local_recharge.
		Intent gotoWebRecharge = new Intent(this, WebRechargeActivity.class);
		gotoWebRecharge.putExtra("rechargeInfo", rechargeInfo);
		gotoWebRecharge.putExtra("comefrom",comefrom);
		startActivity(gotoWebRecharge);
	}

	private TextWatcher tWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Empty text only shows a toast and is not reset. Above 50000, e.g. "60000", the text
			// becomes "50000" with the cursor at 5, its length. That setText re-enters this
			// watcher, which then passes because 50000 is not > 50000.
			String text = recharge_input_text.getText().toString();
			if (StringUtils.isEmptyOrNull(text)) {
				showToastMessage("最少充值1元");
			} else if (Double.parseDouble(text) > 50000) {
				showToastMessage("最多充值5万元");
				recharge_input_text.setText("50000");
				recharge_input_text.setSelection(5);
			}
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Runs on every check change. The overlay's clearCheck arrives with checkedId -1, which
		// matches no case, so money is left as it was.
		handleInputView();
		switch (checkedId) {
		case R.id.radio_fif:
			rechargeInfo.setMoney(50.0);
			break;
		case R.id.radio_one:
			rechargeInfo.setMoney(100.0);
			break;
		case R.id.radio_two:
			rechargeInfo.setMoney(200.0);
			break;
		}
	}

	private void handleInputView() {
		// Locks custom entry and hides the keyboard while a preset is chosen.
		radio_any.setChecked(false);
		recharge_input_text.setEnabled(false);
		recharge_input_text.setBackgroundResource(R.drawable.recharge_input_nor_bg);
		hideSoftInput();
		// Adds the overlay only when it is detached, so repeated preset checks never add it twice.
		// Index 1 stacks it above the first child of the FrameLayout.
		if (recharge_mengban_layout.getParent() == null) {
			iFrameLayout.addView(recharge_mengban_layout, 1);
			recharge_mengban_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Posts the switch back to custom entry on the main executor 10 ms later, so
					// it runs after the current click has been handled.
					TaskUtils.getMainExecutor().postDelayed(new Task() {
						@Override
						public void run() throws Exception {
							radioGroupPrice.clearCheck();
							((ViewGroup)recharge_mengban_layout.getParent()).removeView(recharge_mengban_layout);
							radio_any.setChecked(true);
							recharge_input_text.setEnabled(true);
							recharge_input_text.setBackgroundResource(R.drawable.recharge_input_sel_bg);
						}
					},10);
				}
			});
		}
	}

	/**
	 * Closes this screen when the web flow posts finish_local_recharge, on success or on failure.
	 */
	@NotificationHandler(name="finish_local_recharge")
	private void handleFinishAcitiy(Intent intent) {
		finish();
	}

	private void hideSoftInput() {
		// Skips the call when the input view has not been looked up yet.
		if (recharge_input_text != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(recharge_input_text.getWindowToken(), 0);
		}
	}
}
