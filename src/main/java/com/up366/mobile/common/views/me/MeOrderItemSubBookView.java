/*
 * One book line inside an order entry. init inflates the layout whichever constructor is used, and
 * setData fills the cover, name, formatted price and quantity from a MeOrderNormalItemData.
 */
package com.up366.mobile.common.views.me;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.BitmapUtilsUp;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.databinding.MeOrderItemSubBookViewBinding;
import com.up366.mobile.me.balanceorder.MeOrderNormalItemData;

public class MeOrderItemSubBookView extends LinearLayout {


    public MeOrderItemSubBookView(Context context) {
        super(context);
        init(context);
    }

    public MeOrderItemSubBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeOrderItemSubBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    MeOrderItemSubBookViewBinding binding;
    private void init(Context context){
        binding = (MeOrderItemSubBookViewBinding)DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.me_order_item_sub_book_view,this,true);
    }
    public void setData(MeOrderNormalItemData itemData){
        BitmapUtilsUp.display(binding.bookPicture, itemData.getBookPic(), R.drawable.default_book_picture);
        binding.bookName.setText(itemData.getBookName());
        double price = itemData.getBookPrice();
        String money;
        // A price with a positive fractional part gets two decimals, and any other price is
        // truncated to a whole number. For example, 9.9 shows ¥9.90 and 20.0 shows ¥20.
        if(Double.compare(price, (int) price) > 0)
            money = StringUtils.format("¥%.2f",price);
        else
            money = "¥" + (int)price;
        binding.bookPriceNow.setText(String.format("%s",money));
        // The quantity comes from the item itself; for example, a count of 2 shows ×2.
        binding.goodNum.setText(StringUtils.format("×%d", itemData.getGoodNum()));
    }
}
