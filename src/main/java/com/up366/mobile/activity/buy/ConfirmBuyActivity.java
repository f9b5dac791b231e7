/*
 * Confirm-and-pay screen for an order. It reads an OrderBackResult from the intent, shows the
 * first product's name, the total price and the account balance, and lists the order's vouchers as
 * radio buttons. Selecting a voucher lowers the amount to pay. recountPay then shows either the
 * pay button or a recharge section, depending on whether the balance covers that amount. Paying
 * sends the batch id and the chosen coupon id through IBuyMgr and reuses the base class's success
 * and failure dialogs. The screen finishes itself on the "buy_success" and "recharge_finished"
 * notifications.
 */
package com.up366.mobile.activity.buy;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.R;
import com.up366.mobile.activity.buy.recharge.RechargeActivity;
import com.up366.common.DpUtilsUp;
import com.up366.common.http.DataCache;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.notification.NotificationHandler;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.buy.IBuyMgr;
import com.up366.mobile.logic.buy.OrderBackResult;
import com.up366.mobile.logic.buy.PayBackResult;
import com.up366.mobile.logic.buy.ProductInfo;
import com.up366.mobile.logic.buy.RechargeInfo;
import com.up366.mobile.logic.buy.Voucher;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.notbook.INotBookMgr;

import java.util.List;

/**
 * DefaultLocale is suppressed because formatMoney calls String.format without a Locale, so the
 * decimal separator follows the device locale.
 */
