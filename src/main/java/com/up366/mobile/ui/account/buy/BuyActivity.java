/*
 * Runs the checkout screen for one product passed in the intent, from creating the order through
 * payment to the success or failure dialog. On start it asks the buy service to create an order.
 * createOrderResult stores the returned order, then either reports an immediate purchase or fills
 * the coupon list and price views. Choosing or clearing a coupon recalculates shouldPayMoney and
 * enables balance payment only when the balance covers it. Paying from balance goes through
 * payOrderResult; Alipay or WeChat top-ups come back as BuyResult events, and a code-11 event
 * triggers the balance payment. The hasFinish flag stops late callbacks from touching a destroyed
 * screen.
 */
package com.up366.mobile.ui.account.buy;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.DpUtilsUp;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.PackageUtils;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.BuyResult;
import com.up366.mobile.common.utils.CuDialog;
import com.up366.mobile.db.model.mine.Coupon;
import com.up366.mobile.db.model.mine.Product;
import com.up366.mobile.logic.account.IAccountMgr;
import com.up366.mobile.logic.account.buy.IBuyMgr;
import com.up366.mobile.logic.account.buy.UrlCreateOrder;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.account.recharge.RechargeActivity;
import com.up366.mobile.ui.account.recharge.RechargeInfo;
import com.up366.mobile.ui.base.BaseActivity;
import com.up366.mobile.ui.widget.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买书籍购买页面
 */
@ContentView(R.layout.confirm_buy_activity_new)
public class BuyActivity extends BaseActivity {

    @ViewInject(R.id.confirm_buy_should_pay) private TextView shouldPay;
    @ViewInject(R.id.confirm_buy_account_money) private TextView balanceMoney;
    @ViewInject(R.id.money_radiogroup) private RadioGroup couponsGroup;
    @ViewInject(R.id.money_layout) private View couponsLayout;
    @ViewInject(R.id.no_vouchers_layout) private View noCoupons;
    @ViewInject(R.id.confirm_buy_book_name) private TextView productName;
    @ViewInject(R.id.confirm_goods_price) private TextView productPrice;

    @ViewInject(R.id.cba_radio_account) private RadioButton rAccount;
    @ViewInject(R.id.cba_radio_ali) private RadioButton rALi;
    @ViewInject(R.id.cba_radio_wx) private RadioButton rWX;

    /**
     * Amount after the selected coupon, never below 0; set only by recountPay and read when paying
     * or topping up.
     */
    private double shouldPayMoney;
    /**
     * Id of the selected coupon, captured on every button click; it is an empty string when no
     * coupon is selected.
     */
    private String coupid;
    private Coupon selCoupon;
    /**
     * Null until createOrderResult runs, so the handlers that read it depend on the order callback
     * having arrived first.
     */
    private UrlCreateOrder createOrder;
    private Product product;
    private IAccountMgr accountMgr;

    /**
     * Set in onDestroy so the order and pay callbacks return early once the screen is gone.
     */
    private boolean hasFinish;

    /**
     * Tip dialog created once by showTipDialog and reused for later messages.
     */
    private CuDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        EventBusUtils.register(this);
        // This progress dialog stays up until createOrderResult dismisses it.
        progressDialog = new ProgressDialog(BuyActivity.this);
        progressDialog.setMessage("请稍后...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        showProgressDialog();

        product = (Product) getIntent().getSerializableExtra("product");
        accountMgr = ContextMgr.getService(IAccountMgr.class);
        // The result arrives later in createOrderResult, which replaces the name and price set
        // just below with the order's own values.
        ContextMgr.getService(IBuyMgr.class).addProductToOrder(product, createOrderResult);

        productName.setText(product.getProduct_name());
        double price = product.getProduct_price();
        // A price of -1 is displayed as 0 until the order data arrives.
        if (price == -1f) {
            price = 0f;
        }
        productPrice.setText(getHtmlStringById(R.string.good_price, price));

        // Both coupon areas stay hidden until initOrderData has order data to show.
        couponsLayout.setVisibility(View.GONE);
        noCoupons.setVisibility(View.GONE);

        hasFinish = false;
    }

    @Override
    protected void onDestroy() {
        hasFinish = true;
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( getClass().getSimpleName() );
        MobclickAgent.onPause(this);
    }

    private void initOrderData() {
        // Only the first product of the order is shown.
        productName.setText(createOrder.getProducts().get(0).getProductName());
        productPrice.setText(getHtmlStringById(R.string.good_price, createOrder.getTotalprice()));
        initCouponsGroupView(createOrder.getCoupons());
        couponsLayout.setVisibility(View.VISIBLE);
        recountPay();
    }

