/*
 * Lets the user top up an account balance by picking a preset amount of 50, 100 or 200 or typing
 * one. The chosen amount is kept as text in payMoney, checked in gotoRecharge, and sent to
 * rechargeMoney. The returned result goes to aliPay or wxPay, depending on which pay item is
 * selected. Outcomes come back later over EventBus: a BuyResult with code 11 sets hasRecharge and
 * refetches the account. The AccountUpdate that follows refreshes the shown balance and, when this
 * activity is in front and hasRecharge is set, shows a success dialog that finishes the page. The
 * bus subscription is made in onCreate and removed in onDestroy.
 */
package com.up366.mobile.me.balanceorder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.PackageUtils;
import com.up366.common.StringUtils;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.dialog.DialogOk;
import com.up366.mobile.common.event.AccountUpdate;
import com.up366.mobile.common.event.CloseBalanceActivityEvent;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.helper.SoftKeyboardChangeHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.AnimUtils;
import com.up366.mobile.common.utils.PlatformUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.MeBalanceOrderAcivityLayoutBinding;
import com.up366.pay.eventbus.BuyResult;
import com.up366.qmui.util.QMUIKeyboardHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeBalanceOrderActivity extends BaseActivity {

    private MeBalanceOrderAcivityLayoutBinding binding;
    /**
     * Holds the amount to recharge as text; an empty string means nothing is chosen, which blocks
     * the recharge click. It starts at "50" to match the fifty tile that initView styles as
     * selected.
     */
    private String payMoney = "50";
    /**
     * Upper bound, checked both while typing and again in gotoRecharge; the literal 5 in
     * setSelection and the 50000.0 in afterTextChanged are tied to this value.
     */
    private final int MAX_COUNT = 50000;
    /**
     * Set by a BuyResult with code 11 and cleared by the next AccountUpdate seen while this page
     * is in front, so the success dialog shows once per recharge.
     */
    private boolean hasRecharge = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.me_balance_order_acivity_layout);
        EventBusUtilsUp.register(this);
        // The reply arrives as an AccountUpdate, handled below, which refreshes myBalance.
        Auth.cur().info().fetchUserInfoMyAccount();
        initView();

        // When the keyboard opens, the scroll view is shrunk to the visible content height so
        // everything above the keyboard can still be scrolled. It is restored to MATCH_PARENT when
        // the keyboard closes, and repeated reports of the same state are ignored.
        new SoftKeyboardChangeHelper(binding.getRoot()).onChange((old, value, keyHeight, contentHeight) -> {
            if (old == value) return;
            if (value) {
                binding.scrollView.getLayoutParams().height = contentHeight;
                binding.scrollView.requestLayout();
            } else {
                binding.scrollView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                binding.scrollView.requestLayout();
            }
        }).watch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
    }

    private void initView() {
        binding.myOrderBtn.setOnClickListener((v) -> {
            Up366AppMonitor.onEvent(CustomEvent.我的_余额订单_我的订单);
            MeOrderActivity.openPage(this);
        });
        //余额
        binding.myBalance.setData(Auth.cur().info().getMyAccountFromPre());

        //金额选择
        binding.fifty.setOnClickListener((v) -> {
            // resetEditText must run first: clearing the field fires the text watcher, which sets
            // payMoney to "" and disables the button. The lines after it then overwrite both.
            resetEditText();
            payMoney = "50";
            binding.payMoney.setData(50.0);
            binding.rechargeBtn.setEnabled(true);
            binding.fifty.setTextColor(getColorById(R.color.c1));
            binding.oneHundred.setTextColor(getColorById(R.color.font_c4));
            binding.twoHundred.setTextColor(getColorById(R.color.font_c4));
            binding.fifty.setBackgroundResource(R.drawable.white_background_10dp_width2dp);
            binding.oneHundred.setBackgroundResource(R.drawable.grey_background_10dp_width1px);
            binding.twoHundred.setBackgroundResource(R.drawable.grey_background_10dp_width1px);
        });
        // Initial styling that matches the default payMoney of "50"; the other tiles keep their
        // default text colour.
        binding.fifty.setTextColor(getColorById(R.color.c1));
        binding.fifty.setBackgroundResource(R.drawable.white_background_10dp_width2dp);
        binding.oneHundred.setBackgroundResource(R.drawable.grey_background_10dp_width1px);
        binding.oneHundred.setOnClickListener((v) -> {
            resetEditText();
            payMoney = "100";
            binding.payMoney.setData(100.0);
            binding.rechargeBtn.setEnabled(true);
            binding.fifty.setTextColor(getColorById(R.color.font_c4));
            binding.oneHundred.setTextColor(getColorById(R.color.c1));
            binding.twoHundred.setTextColor(getColorById(R.color.font_c4));

            binding.fifty.setBackgroundResource(R.drawable.grey_background_10dp_width1px);
            binding.oneHundred.setBackgroundResource(R.drawable.white_background_10dp_width2dp);
            binding.twoHundred.setBackgroundResource(R.drawable.grey_background_10dp_width1px);
        });
        binding.twoHundred.setBackgroundResource(R.drawable.grey_background_10dp_width1px);
        binding.twoHundred.setOnClickListener((v) -> {
            resetEditText();
            payMoney = "200";
            binding.payMoney.setData(200.0);
            binding.rechargeBtn.setEnabled(true);
            binding.fifty.setTextColor(getColorById(R.color.font_c4));
            binding.oneHundred.setTextColor(getColorById(R.color.font_c4));
            binding.twoHundred.setTextColor(getColorById(R.color.c1));

            binding.fifty.setBackgroundResource(R.drawable.grey_background_10dp_width1px);
            binding.oneHundred.setBackgroundResource(R.drawable.grey_background_10dp_width1px);
            binding.twoHundred.setBackgroundResource(R.drawable.white_background_10dp_width2dp);
        });
        // Focusing the field deselects all three tiles and empties payMoney, so recharge stays
        // disabled until something is typed. The short unfocusable window in resetEditText keeps a
        // tile tap from landing here.
        binding.rechargeEt.setOnFocusChangeListener((v, focus) -> {
            if (focus) {
                payMoney = "";
                binding.payMoney.setData(0.0);
                binding.rechargeBtn.setEnabled(false);
                binding.fifty.setTextColor(getColorById(R.color.font_c4));
                binding.oneHundred.setTextColor(getColorById(R.color.font_c4));
                binding.twoHundred.setTextColor(getColorById(R.color.font_c4));
                binding.fifty.setBackgroundResource(R.drawable.grey_background_10dp_width1px);
                binding.oneHundred.setBackgroundResource(R.drawable.grey_background_10dp_width1px);
                binding.twoHundred.setBackgroundResource(R.drawable.grey_background_10dp_width1px);
                v.requestFocus();
            }
        });
        initTextWatcher(binding.rechargeEt);
        //支付方式
        binding.mePayWeixin.setSelected(true);
        binding.mePayAlipay.setSelected(false);
        binding.mePayWeixin.setOnClickListener((v) -> {
            binding.mePayWeixin.setSelected(true);
            binding.mePayAlipay.setSelected(false);
        });
        binding.mePayAlipay.setOnClickListener((v) -> {
            binding.mePayAlipay.setSelected(true);
            binding.mePayWeixin.setSelected(false);
        });

        //充值btn
        ViewUtil.bindOnClickListener(binding.rechargeBtn, (v) -> {
            if (StringUtils.isEmptyOrNull(payMoney)) {
                ToastPopupUtil.showInfo(MeBalanceOrderActivity.this, "请输入充值的金额！");
                return;
            }
            v.setEnabled(false);
            Up366AppMonitor.onEvent(CustomEvent.我的_余额订单_充值);
            gotoRecharge();
        });
    }

    private int getColorById(int id) {
        return getResources().getColor(id);
    }

    /**
     * Clearing the text triggers afterTextChanged with an empty string, leaving payMoney as ""
     * until the caller sets it again.
     */
    private void resetEditText() {
        binding.rechargeEt.getText().clear();
        QMUIKeyboardHelper.hideKeyboard(binding.rechargeEt);
        // 暂时让 rechargeEt 不可获取焦点，防止弹出键盘
        binding.rechargeEt.setFocusable(false);
        binding.rechargeEt.setFocusableInTouchMode(false);
        // After 300 ms focusability is restored, so the user can tap the field and type an amount
        // again.
        TaskUtils.postMainTaskDelay(300L, () -> {
            binding.rechargeEt.setFocusable(true);
            binding.rechargeEt.setFocusableInTouchMode(true);
        });
    }

    private void initTextWatcher(EditText text) {
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whatever ends up here becomes payMoney, including text that gotoRecharge later
                // parses as an int.
                final String text = binding.rechargeEt.getText().toString();
                payMoney = text;
                if (StringUtils.isEmptyOrNull(text)) {
                    binding.payMoney.setData(0.0);
                    binding.rechargeBtn.setEnabled(false);
                    return;
                }
                // Example: typing "60000" puts "50000" into the field, places the cursor after its
                // five characters and sets payMoney to "50000". The setText call re-enters this
                // watcher with "50000", which passes the check.
                if (Double.parseDouble(text) > MAX_COUNT) {
                    ToastPopupUtil.showInfo(MeBalanceOrderActivity.this, "最多充值5万元");
                    binding.rechargeEt.setText(String.valueOf(MAX_COUNT));
                    binding.rechargeEt.setSelection(5);
                    payMoney = String.valueOf(MAX_COUNT);
                    binding.payMoney.setData(50000.0);
                    binding.rechargeBtn.setEnabled(true);
                    return;
                }

                // 去掉开头的0，如输入 0123 时显示为 123
                final String temp = text.replaceAll("^0+", "");
                // setText re-enters this watcher with the stripped text, and that inner call sets
                // payMoney last; "0123" ends with payMoney "123". Input "000" strips to "", so the
                // inner call takes the empty branch and disables the button.
                if (!temp.equals(text)) {
                    binding.rechargeEt.setText(temp);
                }
                if (!StringUtils.isEmptyOrNull(temp)) {
                    binding.payMoney.setData(Double.parseDouble(temp));
                    binding.rechargeBtn.setEnabled(true);
                }
            }
        });
    }

    /**
     * Checks run in order: network, non-empty amount, the range 1 to MAX_COUNT, then
     * PlatformUtils.isNeedClose. Each failure shows a toast and re-enables the button, since the
     * click handler disabled it.
     */
    private void gotoRecharge() {
        boolean connected = NetworkUtilsUp.isConnected();
        if (!connected) {
            ToastPopupUtil.showError(MeBalanceOrderActivity.this, "充值失败：网络原因，请稍后重试！");
            binding.rechargeBtn.setEnabled(true);
            return;
        }
        if (StringUtils.isEmptyOrNull(payMoney)) {
            ToastPopupUtil.showInfo(MeBalanceOrderActivity.this, "请输入充值的金额！！");
            binding.rechargeBtn.setEnabled(true);
            return;
        }
        // Example: payMoney "200" gives 200, which passes both range checks below.
        int money = Integer.parseInt(payMoney);
        if (money < 1) {
            ToastPopupUtil.showInfo(MeBalanceOrderActivity.this, "最少充值1元");
            binding.rechargeBtn.setEnabled(true);
            return;
        }
        if (money > MAX_COUNT) {
            ToastPopupUtil.showInfo(MeBalanceOrderActivity.this, "最多充值5万元");
            binding.rechargeBtn.setEnabled(true);
            return;
        }

        if (PlatformUtils.isNeedClose()) {
            ToastPopupUtil.showInfo(MeBalanceOrderActivity.this, getString(R.string.pay_close_tip));
            binding.rechargeBtn.setEnabled(true);
            return;
        }

        // The loading overlay stays up until the rechargeMoney callback removes it, whatever the
        // outcome.
        showLoading();
        Auth.cur().account().rechargeMoney(money, (resp, result) -> {
            dismissLoading();
            // A non-zero code is treated as a failed order and the server's info text is shown.
            if (resp.getCode() != 0) {
                binding.rechargeBtn.setEnabled(true);
                ToastPopupUtil.showError(MeBalanceOrderActivity.this, "交易失败,\n" + resp.getInfo());
                return;
            }
            try {
                // The button is usable again before payment starts; the loading toast shown here
                // is dismissed by a BuyResult with code 12 or by the missing-package branch below.
                binding.rechargeBtn.setEnabled(true);
                ToastPopupUtil.showLoading(MeBalanceOrderActivity.this, "正在加载");
            } catch (Exception ex) {
                Logger.error("Recharge onPageStarted error" + ex.getMessage());
            }
            // The result from rechargeMoney is passed on unchanged to whichever payment call
            // matches the selected item.
            if (binding.mePayAlipay.isSelected()) {
                Auth.cur().account().aliPay(result, MeBalanceOrderActivity.this);
            } else {
                // If the package for wxPay is not installed, the loading toast is removed and no
                // payment starts.
                if (!PackageUtils.isWXInstalled()) {
                    ToastPopupUtil.dismiss(MeBalanceOrderActivity.this);
                    ToastPopupUtil.showError(MeBalanceOrderActivity.this, getString(R.string.buy_tip_no_wxapp));
                    return;
                }
                Auth.cur().account().wxPay(result, MeBalanceOrderActivity.this);
            }
        });
    }

    /**
     * Paired with dismissLoading; the image is set and the animation started each time, and
     * dismissLoading clears both.
     */
    private void showLoading() {
        binding.loading.setVisibility(View.VISIBLE);
        binding.loadingBg.setVisibility(View.VISIBLE);
        binding.loading.setImageResource(R.drawable.icon_button_loading);
        AnimUtils.showAnimation(binding.loading);
    }

    private void dismissLoading() {
        binding.loading.setImageDrawable(null);
        binding.loading.setVisibility(View.GONE);
        binding.loadingBg.setVisibility(View.GONE);
        AnimUtils.cancelAnimation(binding.loading);
    }

    /* 以下是充值  -----------------------------------------------------------------------------*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BuyResult e) {
        // Runs for every code, so the button is usable again whatever the payment outcome.
        binding.rechargeBtn.setEnabled(true);
        switch (e.getCode()) {
            case 12:
                ToastPopupUtil.dismiss(MeBalanceOrderActivity.this);
                return;
            case 11:
                // The success dialog does not open here; it waits for the AccountUpdate produced
                // by the refetch in gotoSuccess.
                hasRecharge = true;
                gotoSuccess();
                return;
            default:
                return;
        }
    }

    private void gotoSuccess() {
        // The refetch posts an AccountUpdate, which the handler below turns into the balance
        // refresh and success dialog.
        Auth.cur().info().fetchUserInfoMyAccount();
        if (isDestroyed()) {
            // 页面已销毁时重新发出充值成功事件
            EventBusUtilsUp.post(new BuyResult(11, ""));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AccountUpdate event) {
        // The balance view is refreshed only on a good response, but the dialog logic below still
        // runs on an error.
        if (!event.response.isError()) {
            binding.myBalance.setData(Auth.cur().info().getMyAccountFromPre());
        }
        // Only the page in front shows the dialog, and the hasRecharge guard keeps ordinary
        // account updates from opening it.
        if (GB.get().getCurrentActivity() == this) {
            if (!hasRecharge) return;
            hasRecharge = false;
            String mes = getString(R.string.recharge_success_net_msg);
            // When the code is 0 or more, "MM" in the success text is replaced by the stored
            // balance; otherwise the network-message variant is kept.
            if (event.response.getCode() >= 0) {
                mes = getString(R.string.recharge_success_msg).replace("MM", "" + Auth.cur().info().getMyAccountFromPre());
            }
            Up366AppMonitor.onEvent(CustomEvent.我的_余额订单_充值成功);
            // Both the OK button and any other dismissal finish the page.
            DialogOk.showDialog(getString(R.string.recharge_success), mes,
                    "确定", (v) -> finish(), (DialogInterface.OnDismissListener) (v) -> finish());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CloseBalanceActivityEvent event) {
        // Lets other screens close this page by posting the event.
        finish();
    }
}
