/*
 * Renders the trade-history rows built by DealLocalHistoryActivity. Each row inflates one layout
 * holding both a date-heading part and an entry part, and only one part is shown. Rows whose
 * product name is time_label become headings; every other row shows an in/out badge, an amount
 * line and the balance after the trade. The adapter keeps the reference passed to setOrderDetails,
 * so the caller's later changes to that list appear after notifyDataSetChanged.
 */
package com.up366.mobile.activity.buy.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.up366.mobile.R;
import com.up366.common.utils.TimeUtils;
import com.up366.common.log.Logger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录列表适配器
 * 
 */
public class DealLocalHistoryAdapter extends BaseAdapter {

	/**
	 * Cached view lookups stored in each row's tag, so a recycled row skips findViewById.
	 */
	private static class CourseItemHolder {
		// normal content
		View normalContent;
		TextView dealType;
		TextView productName;
		TextView accout;
		TextView userAccount;
		
		View titleContent;
		TextView timeTitle;
	}

	private List<OrderDetail> orderDetails = new ArrayList<OrderDetail>();
	private final LayoutInflater inflater;
	private Context context;

	public DealLocalHistoryAdapter(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return orderDetails.size();
	}

	@Override
	public Object getItem(int i) {
		return orderDetails.get(i);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final OrderDetail orderDetail = orderDetails.get(position);
		CourseItemHolder holder;
		View view = convertView;
		if (view == null) {
			holder = new CourseItemHolder();

			view = inflater.inflate(R.layout.deal_listview_item_layout, null);
			holder.normalContent = view.findViewById(R.id.deal_listview_normal_item);
			holder.titleContent = view.findViewById(R.id.deal_listview_title_item);
			holder.timeTitle = (TextView) view
					.findViewById(R.id.deal_listview_text_item_layout_text);
			holder.dealType = (TextView) view.findViewById(R.id.deal_listview_item_type);				
			holder.productName = (TextView)view.findViewById(R.id.deal_listview_item_subtitle);				
			holder.accout = (TextView)view.findViewById(R.id.deal_listview_item_title);
			holder.userAccount = (TextView)view.findViewById(R.id.deal_listview_item_account);
			
			view.setTag(holder);
		} else {
			holder = (CourseItemHolder) view.getTag();
		}

		// Both parts are filled for every row, because a recycled view can switch between heading
		// and entry. A time that can't be parsed is logged, and the text is left as it was.
		try {
			holder.timeTitle.setText(TimeUtils.formatOrderHistorySecondsAccount(orderDetail.getCreateTime()));
		} catch (ParseException e2) {
			Logger.debug(e2.getMessage());
		}

		// 10 is the same value as OrderDetail.ORDER_TYPE_IN. Such rows show the record amount,
		// while the others show the product price, each with two decimals (12.5 becomes 12.50).
		if (orderDetail.getTypes() ==  10)
		{
			holder.dealType.setText("入");
			holder.dealType.setBackgroundResource(R.drawable.real_bg_of_in);
			holder.accout.setText("充值" + String.format("%.2f", orderDetail.getMoneyAmount())  + "元");
		}else{
			holder.dealType.setText("出");
			holder.dealType.setBackgroundResource(R.drawable.real_bg_of_out);
			holder.accout.setText("花费" + String.format("%.2f", orderDetail.getProductPrice()) + "元");
		}
				
		holder.productName.setText(orderDetail.getProductName());
		holder.userAccount.setText("余额:" + String.format("%.2f",orderDetail.getUserAccount()) + "元");
		if ("time_label".equals(orderDetail.getProductName())) {
			// 显示每一天的时间
			holder.titleContent.setVisibility(View.VISIBLE);
			holder.normalContent.setVisibility(View.GONE);
		} else {
			holder.titleContent.setVisibility(View.GONE);
			holder.normalContent.setVisibility(View.VISIBLE);
		}

		return view;
	}

	public List<OrderDetail> getOrderDetails() {
		return orderDetails;
	}

	/**
	 * A null list is ignored, but the view is still told to refresh.
	 */
	public void setOrderDetails(List<OrderDetail> orderDetails) {

		if (null != orderDetails) {
			this.orderDetails = orderDetails;
		}
		notifyDataSetChanged();
	}
}