    private void recountPay() {
        // Example: total 30 with a 5 coupon gives 25; with a 40 coupon the result is -10, clamped
        // to 0.
        if (selCoupon != null) {
            double result = createOrder.getTotalprice() - selCoupon.getMoney();
            shouldPayMoney = result >= 0f ? result : 0f;
        } else {
            shouldPayMoney = createOrder.getTotalprice();
        }

        balanceMoney.setText(getHtmlStringById(R.string.account_money, createOrder.getBalance()));
        shouldPay.setText(getHtmlStringById(R.string.should_pay, shouldPayMoney));

        //是否余额足够支付
        boolean isEnough = shouldPayMoney <= createOrder.getBalance();
        // Balance payment is allowed only when the balance covers the amount; otherwise Alipay is
        // preselected. Example: shouldPay 25 with balance 20 disables the balance option.
        if (isEnough) {
            rAccount.setEnabled(true);
            rAccount.setChecked(true);
        } else {
            rAccount.setEnabled(false);
            rALi.setChecked(true);
        }
    }

    /**
     * The group is emptied first, as the pay callback fills it again; an empty or null list leaves
     * it unfilled.
     */
    private void initCouponsGroupView(List<Coupon> coupons) {
        // Clearing the check can fire onCheckedChanged with -1, which resets selCoupon and
        // recounts the price.
        couponsGroup.removeAllViews();
        couponsGroup.clearCheck();
        if (coupons == null || coupons.size() == 0) {
            noCoupons.setVisibility(View.GONE);
            return;
        }
        noCoupons.setVisibility(View.VISIBLE);
        // Each button's id is its list index, so onCheckedChanged can map the checked id straight
        // back to a coupon.
        for (int i = 0; i < coupons.size(); i++) {
            couponsGroup.addView(createRadioButtonByVoucher(coupons.get(i), i));
        }
        // Checking id 0 selects the first coupon and fires onCheckedChanged, which recalculates
        // the amount to pay.
        couponsGroup.check(0);
    }

