/*
 * An amount display made of a number and a unit label that share one colour. initAttr reads the
 * colour, starting amount and two text sizes from XML, and applies them through setData and
 * setTextColor, which callers can also use later.
 */
package com.up366.mobile.common.views.me;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.up366.common.DpUtilsUp;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.databinding.MeMoneyViewBinding;

public class MeMoneyView extends FrameLayout {
    private MeMoneyViewBinding binding;
    public MeMoneyView(@NonNull Context context) {
        super(context);
        initAttr(context,null,0);
    }

    public MeMoneyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttr(context,attrs,0);
    }

    public MeMoneyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context,attrs,defStyleAttr);
    }
    private void initAttr(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),R.layout.me_money_view,this,true);
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MeMoneyView);
        // The defaults are colour font_c4, amount 0, and sizes of 28sp and 12sp converted to
        // pixels.
        int color = mTypedArray.getColor(R.styleable.MeMoneyView_mmv_textColor, getResources().getColor(R.color.font_c4));
        int money = mTypedArray.getInteger(R.styleable.MeMoneyView_mmv_money, 0);
        // getDimension returns pixels, which is why both text sizes below are set with
        // COMPLEX_UNIT_PX rather than sp.
        float moneyTextSize = mTypedArray.getDimension(R.styleable.MeMoneyView_mmv_moneyTextSize,DpUtilsUp.sp2px(28));
        float moneyUnitTextSize = mTypedArray.getDimension(R.styleable.MeMoneyView_mmv_unitTextSize, DpUtilsUp.sp2px(12));
        mTypedArray.recycle();
        binding.money.setTextSize(TypedValue.COMPLEX_UNIT_PX, moneyTextSize);
        binding.moneyUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX,moneyUnitTextSize);
        // The integer XML amount goes through the double setData, so it is shown without decimals.
        setData(money);
        setTextColor(color);
    }
    public void setData(double money){
        binding.money.setText(getMoney(money));
    }
    private String getMoney(double money){
        // Double.compare gives 1 only when the value exceeds its int truncation. Positive
        // fractions such as 12.5 show as 12.50, whole values such as 12.0 show as 12, and a
        // negative fraction such as -12.5 takes the else branch and shows as -12.
        if(Double.compare(money, (int) money) == 1)
            return StringUtils.format("%.2f",money);
        else
            return String.valueOf((int)money);
    }
    public void setTextColor(int color){
        binding.money.setTextColor(color);
        binding.moneyUnit.setTextColor(color);
    }
}
