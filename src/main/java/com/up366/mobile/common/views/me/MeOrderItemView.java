/*
 * Renders one order card from an order data object and turns button taps into order events.
 * setData fills the status badge through initStatus, the time, the order number, one sub-view per
 * line item and a styled total. It then wires the four action buttons and shows only those that
 * fit the status. Delete and cancel ask for confirmation in a dialog before posting, while pay and
 * rebuy post at once. Each action posts a HandleOrder event on the event bus carrying the same
 * data object and an action code (0 pay, 1 cancel, 2 delete, 3 rebuy), so order handling is done
 * by whatever listens on the bus.
 */
package com.up366.mobile.common.views.me;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.dialog.DialogOkCancle;
import com.up366.mobile.common.event.HandleOrder;
import com.up366.mobile.common.utils.MoneyUtils;
import com.up366.mobile.common.utils.SpannableStringBuilderUtil;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.MeOrderItemViewBinding;
import com.up366.mobile.me.balanceorder.MeOrderItemData;
import com.up366.mobile.me.balanceorder.MeOrderNormalItemData;

public class MeOrderItemView extends LinearLayout {

    /**
     * Bound layout, inflated in init and attached to this view; every setter below writes through
     * it.
     */
    MeOrderItemViewBinding binding;

    public MeOrderItemView(Context context) {
        super(context);
        init(context);
    }

    public MeOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeOrderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * attachToRoot is true, so the inflated layout becomes this LinearLayout's child. All three
     * constructors call this, so the binding is set before setData can run.
     */
    private void init(Context context) {
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.me_order_item_view, this, true);
    }

    /**
     * Can be called again on a reused view, because item rows are cleared, listeners are replaced
     * and button visibility is reset before being set for the new status.
     */
    public void setData(MeOrderItemData data) {

        initStatus(data);

        binding.meOrderTime.setText(data.getOrderTime());
        binding.meOrderNum.setText(String.format("订单号: %s", data.getOrderNum()));

        // Without clearing, rebinding a reused view would stack the previous order's item rows
        // above the new ones.
        binding.meOrderContent.removeAllViews();
        for (MeOrderNormalItemData item : data.getNormalItemList()) {
            MeOrderItemSubBookView itemBookView = new MeOrderItemSubBookView(binding.meOrderContent.getContext());
            itemBookView.setData(item);
            binding.meOrderContent.addView(itemBookView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // Builds the summary line; for example, a goodNum of 2 puts 2 into the count prefix,
        // followed by the formatted total. The color and bold spans are set after the amount is
        // appended.
        SpannableStringBuilderUtil util = new SpannableStringBuilderUtil();
        Spannable span = util.append(StringUtils.format("共计%d件产品  合计: ", data.getGoodNum()))
                .append(MoneyUtils.format(data.getTotalMoney()))
                .setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.c3)))
                .setSpan(new StyleSpan(Typeface.BOLD))
                .build();

        binding.meOrderTotalTxt.setText(span);

        // Delete, cancel and pay first pass the view to ViewUtil.clickView, while the rebuy
        // handler goes straight to reBuyOrder.
        ViewUtil.bindOnClickListener(binding.meOrderDeleteBtn, v -> {
            ViewUtil.clickView(v);
            deleteOrder(data);
        });
        ViewUtil.bindOnClickListener(binding.meOrderCancelBtn, v -> {
            ViewUtil.clickView(v);
            cancelOrder(data);
        });
        ViewUtil.bindOnClickListener(binding.meOrderPayBtn, v -> {
            ViewUtil.clickView(v);
            payOrder(data);
        });
        ViewUtil.bindOnClickListener(binding.meOrderRebuyBtn, v -> reBuyOrder(data));

        // All four buttons are hidden first, so a view reused from another status keeps none of
        // its old buttons. A status outside 0 to 3 leaves every button hidden.
        ViewUtil.gone(binding.meOrderDeleteBtn, binding.meOrderCancelBtn, binding.meOrderPayBtn, binding.meOrderRebuyBtn);
        switch (data.getStatus()) {
            case 0: // 已完成
                ViewUtil.visible(binding.meOrderDeleteBtn);
                break;
            case 1: // 未付款
                ViewUtil.visible(binding.meOrderCancelBtn, binding.meOrderPayBtn);
                break;
            case 2: // 已取消
                ViewUtil.visible(binding.meOrderDeleteBtn, binding.meOrderRebuyBtn);
                break;
            case 3: // 已退货
                ViewUtil.visible(binding.meOrderDeleteBtn);
                break;
        }

    }

    /**
     * Sets the badge text, color and outline background from the status code. For a status outside
     * 0 to 3 nothing is changed, so the badge keeps whatever it showed before.
     */
    private void initStatus(MeOrderItemData data) {
        switch (data.getStatus()) {
            case 0: //已完成
                binding.userOrderTransactionStatus.setText("已完成");
                binding.userOrderTransactionStatus.setTextColor(getResources().getColor(R.color.c2));
                binding.userOrderTransactionStatus.setBackgroundResource(R.drawable.c2_btn_green_outline_background);
                break;
            case 1: //未付款
                binding.userOrderTransactionStatus.setText("未付款");
                binding.userOrderTransactionStatus.setTextColor(getResources().getColor(R.color.c3));
                binding.userOrderTransactionStatus.setBackgroundResource(R.drawable.c3_btn_orange_outline_background);
                break;
            case 2: //已取消
                binding.userOrderTransactionStatus.setText("已取消");
                binding.userOrderTransactionStatus.setTextColor(getResources().getColor(R.color.c5));
                binding.userOrderTransactionStatus.setBackgroundResource(R.drawable.c5_btn_gray_outline_background);
                break;
            case 3: //已退货
                binding.userOrderTransactionStatus.setText("已退货");
                binding.userOrderTransactionStatus.setTextColor(getResources().getColor(R.color.light_orange));
                binding.userOrderTransactionStatus.setBackgroundResource(R.drawable.light_orange_outline_background);
                break;
        }
    }

    /**
     * 去付款
     */
    private void payOrder(MeOrderItemData data) {
        // Action code 0 marks a payment request; handlers on the bus tell the four actions apart
        // by this code.
        EventBusUtilsUp.post(new HandleOrder(data, 0));
    }

    /**
     * 取消订单
     */
    private void cancelOrder(MeOrderItemData data) {
        // Only a click on the confirm button's id posts the cancel event (code 1); any other click
        // in the dialog posts nothing.
        DialogOkCancle.showDialog("提示", "确认取消订单?", v -> {
            if (v.getId() == R.id.dialog_common_confirm) {
                EventBusUtilsUp.post(new HandleOrder(data, 1));
            }
        });

    }

    /**
     * 删除订单
     */
    private void deleteOrder(MeOrderItemData data) {
        // The same confirmation rule applies here, with code 2 for delete.
        DialogOkCancle.showDialog("提示", "确认删除订单?", v -> {
            if (v.getId() == R.id.dialog_common_confirm) {
                EventBusUtilsUp.post(new HandleOrder(data, 2));
            }
        });
    }

    /**
     * 重新购买
     */
    private void reBuyOrder(MeOrderItemData data) {
        // Code 3 is posted with no confirmation step.
        EventBusUtilsUp.post(new HandleOrder(data, 3));
    }

}