    private RadioButton createRadioButtonByVoucher(final Coupon coupon, int id) {
        RadioButton temp = new RadioButton(this);
        temp.setId(id);
        temp.setText("  ￥ " + String.format("%.2f", coupon.getMoney()) + "元" + "   失效时间 : " + coupon.getInvalidtime());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DpUtilsUp.dp2px(45));
        temp.setLayoutParams(params);
        temp.setPadding(0, 0, DpUtilsUp.dp2px(5), 0);
        temp.setTextColor(getResources().getColor(R.color.confirm_buy_text_color));
        temp.setTextSize(12f);
        temp.setButtonDrawable(R.drawable.radio_btn);
        return temp;
    }

    @OnClick({R.id.confirm_title_back,R.id.cba_pay_btn,R.id.cba_recharge_btn})
    public void onClick(View view) {
        // The coupon id is read before the switch so that the pay path and the later code-11 event
        // both use the current selection.
        coupid = selCoupon == null ? "" : selCoupon.getCouponid();
        switch (view.getId()) {
            case R.id.confirm_title_back:
                finish();
                break;
            case R.id.cba_pay_btn:
                showPayProgressDialog();
                payAction();
                break;
            case R.id.cba_recharge_btn: {

                // The top-up amount is the shortfall. Example: pay 25 with balance 10 gives 15.
                // When the balance already covers it, for example 25 against 30, the result is -5
                // and a default of 10 is used instead.
                double reMoney = shouldPayMoney - createOrder.getBalance();
                if (reMoney < 0) {
                    reMoney = 10f; //金额默认值
                }
                RechargeInfo chInfo = new RechargeInfo(reMoney, createOrder.getBatchId());

                Intent intent = new Intent(BuyActivity.this, RechargeActivity.class);
                intent.putExtra("rechargeInfo", chInfo);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    private void payAction() {
        boolean isEnough = shouldPayMoney <= createOrder.getBalance();
        // payMoney is computed but not read below.
        float payMoney = (float) shouldPayMoney;
        // The top-up is only the shortfall when the balance is too low. Example: pay 25 with
        // balance 10 gives 15; with balance 30 the full 25 is sent.
        float rechargeMoney =  isEnough ? (float) shouldPayMoney : (float) (shouldPayMoney - createOrder.getBalance());
        if (!NetworkStatus.isConnected()) {
            showTipDialog("网络未连接！");
            dismissProgressDilog();
            return;
        }
        // Balance payment reports through payOrderResult; the Alipay and WeChat paths report
        // through BuyResult events handled in onEventMainThread.
        if (rAccount.isChecked()) ContextMgr.getService(IBuyMgr.class).payProduct(createOrder.getBatchId(), coupid, payOrderResult);
        else if (rALi.isChecked()) gotoRechargeByALILocal(rechargeMoney);
        else if (rWX.isChecked()) gotoRechargeByWX(rechargeMoney);
        else {
            showTipDialog("请选择支付方式。");
            dismissProgressDilog();
        }
    }

    private void gotoRechargeByWX(float money) {
        // Without WeChat installed, a tip is shown and the progress dialog closed, so no payment
        // is started.
        if (PackageUtils.isWXInstalled()) {
            accountMgr.WXPay(money, product.getProduct_name(), this);
        } else {
            showTipDialog(getString(R.string.buy_tip_no_wxapp));
            dismissProgressDilog();
        }
    }

    private void gotoRechargeByALILocal(float money) {
        accountMgr.ALIPay(money, product.getProduct_name(), this);
    }

    private void showPayProgressDialog() {
        // A new dialog replaces the field, so dismissProgressDilog acts on this one from now on.
        progressDialog = new ProgressDialog(BuyActivity.this);
        progressDialog.setMessage("正在进行支付，请稍后...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        showProgressDialog();

        // The dialog is closed after 30 seconds even if no payment result has arrived.
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                dismissProgressDilog();
            }
        }, 30000);
    }

    @OnRadioGroupCheckedChange(R.id.money_radiogroup)
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids outside the coupon index range, such as the -1 from clearCheck, mean no coupon.
        if (checkedId >= 0 && checkedId < createOrder.getCoupons().size()) {
            selCoupon = createOrder.getCoupons().get(checkedId);
        } else {
            selCoupon = null;
        }

        recountPay();
    }

    @OnCompoundButtonCheckedChange(R.id.useables)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking clears the group, which fires the group listener with -1 and recounts without
        // a coupon. Ticking reselects the first coupon, if there is one, and shows the list.
        if (isChecked) {
            selCoupon = null;
            if (createOrder.getCoupons().size() > 0) {
                couponsGroup.check(0);
            }
            couponsLayout.setVisibility(View.VISIBLE);
        } else {
            selCoupon = null;
            couponsGroup.clearCheck();
            couponsLayout.setVisibility(View.GONE);
        }
    }

    private Spanned getHtmlStringById(int resId, double price) {
        // Every "?" in the string resource is replaced with the value at two decimals before the
        // HTML is parsed. Example: 12.5 becomes "12.50".
        return Html.fromHtml(getString(resId).replace("?", String.format("%.2f", price)));
    }

    protected void gotoBuySuccess(final Product product) {
        // With no product, a generic success message is shown and the balance is refreshed without
        // waiting for the result.
        if (product == null) {
            showBuySuccessDialogNoInfo();
            accountMgr.getMyAccountFromWeb(null);
        } else {
            umengBuySuccess(product);
            accountMgr.getMyAccountFromWeb(new CommonCallBack<Double>() {
                @Override
                public void onResult(int code, String info, Double account) {
                    // isDestroyed is checked only above API level 17. When the screen is already
                    // destroyed, a code-11 event is posted instead of showing a dialog.
                    if (Build.VERSION.SDK_INT > 17 && isDestroyed()) {
                        EventBusUtils.post(new BuyResult(11, null, ""));
                    } else {
                        String mes = getString(R.string.buy_success_msg);
                        // On a successful refresh, "MM" in the message becomes the new balance; on
                        // failure the network variant of the message is used.
                        if (code >= 0) mes = mes.replace("MM", "" + account);
                        else mes = getString(R.string.buy_success_net_msg);
                        showBuySuccessDialog(mes);
                    }
                }
            });
        }
    }

    private void showBuySuccessDialogNoInfo() {
        String mes = getString(R.string.buy_success_net_msg);
        CustomDialog dialog = new CustomDialog(BuyActivity.this)
                .setTitleText(R.string.buy_success)
                .setMsgText(mes)
                .setHideLeftButton()
                .setRightButtonText(R.string.queding);
        // Closing the dialog posts a success event with the original product and finishes the
        // screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBusUtils.post(new BuyResult(21, product, ""));
                finish();
            }
        });
        dialog.show();
    }

    private void showBuySuccessDialog(String mes) {
        CustomDialog dialog = new CustomDialog(BuyActivity.this)
            .setTitleText(R.string.buy_success)
            .setMsgText(mes)
            .setHideLeftButton()
            .setRightButtonText(R.string.queding);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Posts the intent's product, not the order product passed to gotoBuySuccess.
                EventBusUtils.post(new BuyResult(21, product, ""));
                finish();
            }
        });
        dialog.show();
    }

    private void showFailDialog(String info, int errCode) {
        Logger.warn("BBBBB - showFailDialog : " + errCode + " info:" + info);
        String mes = getString(R.string.buy_fail_msg);
        boolean dismiss = false;
        // The listed codes and 0 show the server message as is and close the screen on dismiss.
        // -203 shows a fixed rate-limit text and also closes it. Any other code puts info into the
        // "MM" slot of the generic message, or "未知" when info is empty, and keeps the screen open.
        switch (errCode) {
            case -205:
            case -303:
            case -302:
            case -301:
            case -202:
            case -201:
            case -99:
            case -9:
            case -8:
            case -7:
            case -1:
            case -10:
            case -2:
                dismiss = true;
                mes = info;
                break;
            case 0:
                dismiss = true;
                mes = info;
                break;
            case -203:
                mes = "操作频率过快，请稍后再试。";
                dismiss = true;
                break;
            default:
                mes = mes.replace("MM", StringUtils.isEmptyOrNull(info) ? "未知" : info);
                break;
        }
        CustomDialog dialog = new CustomDialog(BuyActivity.this)
                .setTitleText(R.string.buy_fail)
                .setMsgText(mes)
                .setHideLeftButton()
                .setRightButtonText(R.string.queding);
        if (dismiss) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
        dialog.show();
    }

    private void showTipDialog(String msg) {
        if (dialog == null) {
            dialog = new CuDialog(this).create(R.layout.dialog_one_btn_tip);
            dialog.setOnClickListener(new int[] {R.id.dialog_obt_ok}, null);
        }
        dialog.setText(R.id.dialog_obt_msg, msg);
        // Only the text changes when the dialog is already visible, so repeated tips do not stack.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void umengBuySuccess(Product product) {
        Map<String, String> map = new HashMap<>();
        map.put("name", product.getProduct_name());
        map.put("price", "" + product.getProduct_price());
        map.put("spid", product.getSpid());
        // Events are sent only for spid "9" (book) and "10" (course); the price is truncated to an
        // int for the event value.
        if ("9".equals(product.getSpid())) UMeng.newEventValue("buy_book_success", map, (int) product.getProduct_price());
        else if ("10".equals(product.getSpid())) UMeng.newEventValue("buy_course_success", map, (int) product.getProduct_price());
    }



    /**
     * Code 0 means the order completed without any payment; 1 means the order is ready for
     * payment; -100 and -101 show toasts. Any other code shows the failure dialog, using code -2
     * and the order's own info when the callback info is empty.
     */
    private final CommonCallBack<UrlCreateOrder> createOrderResult = new CommonCallBack<UrlCreateOrder>()
    {
        @Override
        public void onResult(int code, String info, UrlCreateOrder param) {
            // The order is stored before the switch, so every later branch can read it; the
            // default branch dereferences it without a null check.
            if (hasFinish) return;

            dismissProgressDilog();
            createOrder = param;
            switch (code) {
                case 0: {
                    gotoBuySuccess(null);//直接购买成功了
                    break;
                }
                case -100: {
                    showToastMessage(R.string.no_connect_server);
                    break;
                }
                case -101:{
                    showToastMessage(R.string.no_get_service_name);
                    break;
                }
                case 1: {
                    initOrderData();
                    break;
                }
                default:
                    if (StringUtils.isEmptyOrNull(info)) {
                        showFailDialog("出错了..." + createOrder.getInfo(), -2);
                        break;
                    }
                    showFailDialog(info, code);
                    break;
            }
        }
    };

    private final CommonCallBack<String> payOrderResult = new CommonCallBack<String>() {
        @Override
        public void onResult(int code, String info) {
            // Code 0 finishes the purchase with the order's first product; code 1 reloads the
            // order data, for example after the coupons changed.
            if (hasFinish) return;
            dismissProgressDilog();
            switch (code) {
                case 0: {
                    showToastMessage("购买成功...");
                    gotoBuySuccess(createOrder.getProducts().get(0));
                    break;
                }
                case 1: {
                    initOrderData();
                    break;
                }
                default:
                    showFailDialog(info, code);
                    break;
            }
        }
    };

    /**
     * The balance is refreshed on every event. Code 11 pays the order from balance with the
     * captured coupon id. Code 12 ends the progress dialog; Alipay status "6001" and WeChat "-2"
     * are only logged as cancellations, and any other status shows a failure dialog.
     */
    public void onEventMainThread(BuyResult e) {
        accountMgr.getMyAccountFromWeb(null);
        switch (e.getCode()) {
            case 11: {
                ContextMgr.getService(IBuyMgr.class).payProduct(createOrder.getBatchId(), coupid, payOrderResult);
                break;
            }
            case 12: {
                dismissProgressDilog();
                if("6001".equals(e.getResultStatus())) {
                    Logger.info("ALIPay user cancle recharge ...");
                }else if("-2".equals(e.getResultStatus())){
                    Logger.info("WXPay user cancle recharge ...");
                }else {
                    Logger.warn("支付失败：" + e.toString());
                    // The code -100 falls through to the default branch, so this dialog keeps the
                    // screen open.
                    showFailDialog("支付失败！", -100);
                }
                break;
            }
            default:
                break;
        }
    }
}
