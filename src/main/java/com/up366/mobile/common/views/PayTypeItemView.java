/*
 * Shows one payment choice row: an icon with a label and a radio image whose picture reflects the
 * selected or disabled state. init reads the icon, text and initial selection attributes once,
 * inflates the layout through data binding and applies them. The setters later change the same
 * views through that binding.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.databinding.PayTypeItemViewBinding;

public class PayTypeItemView extends LinearLayout {
    private PayTypeItemViewBinding binding;
    private Drawable drawableLeft;
    private String payText;
    private boolean radioSelected;

    public PayTypeItemView(Context context) {
        super(context);
        init(null);
    }

    public PayTypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PayTypeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public PayTypeItemViewBinding getBinding() {
        return binding;
    }

    private void init(AttributeSet attrs) {
        // In the layout editor the layout is inflated plainly and binding stays null, so no
        // attributes are applied there.
        if (isInEditMode()) {
            View.inflate(getContext(), R.layout.pay_type_item_view, this);
            return;
        }
        if (attrs != null) {
            TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PayTypeItemView);
            drawableLeft = mTypedArray.getDrawable(R.styleable.PayTypeItemView_ptiv_icon);
            payText = mTypedArray.getString(R.styleable.PayTypeItemView_ptiv_text);

            radioSelected = mTypedArray.getBoolean(R.styleable.PayTypeItemView_ptiv_selected, false);
            mTypedArray.recycle();
        }

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.pay_type_item_view, this, true);

        // Without a ptiv_icon attribute the row falls back to a fixed default icon.
        if (drawableLeft == null) {
            drawableLeft = getContext().getResources().getDrawable(R.drawable.icon_alipay);
        }
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // intrinsic size first. A drawable with empty bounds would not show.
        drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
        binding.payTypeItemTv.setCompoundDrawables(drawableLeft, null, null, null);

        // An empty or missing ptiv_text keeps whatever text the inflated layout already has.
        if (!StringUtils.isEmptyOrNull(payText)) {
            binding.payTypeItemTv.setText(payText);
        }

        binding.payTypeItemRadioIm.setImageResource(radioSelected ? R.drawable.icon_selected : R.drawable.icon_selected_no);
    }

    /**
     * Replaces the icon at runtime. It relies on binding, which exists only outside edit mode.
     */
    public void setDrawableLeft(int drawableId){
        drawableLeft = getContext().getResources().getDrawable(drawableId);
        drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
        binding.payTypeItemTv.setCompoundDrawables(drawableLeft, null, null, null);
    }

    @Override
    public void setSelected(boolean radioSelected) {
        // Selection is kept in radioSelected, which isSelected returns, and the radio image is
        // switched to match.
        this.radioSelected = radioSelected;
        binding.payTypeItemRadioIm.setImageResource(radioSelected ? R.drawable.icon_selected : R.drawable.icon_selected_no);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only swaps the radio image. Enabled shows the unselected picture whatever radioSelected
        // holds, disabled shows the disabled picture, and radioSelected is left unchanged.
        binding.payTypeItemRadioIm.setImageResource(enabled ? R.drawable.icon_selected_no : R.drawable.icon_enable_false);
    }

    @Override
    public boolean isSelected() {
        return radioSelected;
    }
}