@SuppressLint("DefaultLocale")
public class ConfirmBuyActivity extends BuyBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

	private ProductInfo info;

	private TextView confirm_buy_book_name;
	private TextView confirm_goods_price;
	private TextView confirm_buy_account_money;
	private TextView confirm_buy_should_pay;

	private OrderBackResult orderBackResult;

	private CheckBox use_money;

	private RadioGroup radioGroup;

	private View money_layout;
	private View no_vouchers;
	private View no_vouchers_layout;
	private View recharge_layout;
	private View pay_btn;

	/**
	 * The voucher matching the checked radio button, or null when none is checked.
	 */
	private Voucher selVoucher = null;

	/**
	 * Price minus the selected voucher, set to 0 when the voucher covers it. It is compared with
	 * the balance to choose between pay and recharge.
	 */
	private double shouldPay = 0;

	/**
	 * These fields are static, so the order values are shared by every instance and outlive the
	 * activity; each onCreate overwrites them in initData.
	 */
	private static class OrderHolder {
		public static String bacthId;
		public static double price;
		public static double accountmoney;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.confirm_buy_activity);
		getWindow().setGravity(Gravity.FILL_VERTICAL);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Registers the annotated handlers below so notifications can close this screen; onDestroy
		// clears them.
		NotificationCenter.scanHandlers(this);
		// The order of these calls matters: initViewData reads both the order data and the views
		// that the two earlier calls set up.
		this.initData();
		this.initView();
		this.initViewData();
	}
	
	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this); //统计时长  
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

	private void initData() {
		// The intent must carry "orderBackResult" with at least one product; the first product is
		// the one shown and paid for.
		this.orderBackResult = (OrderBackResult) this.getIntent().getSerializableExtra("orderBackResult");
		this.info = orderBackResult.getProductInfos().get(0);
		OrderHolder.bacthId = orderBackResult.getBatchId();
		OrderHolder.price = orderBackResult.getTotalprice();
		OrderHolder.accountmoney = orderBackResult.getBalance();

	}

	@Override
	protected void initContext() {
		curContext = this;
	}

	private void initView() {
		confirm_buy_book_name = (TextView) findViewById(R.id.confirm_buy_book_name);
		confirm_goods_price = (TextView) findViewById(R.id.confirm_goods_price);
		confirm_buy_should_pay = (TextView) findViewById(R.id.confirm_buy_should_pay);
		confirm_buy_account_money = (TextView) findViewById(R.id.confirm_buy_account_money);
		pay_btn = findViewById(R.id.pay_btn);
		recharge_layout = findViewById(R.id.recharge_layout);
		money_layout = findViewById(R.id.money_layout);
		radioGroup = (RadioGroup) findViewById(R.id.money_radiogroup);
		use_money = (CheckBox) findViewById(R.id.use_pay_money);
		no_vouchers = findViewById(R.id.no_vouchers);
		no_vouchers_layout = findViewById(R.id.no_vouchers_layout);
		findViewById(R.id.recharge_btn).setOnClickListener(this);
		pay_btn.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		use_money.setOnCheckedChangeListener(this);
		findViewById(R.id.confirm_title_back).setOnClickListener(this);
		findViewById(R.id.voucher_checkbox_layout).setOnClickListener(this);
	}

	private void initViewData() {
		confirm_buy_book_name.setText(info.getProductName());
		confirm_goods_price.setText(this.getHtmlStringById(R.string.good_price, orderBackResult.getTotalprice()));
		confirm_buy_account_money.setText(this.getHtmlStringById(R.string.account_money, OrderHolder.accountmoney));
		this.noUseVoucherShowShowPay();
		// Voucher buttons are added after the voucher-free price is shown. Checking the first one
		// then recomputes shouldPay through onCheckedChanged.
		this.initVouchersView(this.orderBackResult.getVouchers());
		this.recountPay();
	}

	/**
	 * Replaces "?" in the string resource with the amount at two decimals (e.g. 12.5 becomes
	 * 12.50), then parses the result as HTML.
	 */
	private Spanned getHtmlStringById(int resId, double price) {
		return Html.fromHtml(getString(resId).replace("?", formatMoney(price)));
	}

	private void noUseVoucherShowShowPay() {
		this.shouldPay = OrderHolder.price;
		this.setShouldPay(shouldPay);
	}

	private void setShouldPay(double money) {
		confirm_buy_should_pay.setText(getHtmlStringById(R.string.should_pay, money));
	}

	private String formatMoney(double money) {
		return String.format("%.2f", money);
	}

	private void initVouchersView(List<Voucher> vouchers) {
		// With no vouchers, shows the empty hint and hides the list; otherwise does the reverse.
		if (vouchers == null || vouchers.size() == 0) {
			no_vouchers.setVisibility(View.VISIBLE);
			no_vouchers_layout.setVisibility(View.GONE);
		} else {
			no_vouchers_layout.setVisibility(View.VISIBLE);
			no_vouchers.setVisibility(View.GONE);
			for (int i = 0; i < vouchers.size(); i++) {
				radioGroup.addView(createRadioButtonByVoucher(vouchers.get(i), i));
			}
			// This works because button IDs equal list positions, so ID 0 is the first voucher.
			radioGroup.check(0);
		}

	}

	/**
	 * The button ID is set to the list index so that setSelectedVoucher can map a checked ID back
	 * to its voucher.
	 */
	private RadioButton createRadioButtonByVoucher(Voucher v, int index) {
		RadioButton button = new RadioButton(this);
		button.setId(index);
		String lasttime = "";
		if (!StringUtils.isEmptyOrNull(v.getInvalidtime())) {
			// The invalid time is parsed with Long.valueOf, so a non-numeric string throws
			// NumberFormatException.
			lasttime = " 失效时间 : " + TimeUtils.getDateStringYMD(Long.valueOf(v.getInvalidtime()));
		}
		button.setText("  ￥ " + formatMoney(v.getMoney()) + "元  " + lasttime);
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DpUtilsUp.dp2px(45));
		button.setLayoutParams(p);
		button.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		button.setPadding(0, 0, DpUtilsUp.dp2px(25), 0);
		button.setTextColor(this.getResources().getColor(R.color.confirm_buy_text_color));
		button.setButtonDrawable(R.drawable.radio_btn);
		return button;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_title_back:
			this.finish();
			break;
		case R.id.voucher_checkbox_layout:
			// Tapping the row toggles the checkbox and applies the new state.
			use_money.setChecked(!use_money.isChecked());
			this.checkCheckBox(use_money.isChecked());
			break;
		case R.id.recharge_btn:
			this.gotoRecharge();
			break;
		case R.id.pay_btn:
			this.payProduct(orderBackResult.getBatchId());
			break;
		default:
			break;
		}

	}

	/**
	 * Unchecking hides the voucher list, clears the selection and resets the amount to the full
	 * price. Checking shows the list and selects the first voucher, if there is one.
	 */
	private void checkCheckBox(boolean isChecked) {
		money_layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		if (!isChecked) {
			// clearCheck fires onCheckedChanged with -1, which only sets selVoucher to null; the
			// explicit reset below restores the full price.
			radioGroup.clearCheck();
			this.selVoucher = null;
			this.noUseVoucherShowShowPay();
			this.recountPay();
		} else {
			if (this.orderBackResult.getVouchers().size() > 0) {
				radioGroup.check(0);
			}
		}

	}

	@Override
	protected void onDestroy() {
		NotificationCenter.clearHandlers(this);
		super.onDestroy();
	}

	private void gotoRecharge() {

		// The recharge amount is what the balance lacks, e.g. shouldPay 20 with balance 5 gives
		// 15. The batch id travels in the RechargeInfo, the same type whose batch id lets the base
		// class's recharge dialog rerun buyProduct.
		double reMoney = shouldPay - OrderHolder.accountmoney;
		RechargeInfo chInfo = new RechargeInfo(reMoney, OrderHolder.bacthId);
		Intent intent = new Intent(this, RechargeActivity.class);
		intent.putExtra("rechargeInfo", chInfo);
		intent.putExtra("comefrom", info.getComeFromBySpid());
		startActivity(intent);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Example: price 50 with a 30 voucher gives result -20, so shouldPay is 20; a 60 voucher
		// gives result 10, so shouldPay is 0. With no voucher checked, nothing changes here.
		this.setSelectedVoucher(checkedId);
		if (selVoucher != null) {
			double result = selVoucher.getMoney() - OrderHolder.price;
			shouldPay =  result>=0?0:-result;
			this.setShouldPay(shouldPay);
			this.recountPay();
		}

	}

	private void setSelectedVoucher(int checkedId) {
		// Any ID outside the list range, including -1 from clearCheck, means no voucher.
		if (checkedId >= 0 && checkedId < orderBackResult.getVouchers().size()) {
			this.selVoucher = orderBackResult.getVouchers().get(checkedId);
		} else {
			selVoucher = null;
		}
	}

	private void recountPay() {
		// Recharge is offered only when the amount to pay exceeds the balance; equal amounts still
		// show the pay button.
		boolean showRecharge = shouldPay - OrderHolder.accountmoney > 0;
		this.showRechargeViewOrPayBtn(showRecharge);
	}

	private void showRechargeViewOrPayBtn(boolean showRecharge) {
		pay_btn.setVisibility(showRecharge?View.GONE:View.VISIBLE);
		recharge_layout.setVisibility(showRecharge?View.VISIBLE:View.GONE);
	}

	protected void payProduct(final String batchId) {
		if (isNetworkDisconnected()) {
			showNoNetworkToast();
		} else {
			// With no selected voucher, an empty coupon id is sent.
			String s = selVoucher == null ? "" : selVoucher.getCouponid();

			showPayProgressDialog();
			// Result handling matches the base buyProduct except that there is no confirm case:
			// any code other than 0, -100 or -101 shows the failure dialog.
			ServiceMgr.getService(IBuyMgr.class).payProduct(batchId, s, new IBuyMgr.PayResult() {
				@Override
				public void onResult(PayBackResult backResult) {
					ConfirmBuyActivity.this.dismissProgressDilog();
					if (backResult != null) {
						switch (backResult.getCode()) {
						case -100:
							showNoConnetToast();
							break;
						case -101:
							showNoGetServiceNameToast();
							break;
						case 0:
							gotoBuySuccess(info);
							Intent intent = new Intent();
							intent.putExtra("product", info);
							NotificationCenter.post(info.getNotificationBySpid(), intent);
							break;
						default:
							showFailDialog(backResult.getInfo());
							break;
						}
					}
				}
			});
			// As in buyProduct, a refresh keyed on spid runs 25 s later, whatever the payment
			// result.
			TaskUtils.getMainExecutor().postDelayed(new Task() {
				@Override
				public void run() throws Exception {
					if (info != null) {
						DataCache.clearCache();
						if ("9".equals(info.getSpid())) {
							ServiceMgr.getService(INotBookMgr.class).queryFlipBooksToStorage();
						} else {
							ServiceMgr.getService(IVCourseMgr.class).getListDataOfMyCourseFromWeb();
						}
					}
				}
			}, 25 * 1000);
		}
	}

	private void showPayProgressDialog() {
		// Not cancellable, so it stays until the payment callback dismisses it.
		progressDialog = new ProgressDialog(curContext);
		progressDialog.setMessage("正在进行支付，请稍后...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		showProgressDialog();
	}

	/**
	 * Runs on "buy_success", which the base class's success dialog posts when it is confirmed, so
	 * this screen closes along with it.
	 */
	@NotificationHandler(name = "buy_success")
	private void hasBuyFinished(Intent notification) {
		this.finish();
	}

	/**
	 * Closes the screen when "recharge_finished" is posted.
	 */
	@NotificationHandler(name = "recharge_finished")
	private void rechargeFinshed(Intent notification) {
		this.finish();
	}

	/**
	 * Checkbox changes go to the same handler that tapping its row uses.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.checkCheckBox(isChecked);
	}

}
