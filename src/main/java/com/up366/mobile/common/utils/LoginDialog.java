/*
 * Wraps a fixed, frameless dialog layout for showing a login problem with an icon, a title, two
 * message lines and one button.
 */
package com.up366.mobile.common.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.mobile.R;

/**
 * 登录时异常弹框
 */
public class LoginDialog {
    private CuDialog dialog;

    public LoginDialog(Context context) {
        // The dialog is inflated once here; each showDialog call refills the same views.
        dialog = new CuDialog(context, R.style.no_frame_no_bg_dialog).create(R.layout.login_dialog);
    }

    /**
     * Pressing the button only reports 0 to callBack and does not close the dialog. The caller
     * must call dismiss, because setCancelable(false) also blocks Back.
     */
    public void showDialog(int imgId,String title, String msg1, String msg2, String btnTxt, final CommonCallBack<String> callBack) {
        ImageView img = (ImageView)dialog.getView(R.id.login_dialog_img);
        img.setImageResource(imgId);
        dialog.setText(R.id.login_dialog_title_tv_one, title)
                .setText(R.id.login_dialog_title_tv_two, msg1)
                .setText(R.id.login_dialog_title_tv_three, msg2)
                .setText(R.id.login_dialog_submit_notsee_btn, btnTxt)
                .setOnClickListener(new int[]{R.id.login_dialog_submit_notsee_btn}, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()){
                            case R.id.login_dialog_submit_notsee_btn:
                                callBack.onResult(0);
                                break;
                        }
                    }
                }).show();

        dialog.setCancelable(false);
    }

    public void dismiss() {
        dialog.dismiss();;
    }


}
