/*
 * Permission prompt whose views are inflated in the constructor, so the title, message, OK text
 * and both click listeners can be set before show. Every setter except setTitle returns the dialog
 * for chaining.
 */
package com.up366.multimedia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.up366.multimedia.R;

public class PermissionDialog extends Dialog {

    private Button btCancel;
    private Button btOk;
    private TextView tvTitle;
    private TextView tvMessage;

    public PermissionDialog(Context context) {
        this(context, 0);
    }

    public PermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context ctx) {
        // Inflated without a parent, so the layout parameters that the XML gives its root view are
        // not applied.
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_request_permission, null);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);

        btOk = (Button) view.findViewById(R.id.bt_ok);
        btCancel = (Button) view.findViewById(R.id.bt_cancel);
        tvTitle = (TextView) view.findViewById(R.id.tv_permission_title);
        tvMessage = (TextView) view.findViewById(R.id.tv_permission_message);
    }

    /**
     * Overloads Dialog.setTitle with a String and writes to the layout's title view, not the
     * window title; unlike the other setters it returns nothing.
     */
    public void setTitle(String title){
        tvTitle.setText(title);
    }

    public PermissionDialog setMessage(String message){
        tvMessage.setText(message);
        return this;
    }


    /**
     * Neither button has a listener by default, so a button does nothing and does not close the
     * dialog unless one is set.
     */
    public PermissionDialog setBtCancellistener(View.OnClickListener listener){
        btCancel.setOnClickListener(listener);
        return this;
    }

    public PermissionDialog setBtOkText(String ok){
        btOk.setText(ok);
        return this;
    }

    public PermissionDialog setBtOklistener(View.OnClickListener listener){
        btOk.setOnClickListener(listener);
        return this;
    }
}
