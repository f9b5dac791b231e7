package com.up366.mobile.mine.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.up366.mobile.common.ui.baseui.BaseActivity;
import com.up366.mobile.welcome.MainVKActivity;

/**
 * Sign-in through another platform's account. No such platform can be reached here, so it says so
 * and offers to look round the app without an account instead.
 */
public class ThirdLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage("无法连接第三方账号，可以先进入体验。")
                .setCancelable(false)
                .setPositiveButton("进入体验", new LoginDemoClickListener(this))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Opens the app's shell without signing in.
     */
    void showDemo() {
        startActivity(new Intent(this, MainVKActivity.class));
    }
}
