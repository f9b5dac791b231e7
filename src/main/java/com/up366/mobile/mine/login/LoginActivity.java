/*
 * Runs the username and password sign-in screen. onCreate injects views, registers for bus events
 * and fills in stored credentials when remember-password is set. The login button validates the
 * input and starts a login whose result arrives as an AuthLoginSuccess or AuthLoginFailed event.
 * Those events can only reach the screen while it stays registered, which lasts until onDestroy.
 * The back, register and third-party taps just finish or open another activity.
 */
package com.up366.mobile.mine.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.StringUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.JumperUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.mobile.R;
import com.up366.mobile.common.event.AuthLoginFailed;
import com.up366.mobile.common.event_bus.AuthLoginSuccess;
import com.up366.mobile.common.ui.baseui.BaseActivity;
import com.up366.mobile.mine.register.RegisterActivity;

/**
 * Sign-in of this generation, on the ui generation's login layout: the account signs on to the
 * middle logic layer (IAuthMgr), which the shell and its screens ask, and the screen closes on
 * AuthLoginSuccess. This generation has no lost-password screen, so that link stays hidden.
 */
@ContentView(R.layout.login_activity_content)
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.login_username)
    private EditText userName;
    @ViewInject(R.id.login_password)
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, or userName and password are still null when they are filled
        // in below.
        ViewUtils.inject(this);
        EventBusUtils.register(this);
        gone(findViewById(R.id.login_goto_lost_pwd));
        AuthInfo authInfo = ContextMgr.getService(IAuthMgr.class).getAuthInfo();
        // The stored name and password are copied into the fields only when the remember flag is
        // set; otherwise both fields start empty.
        if (authInfo.isRememberPassword()) {
            userName.setText(authInfo.getUserName());
            password.setText(authInfo.getPassword());
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.login_title_back, R.id.login_button, R.id.login_goto_register, R.id.third_party_login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_title_back:
                finish();
                break;
            case R.id.login_button:
                login();
                break;
            case R.id.login_goto_register:
                JumperUtils.JumpTo(this, RegisterActivity.class);
                break;
            case R.id.third_party_login:
                JumperUtils.JumpTo(this, ThirdLoginActivity.class);
                break;
        }
    }

    private void login() {
        String name = userName.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        // Checks run in the order network, name, password, so the toast names the first problem
        // found. Both entries are trimmed, so an entry of only spaces counts as empty.
        if (!NetworkStatus.isConnected()) {
            showToastMessage(R.string.no_network_prompt);
        } else if (StringUtils.isEmptyOrNull(name)) {
            showToastMessage(R.string.login_no_username);
        } else if (StringUtils.isEmptyOrNull(pwd)) {
            showToastMessage(R.string.login_no_password);
        } else {
            // The dialog stays up until a failure event dismisses it; on success the screen
            // finishes instead.
            showProgressDialog();
            ContextMgr.getService(IAuthMgr.class).login(name, pwd, true);
        }
    }

    public void onEventMainThread(AuthLoginSuccess e) {
        finish();
    }

    public void onEventMainThread(AuthLoginFailed e) {
        dismissProgressDialog();
        showToastMessage(getString(R.string.login_failed_prefix) + e.getInfo());
    }
}
