/*
 * Shows a user's orders in a RecyclerView and binds each order row with its goods and the action
 * buttons its status allows. setDatas adds a footer row, or a single no-data row when there are no
 * orders. Each row's kind is stored on the Order as its view type by setDatas, read back by
 * getItemViewType and switched on in viewBindData. Taps on pay, cancel or delete call the account
 * service with the order id shown in the row. A payable order's record id is handed to the
 * listener registered through setListener.
 */
package com.up366.mobile.mine.user.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.mine.db.GoodsList;
import com.up366.logic.mine.db.Order;
import com.up366.logic.mine.logic.account.IAccountMgr;
import com.up366.logic.mine.logic.account.UrlMyNoPayOrder;
import com.up366.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerCommonAdpter<Order> {
    /**
     * Receives the record id of an order the server accepts for payment here; it stays null until
     * setListener is called, and the pay callback calls it directly.
     */
    private IRecIdToPayListener listener;
	public OrderAdapter(Context context) {
		super(context, R.layout.is_userinfo_order_list_item);
		// noDataLayoutId is a base-class field; here it names the empty-order layout.
		noDataLayoutId = R.layout.void_order_list_layout;
	}

	@Override
	public void setDatas(List<Order> datas) {
		List<Order> orderList = new ArrayList<Order>();
		if (datas != null && datas.size() != 0) {
			orderList.addAll(datas);
			for (Order order : datas) {
				order.setViewType(1);
			}
			Order footer = new Order();
			footer.setViewType(2);
			orderList.add(footer);
		} else {
			Order nodata = new Order();
			nodata.setViewType(3);
			orderList.add(nodata);
		}
		super.setDatas(orderList);
	}

    @Override
    public int getItemViewType(int position) {
        // Relies on setDatas having stamped a view type of 1, 2 or 3 on every item.
        Order info = datas.get(position);
        return info.getViewType();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        // One holder type serves every view type; footer and no-data rows get no binding in
        // viewBindData.
        return new CourseItemHolder(view);
    }

    @Override
    public void viewBindData(RecyclerView.ViewHolder holder_, Order data, int position) {
        switch (data.getViewType()) {
        case 1:
            CourseItemHolder holder = (CourseItemHolder) holder_;
            // All four buttons are hidden first because holders are reused, and a row must not
            // keep buttons left over from an order bound to it before.
            holder.toPay.setVisibility(View.GONE);
            holder.canclePay.setVisibility(View.GONE);
            holder.hasPay.setVisibility(View.GONE);
            holder.deletePay.setVisibility(View.GONE);

            // A pay status of 2 wins and shows the paid mark and delete. Otherwise an order status
            // other than 2 shows pay and cancel, and order status 2 shows only delete. For
            // example, pay status 1 with order status 1 shows pay and cancel.
            if(data.getPayStatus()==2){
                holder.hasPay.setVisibility(View.VISIBLE);
                holder.deletePay.setVisibility(View.VISIBLE);
            }else if(data.getOrderStatus()!=2){
                holder.toPay.setVisibility(View.VISIBLE);
                holder.canclePay.setVisibility(View.VISIBLE);
            }else{
                holder.deletePay.setVisibility(View.VISIBLE);
            }
            holder.goodsList = data.getGoodsList();
            holder.orderId.setText(data.getOrderId());
            // Two decimals are always shown, so an amount of 12.5 appears as 12.50.
            holder.tvOrderPrice.setText("总金额:" + String.format("%.2f",data.getOrderGoodsAmount())+"元");
            holder.tvBuyTime.setText(TimeUtils.getTimeStringByMill(data.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
            // Goods rows are rebuilt on every bind; without clearing, a recycled row would also
            // keep the previous order's goods.
            holder.llBookItem.removeAllViews();
            if (holder.goodsList != null && holder.goodsList.size() > 0) {
                for (int j = 0; j < holder.goodsList.size(); j++) {
                    GoodsList goods = holder.goodsList.get(j);
                    // Inflated with a null parent, so the layout params of the item XML's root are
                    // not applied.
                    View viewList = LayoutInflater.from(context).inflate(R.layout.is_order_book_info_item,null);
                    TextView tvName = (TextView) viewList.findViewById(R.id.is_order_book_name);
                    TextView tvPrice = (TextView) viewList.findViewById(R.id.is_order_book_price);
                    TextView tvNum = (TextView) viewList.findViewById(R.id.is_order_book_num);

                    tvName.setText(goods.getGoodsName());
                    tvPrice.setText("¥ " + String.format("%.2f",goods.getGoodsAmount()));
                    tvNum.setText("×" + goods.getGoodsNumber());
                    holder.llBookItem.addView(viewList);
                }
            }
            break;
        // Footer (2) and no-data (3) rows are left as inflated.
        default:
            break;
        }
    }

    /**
     * The holder keeps the bound order's goods list; the click handler reads the order id from the
     * row's order id text.
     */
    private class CourseItemHolder extends RecyclerCommonAdpter.BaseViewHolder<Order> {
        @ViewInject(R.id.is_order_book_order_id)
        TextView orderId;
        @ViewInject(R.id.is_order_book_buy_time)
        TextView tvBuyTime;
        @ViewInject(R.id.is_order_book_all_price)
        TextView tvOrderPrice;
        @ViewInject(R.id.is_order_to_pay)
        TextView toPay;
        @ViewInject(R.id.is_order_has_finished)
        TextView hasPay;
        @ViewInject(R.id.is_order_cancle)
        TextView canclePay;
        @ViewInject(R.id.is_order_delete)
        TextView deletePay;
        @ViewInject(R.id.is_order_book_item_ll)
        LinearLayout llBookItem;

        private List<GoodsList> goodsList;

        public CourseItemHolder(View view) {
            super(view);
        }

        @OnClick({R.id.is_order_to_pay,R.id.is_order_cancle,R.id.is_order_delete})
        private void onClick(View v) {
            // The order id is the bound order's own, as shown on the row, so any goods list works.
            String orderId = this.orderId.getText().toString();
            switch (v.getId()) {
                case R.id.is_order_to_pay:
                    // Checks the unpaid order with the server first. Only a success code together
                    // with money type "024" passes the record id on. Any other money type gets a
                    // toast asking the user to pay on the kind of phone the order was bought with.
                    // A failure code shows the server's reason.
                    ContextMgr.getService(IAccountMgr.class).getNoPayMyOrderInfoFromWeb(orderId,new IAccountMgr.QueryNoPayOrderResult() {

                        @Override
                        public void onResult(int code, String info, UrlMyNoPayOrder myNoPayOrder) {
                            if(code == 0){
                                if("024".equals(myNoPayOrder.getMoneyType())){
                                    listener.onRecIdToPay(myNoPayOrder.getRecId());
                                }else{
                                    ToastUtils.showToastMessage("苹果手机购买的产品，请用苹果手机去支付！");
                                }
                            }else{
                                ToastUtils.showToastMessage("不能支付 原因："+info);
                            }
                        }
                    });
                    break;
                case R.id.is_order_cancle:
                    ContextMgr.getService(IAccountMgr.class).cancleNoPayMyOrderToWeb(orderId,new IAccountMgr.CancleOrderResult() {
                        @Override
                        public void onResult(int code, String info) {
                            // The buttons are hidden whatever code comes back. The Order itself is
                            // unchanged, so a later rebind shows buttons again from its stored
                            // statuses.
                            toPay.setVisibility(View.GONE);
                            canclePay.setVisibility(View.GONE);
                            deletePay.setVisibility(View.GONE);
                        }
                    });
                    break;
                case R.id.is_order_delete:
                    // No callback is passed, so this row's buttons and data stay as they are after
                    // the request.
                    ContextMgr.getService(IAccountMgr.class).deleteNoPayMyOrderToWeb(orderId);
                    break;
                default:
                    break;
            }
        }
    }

    public void setListener(IRecIdToPayListener listener){
        this.listener = listener;
    }

    public interface IRecIdToPayListener {
        public void onRecIdToPay(String recId);
    }
}
