/*
 * Two-button confirm dialog: callers set the title text, button texts and a RequestCallBack, then
 * show it. onCreate builds the view from the layout, applies any texts that were set, and routes
 * the OK button to the callback as true and cancel as false.
 */
package com.up366.multimedia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.up366.multimedia.R;

/**
 * @package com.up366.multimedia.dialog
 * @Description: 取消、确定的弹框
 */
public class DialogCommon extends Dialog {
    /**
     * May stay null, in which case button clicks do nothing.
     */
    private RequestCallBack callBack;
    private String titleMsg;
    private String cancleMsg;
    private String okMsg;

    public void setCallBack(RequestCallBack callBack) {
        this.callBack = callBack;
    }

    public DialogCommon(Context context) {
        this(context, 0);
    }

    /**
     * A theme id of 0 lets Dialog fall back to its default dialog theme.
     */
    public DialogCommon(Context context, int themeResId) {
        super(context, themeResId);
    }

    public String getTitleMsg() {
        return titleMsg;
    }

    public void setTitleMsg(String titleMsg) {
        this.titleMsg = titleMsg;
    }

    public String getCancleMsg() {
        return cancleMsg;
    }

    public void setCancleMsg(String cancleMsg) {
        this.cancleMsg = cancleMsg;
    }

    public String getOkMsg() {
        return okMsg;
    }

    public void setOkMsg(String okMsg) {
        this.okMsg = okMsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background so only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_common_cancel_ok);
        TextView title = findViewById(R.id.tv_title);
        Button btCancel = findViewById(R.id.bt_cancel);
        Button btOk = findViewById(R.id.bt_ok);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackByResult(true);
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackByResult(false);
            }
        });
        // The texts are read only here, so set them before the dialog is first created; a null
        // text keeps the layout's default.
        setCanceledOnTouchOutside(true);
        if (titleMsg != null) {
            title.setText(titleMsg);
        }
        if (cancleMsg != null) {
            btCancel.setText(cancleMsg);
        }
        if (okMsg != null) {
            btOk.setText(okMsg);
        }
    }

    /**
     * Neither button dismisses the dialog in this class, so the callback decides whether to close
     * it.
     */
    private void callbackByResult(boolean result) {
        if (callBack != null) callBack.onResult(result);
    }

    /**
     * 回调
     */
    public interface RequestCallBack {
        void onResult(boolean result);
    }
}
