/*
 * ListView adapter for the transaction rows built by DealLocalHistoryActivity. A Product with
 * getTime_label true is a header and shows the time section. Any other Product is an item and
 * shows the amount, type, balance and name section. getView fills both sections and toggles which
 * one is visible, and rows are reused through a holder kept in the view's tag.
 */
package com.up366.mobile.ui.mine.user.dealhistory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.common.log.Logger;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.R;
import com.up366.mobile.db.model.mine.Product;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DealLocalHistoryAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private List<Product> products = new ArrayList<>();

    public DealLocalHistoryAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return products.size();
    }

    public Object getItem(int i) {
        return products.get(i);
    }

    public long getItemId(int i) {
        // The position also serves as the row id.
        return i;
    }

    @SuppressLint("InflateParams")
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Product product = products.get(i);
        CourseItemHolder holder;
        // A new row is inflated only when there is no view to reuse. Its holder is kept in the
        // tag, so later reuse skips the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.deal_listview_item_layout,
                    null);
            holder = new CourseItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CourseItemHolder) convertView.getTag();
        }
        // On a parse failure the error is logged and the time text is left as it was.
        try {
            holder.timeTitle.setText(TimeUtils
                    .formatOrderHistorySecondsAccount(product.getCreate_on()));
        } catch (ParseException e) {
            Logger.debug(e.getMessage());
        }
        // type 10 is a top-up (money in)
        if (product.getTypes() == 10) {
            holder.dealType.setText("入");
            holder.dealType.setBackgroundResource(R.drawable.real_bg_of_in);
            holder.accout.setText("充值" + String.format("%.2f", product.getMoney_amount()) + "元");
        } else {
            holder.dealType.setText("出");
            holder.dealType.setBackgroundResource(R.drawable.real_bg_of_out);
            holder.accout.setText("花费" + String.format("%.2f", product.getProduct_price()) + "元");
        }
        holder.userAccount.setText("余额:" + String.format("%.2f", product.getBalance()) + "元");
        holder.productName.setText(product.getProduct_name());
        // Both sections are filled for every row, so only visibility tells a header from an item.
        if (product.getTime_label()) {
            holder.titleContent.setVisibility(View.VISIBLE);
            holder.normalContent.setVisibility(View.GONE);
        } else {
            holder.titleContent.setVisibility(View.GONE);
            holder.normalContent.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public List<Product> getOrderDetails() {
        return products;
    }

    /**
     * A null list keeps the current one, but the list view is still told to refresh. A non-null
     * list is stored as given, not copied.
     */
    public void setOrderDetails(List<Product> products) {
        if (products != null) {
            this.products = products;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Holder whose fields xUtils ViewUtils injects from a row view in the constructor.
     */
    private static class CourseItemHolder {
        @ViewInject(R.id.deal_listview_title_item)
        View titleContent;
        @ViewInject(R.id.deal_listview_normal_item)
        View normalContent;
        @ViewInject(R.id.deal_listview_text_item_layout_text)
        TextView timeTitle;
        @ViewInject(R.id.deal_listview_item_subtitle)
        TextView productName;
        @ViewInject(R.id.deal_listview_item_account)
        TextView userAccount;
        @ViewInject(R.id.deal_listview_item_type)
        TextView dealType;
        @ViewInject(R.id.deal_listview_item_title)
        TextView accout;

        public CourseItemHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }
}
