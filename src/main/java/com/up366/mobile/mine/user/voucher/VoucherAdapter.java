/*
 * Adapter that shows a coupon list followed by one fixed rules footer. setDatas copies the
 * coupons, tags each with view type 1 and appends a sentinel coupon tagged TYPE_END.
 * getItemViewType then reads each item's stored view type. onCreateViewHolder uses that type to
 * choose the layout, and viewBindData uses it to choose between the rules text and a styled coupon
 * card.
 */
package com.up366.mobile.mine.user.voucher;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.mine.db.Coupon;
import com.up366.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class VoucherAdapter extends RecyclerCommonAdpter<Coupon> {
    /**
     * View type stored on the sentinel coupon that setDatas appends, and read back by
     * getItemViewType to select the rules row.
     */
    public static final int TYPE_END = 100;

    /**
     * One holder class is used for both coupon rows and the rules row; the rules branch uses only
     * textContentText.
     */
    private class CourseItemHolder extends BaseViewHolder<Coupon> {
        @ViewInject(R.id.voucher_listview_item_invailedime)
        TextView invailedTime;
        @ViewInject(R.id.voucher_listview_item_title)
        TextView vocherName;
        @ViewInject(R.id.voucher_listview_item_title_layout)
        View limitLayout;
        @ViewInject(R.id.voucher_listview_item_money_limit)
        TextView limit;
        @ViewInject(R.id.voucher_listview_item_account)
        TextView accout;
        @ViewInject(R.id.vcoucher_tip_content_text)
        TextView textContentText;
        @ViewInject(R.id.voucher_listview_item_tip)
        ImageView qTip;
        @ViewInject(R.id.voucher_listview_item_title_layout_line)
        ImageView line;
        @ViewInject(R.id.vcoucher_normal_content)
        View normalContent;

        public CourseItemHolder(View itemView) {
            super(itemView);
        }
    }

    public VoucherAdapter(Context context) {
        super(context, R.layout.voucher_listview_item_layout);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // Types 0 and 2 inflate the base class's header and footer layouts and keep the view in
        // its fields. TYPE_END inflates the rules layout. Anything else, such as the 1 that
        // setDatas assigns, uses the item layout passed to the constructor.
        switch (viewType) {
            case 0:
                v = inflater.inflate(headerLayoutId, parent, false);
                mHeaderView = v;
                break;
            case 2:
                v = inflater.inflate(footerLayoutId, parent, false);
                mFooterView = v;
                break;
            case TYPE_END:
                v = inflater.inflate(R.layout.voucher_listview_item_end_layout, parent, false);
                break;
            default:
                v = inflater.inflate(layoutId, parent, false);
                break;
        }
        return getViewHolder(v, viewType);
    }
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_END:
                viewHolder = new CourseItemHolder(view);
                break;
            default:
                viewHolder = new CourseItemHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Works on a copy of the list. With an empty input the adapter holds just the rules row. A
     * null input makes addAll throw a NullPointerException.
     */
    @Override
    public void setDatas(List<Coupon> coupons) {
        List<Coupon> list = new ArrayList<Coupon>();
        list.addAll(coupons);
        // The copy holds the same Coupon objects, so the view type is written onto the caller's
        // coupons as well.
        for(Coupon c : coupons){
            c.setViewType(1);
        }
        // The sentinel is added after the loop so it keeps TYPE_END and always ends up last.
        Coupon end = new Coupon();
        end.setViewType(TYPE_END);
        list.add(end);
        super.setDatas(list);
    }

    @Override
    public void viewBindData(RecyclerView.ViewHolder holder_, Coupon data, int position) {
        switch (data.getViewType()){
            case TYPE_END:
                CourseItemHolder holder1 = (CourseItemHolder) holder_;
                holder1.textContentText.setText(Html.fromHtml("<font color=\"#868686\">" +
                        "优惠券使用规则</font><br/>" +
                        "<font color=\"#AEAEAE\">" +
                        "<small>1. 在“我的”—“优惠券”中查看，了解您手中优惠券的类型和使用范围。<br/>" +
                        "2. 一个订单只能使用一张优惠券。在退款情况下，用优惠券支付的部分恕不能退回。<br/>" +
                        "3. 必须在有效期内使用；不可兑现，也不能开具发票。<br/>" +
                        "4. 如优惠券金额超出订单金额，差额部分不退；如优惠券金额不足订单金额   ，则您需支付差额。<br/>" +
                        "示例平台在法律允许范围内拥有本规则解释权。" +
                        "<small>"
                ));
                break;
            default:
                CourseItemHolder holder = (CourseItemHolder) holder_;
                // bonusMoney sets both the displayed amount and the colour tier below.
                double money = data.getBonusMoney();
                holder.limitLayout.setVisibility(View.VISIBLE);
                // The title is cleared before it is set again, because holders are reused and
                // could still show an earlier coupon's text.
                holder.vocherName.setText("");
                // A use description of exactly "不限制" hides the whole title row; any other text is
                // shown as the title.
                if (!"不限制".equals(data.getUseDesc())) {
                    holder.vocherName.setText(data.getUseDesc());
                }else{
                    holder.limitLayout.setVisibility(View.GONE);
                }
                // A price line of 0 or below shows the fixed no-minimum text. For example, a price
                // line of 50 with a 5.0 bonus shows "满50元即可享用5.0元优惠券".
                if (data.getUsePriceLine() > 0) {
                    holder.limit.setText("满" + data.getUsePriceLine() + "元即可享用"+data.getBonusMoney() + "元优惠券");
                } else {
                    holder.limit.setText("无限制金额使用");
                }
                long endtime = data.getEndTime();
                // A non-negative getJudgeTime result shows the end time as yyyy-MM-dd HH:mm:ss; a
                // negative result shows the expired label.
                if (TimeUtils.getJudgeTime(endtime) >= 0) {
                    holder.invailedTime.setText("失效时间 : " + TimeUtils.getTimeStringByMill(data.getEndTime(),"yyyy-MM-dd HH:mm:ss"));
                }else{
                    holder.invailedTime.setText("已过期");
                }
                holder.invailedTime.setVisibility(View.VISIBLE);
                holder.accout.setText(Html.fromHtml(
                        "<small><small><small><small><small><sup>￥</sup></small></small></small></small></small>" +
                        "<small><i>" + String.format("%.0f", money) + "</i></small>" +
                        "<sub><small><small><small><small><small><small>元</small></small></small></small></small></small></sub>"));
                // Three style tiers by amount: below 10, from 10 up to below 100, and 100 or more.
                // For example, 50 gets the middle tier.
                if (money < 10) {
                    holder.normalContent.setBackgroundColor(0xfff18da4);
                    holder.qTip.setImageDrawable(context.getResources().getDrawable(R.drawable.gws));
                    holder.line.setImageResource(R.drawable.voucher_list_item_line_g);
                    holder.invailedTime.setTextColor(0xffff5784);
                } else if (money < 100) {
                    holder.normalContent.setBackgroundColor(0xfff9af4e);
                    holder.qTip.setImageDrawable(context.getResources().getDrawable(R.drawable.sws));
                    holder.line.setImageResource(R.drawable.voucher_list_item_line_s);
                    holder.invailedTime.setTextColor(0xffe49421);
                } else {
                    holder.normalContent.setBackgroundColor(0xff11bdc1);
                    holder.qTip.setImageDrawable(context.getResources().getDrawable(R.drawable.bws));
                    holder.line.setImageResource(R.drawable.voucher_list_item_line_b);
                    holder.invailedTime.setTextColor(0xff09a4ac);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type that setDatas stored on the item, so the item's position in datas also
        // picks its layout and binding branch.
        Coupon info = datas.get(position);
        return info.getViewType();
    }
}
