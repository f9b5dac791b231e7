/*
 * Confirms a purchase of the BuyGood passed in through startActivity. onCreate requests
 * initCreateOrder for its goods ids, and the InitCreateOrderEvent reply fills in the goods list
 * and prices, and decides whether balance payment is allowed. Tapping pay builds PostOrderData
 * from the stored initCreateOrder and calls createOrder. The CreateOrderEvent reply either
 * finishes at once when its status type is 0 or passes the receivables id to aliPay or wxPay. The
 * payment outcome arrives as a BuyResult: code 11 shows the success layout, and code 12 shows a
 * failure dialog and cancels the stored order.
 */
package com.up366.mobile.me.balanceorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.PackageUtils;
import com.up366.common.StringUtils;
import com.up366.common.global.GB;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.dialog.AppDialog;
import com.up366.mobile.common.event.CreateOrderEvent;
import com.up366.mobile.common.event.InitCreateOrderEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.BuyGood;
import com.up366.mobile.common.logic.model.CreateOrder;
import com.up366.mobile.common.logic.model.InitCreateOrder;
import com.up366.mobile.common.logic.model.InitCreateOrderGoods;
import com.up366.mobile.common.logic.model.PostOrderData;
import com.up366.mobile.common.utils.MoneyUtils;
import com.up366.mobile.common.utils.PlatformUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.me.MeConfirmBuyBookView;
import com.up366.mobile.databinding.MeConfirmBuyActivityLayoutBinding;
import com.up366.pay.eventbus.BuyResult;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeConfirmBuyActivity extends BaseActivity implements View.OnClickListener {
    private MeConfirmBuyActivityLayoutBinding binding;
    /**
     * Null until a successful InitCreateOrderEvent; the content layout, including the pay button,
     * stays invisible until then.
     */
    private InitCreateOrder initCreateOrder;
    private BuyGood good;
    /**
     * Extra key shared by startActivity, which writes the good, and onCreate, which reads it back.
     */
    private static final String INTENT_GOOD = "good";
    /**
     * Set by a successful CreateOrderEvent; a BuyResult with code 12 reads it to cancel the order.
     */
    private CreateOrder createOrder ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtilsUp.register(this);
        binding = DataBindingUtil.setContentView(this, R.layout.me_confirm_buy_activity_layout);
        good = (BuyGood) getIntent().getSerializableExtra(INTENT_GOOD);
        // The loading toast is queued on the main thread rather than shown inline; the
        // InitCreateOrderEvent handler dismisses it.
        TaskUtils.postMainTask(()->ToastPopupUtil.showLoading(this, "加载中"));
        Auth.cur().account().initCreateOrder(good.getGoodsIds());
        initView();
    }

    private void initView() {
        // The three pay items behave like radio buttons through onClick, starting with mePayWeixin
        // selected.
        binding.mePayWeixin.setSelected(true);
        binding.mePayAlipay.setSelected(false);
        binding.mePayBalance.setSelected(false);
        binding.mePayAlipay.setOnClickListener(this);
        binding.mePayBalance.setOnClickListener(this);
        binding.mePayWeixin.setOnClickListener(this);

        binding.successLayout.setVisibility(View.GONE);
        // INVISIBLE keeps the layout's space while hiding it until the order data has loaded.
        binding.layout.setVisibility(View.INVISIBLE);
        binding.lookBtn.setOnClickListener((v) -> {
            MeOrderActivity.openPage(MeConfirmBuyActivity.this);
            finish();
        });
        // The useBalance flag sent with the order comes only from the mePayBalance selection. The
        // "支付中" toast is dismissed by the BuyResult or by a CreateOrderEvent error.
        ViewUtil.bindOnClickListener(binding.payBtn, (v) -> {
            ToastPopupUtil.showLoading(this, "支付中");
            PostOrderData orderData = new PostOrderData(initCreateOrder);
            orderData.setUseBalanace(binding.mePayBalance.isSelected());
            Auth.cur().account().createOrder(orderData);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
    }

    /**
     * 购书结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuyResult e) {
        // The pending toast is dismissed for every code, including ones that are otherwise
        // ignored.
        ToastPopupUtil.dismiss(this);
        switch (e.getCode()) {
            case 11:
                onBuySuccess();
                return;
            case 12:
                AppDialog.create(this).title("购买失败")
                        .message(StringUtils.isEmptyOrNull(e.getResultStatus()) ? "请检查支付密码或网络环境" : "失败原因："+errorToString(e.getResultStatus()))
                        .btnOne("查看订单",(v)->{
                            MeOrderActivity.openPage(MeConfirmBuyActivity.this);
                            finish();
                        }).show();
                // The order to cancel is the one stored by the last successful CreateOrderEvent.
                Auth.cur().account().cancelOrder(createOrder.getOrderId());
                return;
            default:
                return;
        }
    }


    /**
     * 将错误码转换成一个错误说明
     */
    private String errorToString(String errorCode) {
        // "-2" and "6001" both map to the cancel-payment text; any other code is shown as it is.
        if("-2".equals(errorCode) || "6001".equals(errorCode)) {return  "取消支付";}
        else return errorCode;
    }

    /**
     * Refreshes owned products, then broadcasts code 21 with the product id to other subscribers,
     * so that they find the product bought.
     */
    private void onBuySuccess() {
        // The success layout appears straight away; the BuyResult with code 21 is posted only when
        // the product fetch calls back.
        Auth.cur().book().fetchMyProducts((resp, result) -> EventBusUtilsUp.post(new BuyResult(21, "spid", good.getProductId(), "")));
        binding.successLayout.setVisibility(View.VISIBLE);
        binding.toolbarLayout.setTitle("");
    }

    /**
     * 创建订单结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CreateOrderEvent event) {
        // On an error, the dialog's only button finishes the page.
        if (event.resp.isError()) {
            ToastPopupUtil.dismiss(this);
            AppDialog.create(this).title("创建订单失败")
                    .message(StringUtils.isEmptyOrNull(event.resp.getInfo()) ? "原因未知" : event.resp.getInfo())
                    .btnOne("确定", (v) -> {
                        finish();
                    }).show();
        } else {
            // Stored before branching, so a later BuyResult with code 12 can cancel this order.
            createOrder = event.result;
            if (event.result.getStatusType() == 0) {
                // 无需再走第三方支付，直接视为购买成功
                onBuySuccess();
                return;
            }
            // When isNeedClose is true, only a tip is shown and no payment starts.
            if (PlatformUtils.isNeedClose()) {
                ToastPopupUtil.showInfo(MeConfirmBuyActivity.this, getString(R.string.pay_close_tip));
                return;
            }

            if (binding.mePayAlipay.isSelected()) {
                // aliPay is given the current foreground activity, while wxPay below is given this
                // activity.
                Auth.cur().account().aliPay(event.result.getReceivablesId(), GB.get().getCurrentActivity());
            } else {
                // If the package for wxPay is not installed, only a tip is shown and no payment
                // starts.
                if (!PackageUtils.isWXInstalled()) {
                    ToastPopupUtil.showInfo(this, getString(R.string.buy_tip_no_wxapp));
                    return;
                }
                Auth.cur().account().wxPay(event.result.getReceivablesId(), this);
            }
        }
    }

    /**
     * 初始化订单信息 包括商品信息、余额等
     * @param event InitCreateOrderEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(InitCreateOrderEvent event) {
        ToastPopupUtil.dismiss(MeConfirmBuyActivity.this);
        if (event.resp.isError()) {
            AppDialog.create(this).title("提示").message("获取商品信息出错！\n" + event.resp.getInfo())
                    .btnBig("确定", (v) -> finish()).setOnDissmissListener((da) -> finish()).show();
        } else {
            initCreateOrder = event.result;
            // Writes the returned balance to the stored account, so readers of getMyAccountFromPre
            // see the fresh value.
            Auth.cur().info().updateMyAccountFromPre(event.result.getBalance());
            List<InitCreateOrderGoods> list = event.result.getGoods();
            // A null or empty goods list is treated like an error, and any way of closing the
            // dialog finishes the page.
            if (null == list || list.size() == 0) {
                AppDialog.create(MeConfirmBuyActivity.this).title("提示").message("获取失败：未获取到商品信息")
                        .btnBig("确定", (v) -> finish()).setOnDissmissListener((da) -> finish()).show();
                return;
            }
            binding.layout.setVisibility(View.VISIBLE);
            // Old rows are cleared first, so a repeated event does not duplicate the goods list.
            binding.goodsLayout.removeAllViews();
            for (InitCreateOrderGoods g : event.result.getGoods()) {
                MeConfirmBuyBookView bookView = new MeConfirmBuyBookView(MeConfirmBuyActivity.this);
                bookView.setData(g);
                binding.goodsLayout.addView(bookView);
            }
            double balance = event.result.getBalance();
            // Example: balance 30.0 against a total of 45.5 removes the click listener, shows
            // "余额(剩余30.0)余额不足" and disables the item. A balance equal to or above the total
            // re-enables it.
            if (balance < event.result.getTotalPrice()) {
                binding.mePayBalance.setOnClickListener(null);
                binding.mePayBalance.getBinding().payTypeItemTv.setText(String.format("余额(剩余%s)余额不足", balance));
                binding.mePayBalance.setDrawableLeft(R.drawable.icon_balance_pay_disable);
                binding.mePayBalance.setEnabled(false);
            }else {
                binding.mePayBalance.getBinding().payTypeItemTv.setText(String.format("余额(剩余%s)", balance));
                binding.mePayBalance.setOnClickListener(this);
                binding.mePayBalance.setDrawableLeft(R.drawable.icon_balance_pay);
                binding.mePayBalance.setEnabled(true);
            }
            // Both price fields show the same formatted total.
            binding.needPayMoney.setText(MoneyUtils.format(event.result.getTotalPrice()));
            binding.buyShouldPayMoney.setText(MoneyUtils.format(event.result.getTotalPrice()));
        }
    }

    public static void startActivity(Context context, BuyGood data) {
        Intent intent = new Intent(context, MeConfirmBuyActivity.class);
        intent.putExtra(INTENT_GOOD, data);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Whichever item is tapped becomes the only selected one. payBtn reads mePayBalance, and
        // CreateOrderEvent reads mePayAlipay, sending anything else to wxPay.
        switch (v.getId()) {
            case R.id.me_pay_weixin:
                binding.mePayWeixin.setSelected(true);
                binding.mePayAlipay.setSelected(false);
                binding.mePayBalance.setSelected(false);
                break;
            case R.id.me_pay_alipay:
                binding.mePayWeixin.setSelected(false);
                binding.mePayAlipay.setSelected(true);
                binding.mePayBalance.setSelected(false);
                break;
            case R.id.me_pay_balance:
                binding.mePayWeixin.setSelected(false);
                binding.mePayAlipay.setSelected(false);
                binding.mePayBalance.setSelected(true);
                break;
            default:
                break;
        }
    }
}
