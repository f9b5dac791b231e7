/*
 * One confirm-order row for a goods item. init inflates the layout, and setData fills the picture,
 * name, price, quantity and validity text from an InitCreateOrderGoods. onAttachedToWindow widens
 * the row to its parent's width.
 */
package com.up366.mobile.common.views.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.BitmapUtilsUp;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.logic.model.InitCreateOrderGoods;
import com.up366.mobile.common.utils.MoneyUtils;
import com.up366.mobile.databinding.MeConfirmBuyBookViewBinding;

public class MeConfirmBuyBookView extends LinearLayout {
    public MeConfirmBuyBookView(Context context) {
        super(context);
        init(context);
    }
    MeConfirmBuyBookViewBinding binding;
    private void init(Context context){
        binding = (MeConfirmBuyBookViewBinding) DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.me_confirm_buy_book_view,this,true);
    }
    public void setData(InitCreateOrderGoods itemData){
        BitmapUtilsUp.display(binding.bookPicture, itemData.getGoodsVerticalImg(), R.drawable.default_book_picture);
        binding.bookName.setText(itemData.getGoodsName());
        binding.bookPrice.setText(MoneyUtils.format(itemData.getGoodsPrice()));
        // The quantity is always shown as ×1, whatever the item holds.
        binding.goodNum.setText(StringUtils.format("×%d",1));
        // A validity of 0 or less leaves the text empty; for example, 365 gives 有效期365天.
        binding.validDay.setText(itemData.getValidTime() > 0 ? ("有效期"+itemData.getValidTime()+"天") : "");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout params are read on attach because a parent has assigned them by then;
        // requestLayout makes the forced MATCH_PARENT width take effect.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        requestLayout();
    }
}
