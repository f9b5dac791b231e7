/*
 * Turns a list of Voucher objects into list rows, reusing inflated views through a holder kept in
 * each view's tag. Each row is either a voucher card or, for the sentinel coupon id, a block of
 * usage rules. A card shows scope restrictions, the minimum spend, the expiry date and the amount,
 * and it is coloured by an amount tier. The list comes in through setVouchers, which keeps the
 * given reference and notifies the view.
 */
package com.up366.mobile.activity.buy.voucher;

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

import com.up366.mobile.R;
import com.up366.common.DpUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.logic.buy.Voucher;

import java.util.ArrayList;
import java.util.List;

public class VoucherAdapter extends BaseAdapter {

	/**
	 * Replaced wholesale by setVouchers, which stores the caller's list rather than a copy.
	 */
	private List<Voucher> vouchers  = new ArrayList<Voucher>();
	private Context context;
	private final LayoutInflater inflater;

	public VoucherAdapter(Context c) {
		context = c;						
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return vouchers.size();
	}

	@Override
	public Object getItem(int i) {
		return vouchers.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position doubles as its id, since vouchers carry no stable numeric id here.
		return i;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		
		final Voucher voucher = vouchers.get(i);
		CourseItemHolder holder;        
		// Inflate only when the list has no recycled view to offer; otherwise the holder saved in
		// the tag avoids repeated findViewById calls.
		if (view == null) {
			
			holder = new CourseItemHolder();
			view = inflater.inflate(R.layout.voucher_listview_item_layout, null);
			holder.vocherName = (TextView)view.findViewById(R.id.voucher_listview_item_title);
			holder.invailedTime = (TextView)view.findViewById(R.id.voucher_listview_item_invailedime);
			holder.limit = (TextView)view.findViewById(R.id.voucher_listview_item_money_limit);
			holder.accout = (TextView)view.findViewById(R.id.voucher_listview_item_account);
			holder.normalContent = view.findViewById(R.id.vcoucher_normal_content);
			holder.textContent = view.findViewById(R.id.vcoucher_tip_content);
			holder.qTip = (ImageView)view.findViewById(R.id.voucher_listview_item_tip);
			holder.textContentText = (TextView)view.findViewById(R.id.vcoucher_tip_content_text);
			holder.limitLayout = view.findViewById(R.id.voucher_listview_item_title_layout);
			holder.line = (ImageView)view.findViewById(R.id.voucher_listview_item_title_layout_line);
			((FrameLayout)view).setPadding(DpUtilsUp.dp2px(10), 0, DpUtilsUp.dp2px(10), 0);
			view.setTag(holder);
		} else {
			
			holder = (CourseItemHolder) view.getTag();
		}
		
		float money = voucher.getMoney();
		// Recycled rows keep the previous voucher's state, so visibility and text are reset before
		// filling.
		holder.limitLayout.setVisibility(View.VISIBLE);
		holder.vocherName.setText("");
		String lis = "";
		// When both product and provider scopes are "不限制" the whole restriction area is hidden;
		// when only the product is unrestricted, the provider names are listed instead.
		if("不限制".equals(voucher.getUseproductname())) {
			
			if("不限制".equals(voucher.getUsespname())) {
				
				holder.limitLayout.setVisibility(View.GONE);
			} else {
				
				if(!StringUtils.isEmptyOrNull(voucher.getUsespname())) {
					
					// Comma-separated names become one bullet line each and empty pieces are
					// skipped, so "A,,B" yields two lines; the final newline is then trimmed.
					String[] productNames = voucher.getUsespname().split(",");
					for(String name : productNames) {
						
						if(!StringUtils.isEmptyOrNull(name))
							lis += " • 仅限  \"" + name + "\" 使用\n";
					}
					if(lis.endsWith("\n"))
						lis = lis.substring(0, lis.length() - 1);
					holder.vocherName.append(lis);
				}
			}
		} else {
			
			// Product restrictions use the same bullet format with a course suffix; an empty
			// product name leaves the area visible but blank.
			if(!StringUtils.isEmptyOrNull(voucher.getUseproductname())) {
				String[] productNames = voucher.getUseproductname().split(",");
				for(String name : productNames) {
					if(!StringUtils.isEmptyOrNull(name))
						lis += " • 仅限  \"" + name + "\" 课程使用\n";
				}					if(lis.endsWith("\n"))
					lis = lis.substring(0, lis.length() - 1);
				holder.vocherName.append(lis);
			}
		}
		
		// A positive minimum spend shows the spend-and-save sentence; zero or less shows the
		// no-minimum text.
		if (voucher.getUseprice() > 0) {
			holder.limit.setText("满" + voucher.getUseprice() + "元即可享用" + voucher.getMoney() + "元优惠券");
		} else {
			holder.limit.setText("无限制金额使用");
		}
		// invalidtime is parsed with Long.valueOf, so a non-numeric value throws
		// NumberFormatException here; an empty or null value hides the expiry line.
		if (!StringUtils.isEmptyOrNull(voucher.getInvalidtime())) {
			holder.invailedTime.setText("失效时间 : " + TimeUtils.getDateStringYMD(Long.valueOf(voucher.getInvalidtime())));
			holder.invailedTime.setVisibility(View.VISIBLE);
		} else {
			holder.invailedTime.setVisibility(View.GONE);
		}
		
		// Nested small tags shrink the currency sign and unit around the amount, which %.0f rounds
		// to a whole number, so 12.6 displays as 13.
		String sa =	"<small><small><small><small><small>" 
		+"<sup>￥</sup></small></small></small></small></small>" 
		+ "<small>" + String.format("%.0f", money) +"</small><sub><small><small><small><small><small><small>" 
		+ "元"
		+ "</small></small></small></small></small></small></sub>";
		holder.accout.setText(Html.fromHtml(sa));
		
		// The colour tier uses the unrounded amount: below 10, then 10 up to but not including
		// 100, then 100 and above; for example 50 falls in the middle tier.
		if(money < 10){
			holder.normalContent.setBackgroundColor(0xFFF18DA4);
			holder.qTip.setImageDrawable(context.getResources().getDrawable(R.drawable.gws));
			holder.line.setImageResource(R.drawable.voucher_list_item_line_g);
			holder.invailedTime.setTextColor(0xFFFF5784);
		} else if(money < 100) {
			holder.normalContent.setBackgroundColor(0xFFF9AF4E);
			holder.qTip.setImageDrawable(context.getResources().getDrawable(R.drawable.sws));
			holder.line.setImageResource(R.drawable.voucher_list_item_line_s);
			holder.invailedTime.setTextColor(0xFFE49421);
		} else {
			holder.normalContent.setBackgroundColor(0xFF11BDC1);
			holder.qTip.setImageDrawable(context.getResources().getDrawable(R.drawable.bws));
			holder.line.setImageResource(R.drawable.voucher_list_item_line_b);
			holder.invailedTime.setTextColor(0xFF09A4AC);
		}
		
		// The sentinel row still runs through the steps above, but its card is hidden and the
		// rules text is shown in its place.
		if("#user@manual#".equals(voucher.getCouponid())) {
			
			holder.normalContent.setVisibility(View.GONE);
			holder.textContent.setVisibility(View.VISIBLE);
			holder.textContentText.setText(Html.fromHtml("<font color=\"#868686\">优惠券使用规则</font><br/><font color=\"#AEAEAE\"><small>1. 在“我的”—“优惠券”中查看，了解您手中优惠券的类型和使用范围。<br/>2. 一个订单只能使用一张优惠券。在退款情况下，用优惠券支付的部分恕不能退回。<br/>3. 必须在有效期内使用；不可兑现，也不能开具发票。<br/>4. 如优惠券金额超出订单金额，差额部分不退；如优惠券金额不足订单金额   ，则您需支付差额。<br/>示例平台在法律允许范围内拥有本规则解释权。<small>"));
			
		} else {
			
			// Restored explicitly because a recycled view may previously have shown the rules
			// text.
			holder.normalContent.setVisibility(View.VISIBLE);
			holder.textContent.setVisibility(View.GONE);
		}

		return view;
	}

	public List<Voucher> getVouchers() {
		return vouchers;
	}

	/**
	 * Notifying right after assignment makes the list view re-query getCount and getView against
	 * the new list.
	 */
	public void setVouchers(List<Voucher> vouchers) {
		this.vouchers = vouchers;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Caches the child views of one inflated row; it is stored as the row's tag.
	 */
	private static class CourseItemHolder {
		TextView vocherName;
		TextView invailedTime;
		TextView limit;
		TextView accout;
		View normalContent;
		View textContent;
		ImageView line;
		TextView textContentText;
		ImageView qTip;
		View limitLayout;
	}
}
