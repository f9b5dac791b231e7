/*
 * Shows a modal message dialog built from the dialog_view layout, with a title, a message and up
 * to two buttons. Each constructor sets the content view before injecting, because the injection
 * looks up the annotated views in the window's decor view. The setters return the dialog so calls
 * can be chained before show(). The left and right buttons both dismiss it, unless a listener is
 * set on the right one.
 */
package com.up366.mobile.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.up366.mobile.R;

@NBSInstrumented
public class CustomDialog extends Dialog {

    @ViewInject(value = R.id.dialog_msg)
    private TextView message;
    @ViewInject(R.id.dialog_title)
    private TextView bigtitle;
    @ViewInject(R.id.dialog_leftbtn)
    private Button leftBtn;
    @ViewInject(R.id.dialog_rightbtn)
    private Button rightBtn;
    @ViewInject(R.id.btn_line1)
    private View btn_line;

    public CustomDialog(Context context) {
        this(context, R.style.my_dialog_theme);
        setContentView(R.layout.dialog_view);
        ViewUtils.inject(this, getWindow().getDecorView());
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_view);
        ViewUtils.inject(this, getWindow().getDecorView());
    }

    public CustomDialog setTitleText(int resID) {
        bigtitle.setText(resID);
        return this;
    }

    /**
     * The divider is hidden together with the left button. setRightBtnListener shows the divider
     * again only while the left button is visible, so calling this first keeps it hidden.
     */
    public CustomDialog setHideLeftButton() {
        leftBtn.setVisibility(View.GONE);
        btn_line.setVisibility(View.GONE);
        return this;
    }

    public CustomDialog setRightButtonText(int resID) {
        rightBtn.setText(resID);
        rightBtn.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setMsgText(String mes) {
        message.setText(mes);
        return this;
    }

    /**
     * A View keeps one OnClickListener, so the listener given here replaces the dismissing handler
     * on the right button.
     */
    public CustomDialog setRightBtnListener(View.OnClickListener listener) {

        if (leftBtn.getVisibility() == View.VISIBLE) {
            btn_line.setVisibility(View.VISIBLE);
        }
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(listener);
        return this;
    }

    @OnClick({R.id.dialog_leftbtn, R.id.dialog_rightbtn})
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

}
