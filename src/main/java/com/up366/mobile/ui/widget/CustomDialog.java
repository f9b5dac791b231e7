/*
 * Builds a two-button dialog whose title, message, buttons and divider are bound from the
 * dialog_view layout by xUtils injection, then set up through chained setters that each return the
 * dialog. The injected onClick dismisses the dialog for either button. A listener set through
 * setLeftBtnListener or setRightBtnListener replaces that injected handler, so that button no
 * longer dismisses by itself. The divider btn_line is shown only when setRightBtnListener runs
 * while the left button is visible.
 */
package com.up366.mobile.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.mobile.R;

public class CustomDialog extends Dialog {
    
    @ViewInject(R.id.dialog_title)
    private TextView bigtitle;
    @ViewInject(R.id.dialog_msg)
    private TextView message;
    
    //左右两个按钮
    @ViewInject(R.id.dialog_leftbtn)
    private Button      leftBtn;
    @ViewInject(R.id.dialog_rightbtn)
    private Button      rightBtn;
    
  //左右两个按钮背景
    @ViewInject(R.id.btn_line1)
    private View btn_line;

    public CustomDialog(Context context) {
        // The themed constructor already inflates and injects, so this dialog uses
        // my_dialog_theme.
        this(context,R.style.my_dialog_theme);
        setContentView(R.layout.dialog_view);
        ViewUtils.inject(this, getWindow().getDecorView());
    }

    public CustomDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener listener) {
        super(context, cancelable, listener);
        setContentView(R.layout.dialog_view);
        // Injection must follow setContentView, since the fields are looked up in the window's
        // decor view.
        ViewUtils.inject(this, getWindow().getDecorView());

    }

    public CustomDialog(Context context, int defStyle) {
        super(context, defStyle);
        setContentView(R.layout.dialog_view);
        ViewUtils.inject(this, getWindow().getDecorView());
    }

    
    public CustomDialog setTitleText(int resid) {
        bigtitle.setText(resid);
        return this;
    }
    
    public CustomDialog setTitleText(String title) {
        bigtitle.setText(title);
        return this;
    }
    
    
    //设置不显示左边btn 
    public CustomDialog setHideLeftButton(){
        // Hides the divider together with the left button so no separator is left beside the right
        // one.
        leftBtn.setVisibility(View.GONE);
        btn_line.setVisibility(View.GONE);
        return this;
    }
    
    //只显示右侧按钮
    public CustomDialog setRightButtonText(int resid){
        // Sets the text and shows the right button; the left button and divider stay as they are.
        rightBtn.setText(resid);
        rightBtn.setVisibility(View.VISIBLE);
        
        return this;
    }
    
    public CustomDialog disLeftBtn(){
        // Same effect as setHideLeftButton.
        leftBtn.setVisibility(View.GONE);
        btn_line.setVisibility(View.GONE);
        return this;
    }
    
    /** 设置标题的文本*/
    public CustomDialog setBigTitleText(int resid) {
        bigtitle.setText(resid);
        return this;
    }
    
    /**隐藏标题*/
    public CustomDialog disBigtitle() {
        bigtitle.setVisibility(View.GONE);
        return this; 
    }
    
    /** 设置标题的文本*/
    public CustomDialog setBigTitleText(String title) {
        bigtitle.setText(title);
        return this;
    }
    
    /** 设置显示信息的文本*/
    public CustomDialog setMsgText(String mes) {
        message.setText(mes);
        return this;
    }
    
    public CustomDialog setMsgText(int resid){
        message.setText(resid);
        return this;
    }
    
    /** 设置左边按钮的监听*/
    public CustomDialog setLeftBtnListener(View.OnClickListener onClick) {
        leftBtn.setOnClickListener(onClick);
        return this;
    }
    
    
    public CustomDialog setRightBtnText(int resid){
        rightBtn.setText(resid);
        return this;
    }
    
    /** 设置右边按钮的监听*/
    public CustomDialog setRightBtnListener(View.OnClickListener onClick) {
        // Shows the divider only while the left button is still visible. Calling setHideLeftButton
        // first keeps it hidden.
        if(leftBtn.getVisibility() == View.VISIBLE){
            btn_line.setVisibility(View.VISIBLE);
        }
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(onClick);
        return this;
    }

    /**
     * xUtils binds this to both buttons, so either press closes the dialog until a custom listener
     * replaces it.
     */
    @OnClick({R.id.dialog_leftbtn,R.id.dialog_rightbtn})
    public void onClick(View v){
        dismiss();
    }
    
    public CustomDialog setRightBtnText(String string) {
        rightBtn.setText(string);
        return this;
    }
    
    public CustomDialog setMesAlign(int gravity) {
        // Takes android.view.Gravity constants, for example Gravity.CENTER.
        message.setGravity(gravity);
        return this;
    }
}
