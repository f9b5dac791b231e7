/*
 * List adapter that turns Coupon objects into rows, switching one inflated item between a coupon
 * card and a block of usage-rules text. setVouchers keeps the caller's list by reference and
 * triggers a redraw. getView then reads each Coupon, reusing a view holder stored on recycled row
 * views. A Coupon whose id is the placeholder marker shows the rules text. Any other coupon gets
 * restriction lines, minimum-spend text, expiry and amount, with a colour tier picked from the
 * amount.
 */
package com.up366.mobile.ui.mine.user.voucher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.common.DpUtilsUp;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.db.model.mine.Coupon;

import java.util.ArrayList;
import java.util.List;

public class VoucherAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before setVouchers is first called. setVouchers replaces
     * this reference rather than copying into it.
     */
    private List<Coupon> vouchers = new ArrayList<Coupon>();
    private Context context;

    private final LayoutInflater inflater;

    public VoucherAdapter(Context ctx) {
        super();
        context = ctx;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return vouchers.size();
    }

    @Override
    public Object getItem(int location) {
        return vouchers.get(location);
    }

    @Override
    public long getItemId(int location) {
        // Ids follow the position, so a row's id changes whenever the list changes.
        return location;
    }

    /**
     * Created once per inflated row and kept as the view's tag, so recycled rows skip view
     * lookups.
     */
    private static class CourseItemHolder {

        @ViewInject(R.id.voucher_listview_item_tip)
        ImageView qTip;
        @ViewInject(R.id.voucher_listview_item_account)
        TextView accout;
        @ViewInject(R.id.voucher_listview_item_invailedime)
        TextView invailedTime;
        @ViewInject(R.id.voucher_listview_item_title)
        TextView vocherName;
        @ViewInject(R.id.voucher_listview_item_money_limit)
        TextView limit;
        @ViewInject(R.id.voucher_listview_item_title_layout)
        View limitLayout;
        @ViewInject(R.id.voucher_listview_item_title_layout_line)
        ImageView line;

        @ViewInject(R.id.vcoucher_normal_content)
        View normalContent;
        @ViewInject(R.id.vcoucher_tip_content)
        View textContent;
        @ViewInject(R.id.vcoucher_tip_content_text)
        TextView textContentText;

        public CourseItemHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Coupon voucher = vouchers.get(position);
        CourseItemHolder holder = null;
        if (view == null) {
            // Inflated without a parent. The root is then cast to FrameLayout, so the layout's
            // root must be one. Padding is set only here because recycled views keep it.
            view = inflater.inflate(R.layout.voucher_listview_item_layout, null);
            holder = new CourseItemHolder(view);
            ((android.widget.FrameLayout)view).setPadding(DpUtilsUp.dp2px(10), 0, DpUtilsUp.dp2px(10), 0);
            view.setTag(holder);
        } else {
            holder = (CourseItemHolder) view.getTag();
        }

        // The marker row swaps the card for the rules text and returns early, skipping every
        // coupon field.
        if ("#user@manual#".equals(voucher.getCouponid())) {
            holder.normalContent.setVisibility(View.GONE);
            holder.textContent.setVisibility(View.VISIBLE);
            holder.textContentText.setText(Html.fromHtml(
                    "<font color=\"#868686\">优惠券使用规则</font><br/>"
                            +"<font color=\"#AEAEAE\"><small>" +
                            "1. 在“我的”—“优惠券”中查看，了解您手中优惠券的类型和使用范围。" +"<br/>" +
                            "2. 一个订单只能使用一张优惠券。在退款情况下，用优惠券支付的部分恕不能退回。" +"<br/>" +
                            "3. 必须在有效期内使用；不可兑现，也不能开具发票。" +"<br/>" +
                            "4. 如优惠券金额超出订单金额，差额部分不退；如优惠券金额不足订单金额   ，则您需支付差额。" +"<br/>" +
                            "示例平台在法律允许范围内拥有本规则解释权。" +
                    "<small>"
            ));
            return view;
        }
        // Reset for each normal row, because a recycled view may last have shown the rules text.
        holder.normalContent.setVisibility(View.VISIBLE);
        holder.textContent.setVisibility(View.GONE);
        // Read once; it drives both the displayed number and the colour tier.
        double vouchers = voucher.getMoney();

        holder.limitLayout.setVisibility(View.VISIBLE);

        // Cleared first because the lines below are appended, and a recycled view still holds the
        // previous row's text.
        holder.vocherName.setText("");

        String lis ="";
        // When the product is unrestricted, the other name field decides. If it is also
        // unrestricted, the whole restriction block is hidden. Otherwise each non-empty
        // comma-separated entry becomes one use-only line, so "A,,B" gives two lines.
        if ("不限制".equals(voucher.getUseproductname())){
            if (!"不限制".equals(voucher.getUsespname())) {
                if (!StringUtils.isEmptyOrNull(voucher.getUsespname())) {
                    for (String ss :  voucher.getUsespname().split(",")) {
                        if (!StringUtils.isEmptyOrNull(ss)) {
                            lis+=" • 仅限  \"" + ss + "\" 使用\n";
                        }
                    }
                    // Drops the last newline so the text view does not end with a blank line.
                    if (lis.endsWith("\n")) {
                        lis = lis.substring(0, lis.length() - 1);
                    }
                    holder.vocherName.append(lis);
                }
            }else {
                holder.limitLayout.setVisibility(View.GONE);
            }
        }else {
            // A restricted product name produces one course-only line per non-empty entry. An
            // empty or null name leaves the title blank but keeps the block visible.
            if (!StringUtils.isEmptyOrNull(voucher.getUseproductname())) {
                for (String ss : voucher.getUseproductname().split(",")) {
                    if (!StringUtils.isEmptyOrNull(ss)) {
                        lis += " • 仅限  \"" + ss + "\" 课程使用\n";
                    }
                }
                if (lis.endsWith("\n")) {
                    lis = lis.substring(0, lis.length() - 1);
                }
                holder.vocherName.append(lis);
            }
        }

        // A positive minimum spend produces the spend-threshold text with both numbers; zero or
        // less shows the no-minimum text.
        if(Double.valueOf(voucher.getUseprice())>0){
            holder.limit.setText("满"+ voucher.getUseprice() +"元即可享用"+voucher.getMoney() + "元优惠券");
        }else {
            holder.limit.setText("无限制金额使用");
        }

        // The expiry line is hidden rather than left empty when no time is given, which also
        // clears a recycled row's old value.
        if(voucher.getInvalidtime()!=null){
            holder.invailedTime.setText("失效时间 : "+ voucher.getInvalidtime());
            holder.invailedTime.setVisibility(View.VISIBLE);
        }else {
            holder.invailedTime.setVisibility(View.GONE);
        }

        // Nested small tags shrink the currency sign and unit around the amount. %.0f rounds to a
        // whole number, so 9.6 displays as 10.
        String account = "<small><small><small><small><small><sup>￥</sup></small></small></small></small></small><small><i>"
                +String.format("%.0f", vouchers)
                +"</i></small><sub><small><small><small><small><small><small>元</small></small></small></small></small></small></sub>";
        holder.accout.setText(Html.fromHtml(account));
        // Tiers use the unrounded amount: 9.6 still lands in the first tier although it displays
        // as 10, 50 lands in the second, and 100 or more in the third. Each branch sets
        // background, tip icon, divider and expiry colour, so a recycled row never keeps another
        // tier's look.
        if (vouchers < 10.0){
            holder.normalContent.setBackgroundColor(0xfff18da4);
            holder.qTip.setImageDrawable(context.getResources().getDrawable(R.drawable.gws));
            holder.line.setImageResource(R.drawable.voucher_list_item_line_g);
            holder.invailedTime.setTextColor(0xffff5784);
        }else if (vouchers < 100.0){
            holder.normalContent.setBackgroundColor(0xfff9af4e);
            holder.line.setImageResource(R.drawable.voucher_list_item_line_s);
            holder.qTip.setImageDrawable(context.getResources().getDrawable(R.drawable.sws));
            holder.invailedTime.setTextColor(0xffe49421);
        }else {
            holder.normalContent.setBackgroundColor(0xff11bdc1);
            holder.qTip.setImageDrawable(context.getResources().getDrawable(R.drawable.bws));
            holder.line.setImageResource(R.drawable.voucher_list_item_line_b);
            holder.invailedTime.setTextColor(0xff09a4ac);
        }
        if ("#user@manual#".equals(voucher.getCouponid())) {
            holder.normalContent.setVisibility(View.GONE);
            holder.textContent.setVisibility(View.VISIBLE);
            holder.textContentText.setText(Html.fromHtml(
                    "<font color=\"#868686\">优惠券使用规则</font><br/>"
                            +"<font color=\"#AEAEAE\"><small>" +
                            "1. 在“我的”—“优惠券”中查看，了解您手中优惠券的类型和使用范围。" +"<br/>" +
                            "2. 一个订单只能使用一张优惠券。在退款情况下，用优惠券支付的部分恕不能退回。" +"<br/>" +
                            "3. 必须在有效期内使用；不可兑现，也不能开具发票。" +"<br/>" +
                            "4. 如优惠券金额超出订单金额，差额部分不退；如优惠券金额不足订单金额   ，则您需支付差额。" +"<br/>" +
                            "示例平台在法律允许范围内拥有本规则解释权。" +
                            "<small>"
            ));
        }else {
            holder.normalContent.setVisibility(View.VISIBLE);
            holder.textContent.setVisibility(View.GONE);
        }
        return view;
    }

    public List<Coupon> getVouchers() {
        return vouchers;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up at the next
     * redraw.
     */
    public void setVouchers(List<Coupon> vouchers) {
        this.vouchers = vouchers;
        notifyDataSetChanged();
    }

}
