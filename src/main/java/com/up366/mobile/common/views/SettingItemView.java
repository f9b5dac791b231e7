/*
 * Row view for a settings list: a label plus an optional right-hand text, switch, icon and red
 * dot, all inside an inflated data-binding layout. init reads the XML attributes, inflates the
 * layout and sets each part's visibility, colour and text. The public setters then change single
 * parts, and several of them also force their part visible.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.databinding.SettingItemViewLayoutBinding;

/**
 * 自定义视图 - 设置项目
 */
public class SettingItemView extends FrameLayout {
    private SettingItemViewLayoutBinding b;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Without attributes, the layout is inflated with the default settings.
        if (attrs == null) {
            b = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.setting_item_view_layout, this, true);
            // Every optional part starts hidden and both texts use the default colour; the label
            // text is left unset.
            b.cursor.setVisibility(View.GONE);
            b.redPoint.setVisibility(View.GONE);
            b.btnSwitch.setVisibility(View.GONE);
            b.text.setTextColor(0xFF111111);
            b.textRight.setVisibility(View.GONE);
            b.textRight.setTextColor(0xFF111111);
            return;
        }
        //TypedArray参数提供一种方式去访问主题attributes.
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        // The colours default to opaque 0xFF111111.
        String text = mTypedArray.getString(R.styleable.SettingItemView_siv_text);
        int textColor = mTypedArray.getColor(R.styleable.SettingItemView_siv_textColor, 0xFF111111);
        boolean showCursor = mTypedArray.getBoolean(R.styleable.SettingItemView_siv_showCursor, false);
        boolean showSwitch = mTypedArray.getBoolean(R.styleable.SettingItemView_siv_showSwitch, false);
        boolean showRedPoint = mTypedArray.getBoolean(R.styleable.SettingItemView_siv_showRedPoint, false);
        boolean showRightText = mTypedArray.getBoolean(R.styleable.SettingItemView_siv_showRightText, false);
        // getString returns null when the attribute is absent, which leaves the right text empty.
        String rightText = mTypedArray.getString(R.styleable.SettingItemView_siv_rightText);
        int rightTextColor = mTypedArray.getColor(R.styleable.SettingItemView_siv_rightTextColor, 0xFF111111);
        // Every attribute is read into locals first, because the TypedArray must not be used after
        // recycle.
        mTypedArray.recycle();

        b = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.setting_item_view_layout, this, true);
        b.cursor.setVisibility(showCursor ? View.VISIBLE : View.GONE);
        b.redPoint.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
        b.btnSwitch.setVisibility(showSwitch ? View.VISIBLE: View.GONE);

        b.text.setTextColor(textColor);
        b.text.setText(text);

        // The colour and text are applied even while the part is hidden, so later a visibility
        // change is enough to show them.
        b.textRight.setVisibility(showRightText ? View.VISIBLE : View.GONE);
        b.textRight.setTextColor(rightTextColor);
        b.textRight.setText(rightText);
    }

    /**
     * 设置文字
     */
    public void setText(String text) {
        b.text.setText(text);
    }

    public void setTextTypeface(Typeface textTypeface) {
        b.text.setTypeface(textTypeface);
    }

    /**
     * 设置是否显示红点
     */
    public void setShowRedPoint(boolean showRedPoint) {
        b.redPoint.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置右边的文字
     */
    public void setRightText(String rightText) {
        // Making the right text visible here means callers only need to set the text.
        if(b.textRight.getVisibility() != View.VISIBLE){
            b.textRight.setVisibility(View.VISIBLE);
        }
        b.textRight.setText(rightText);
    }

    /**
     * 设置右边文字的点击事件
     */
    public void setRightTextClickListener(View.OnClickListener l) {
        b.textRight.setOnClickListener(l);
    }

    /**
     * 设置右边的文字颜色
     */
    public void setRightTextColor(int color){
        b.textRight.setTextColor(color);
    }

    public void setSwitchBtn(boolean open){
        b.btnSwitch.setChecked(open);
    }

    public void toggle(){
        b.btnSwitch.toggle();
    }

    /**
     * The listener is attached even while the switch is hidden.
     */
    public void setOnCheckedChangeListener(SwitchButton.IOnCheckedChangeListener listener){
        b.btnSwitch.setOnCheckedChangeListener(listener);
    }
    public void setRightDrawable(int id){
        // The icon is made visible because siv_showCursor may have left it hidden.
        b.cursor.setVisibility(View.VISIBLE);
        b.cursor.setImageResource(id);
    }

    public void setTextRightMaxEms(int textRightMaxEms) {
        // Like setRightText, this forces the right text visible, even if no text has been set.
        b.textRight.setVisibility(View.VISIBLE);
        b.textRight.setMaxEms(textRightMaxEms);
    }
}
