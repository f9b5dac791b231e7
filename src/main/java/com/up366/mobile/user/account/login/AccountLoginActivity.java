/*
 * Signs the user in with a typed account and password, or with a WeChat or QQ identity, and closes
 * itself once the shared auth manager reports success. Each route shows a loading popup and
 * records in successEvent which analytics event a success should log. It then calls
 * Auth.mgr().doLogin, and the result comes back later as an AuthLoginSuccess or AuthLoginFailed
 * event on the main thread. Registering on the event bus in onCreate and unregistering in
 * onDestroy set the window in which those results reach this screen.
 */
package com.up366.mobile.user.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.digest.MD5;
import com.up366.common.http.Response;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.event.AuthLoginFailed;
import com.up366.mobile.common.event.AuthLoginSuccess;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.helper.QQAuthHelper;
import com.up366.mobile.common.helper.WeixinAuthHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.AuthMgr;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.AccountLoginActivityLayoutBinding;
import com.up366.mobile.user.account.AccountActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login with account and password, or with WeChat or QQ. Links to the forgotten account page and to
 * how to get an account. Finishes when a login succeeds.
 */
public class AccountLoginActivity extends BaseActivity {
    /**
     * The salt of the stored password hash, the one the weak-password check in PageTaskUtils uses.
     */
    private static final String PASSWORD_SALT = "fa&s*l%$k!fq$k!ld@fjlk";

    private AccountLoginActivityLayoutBinding binding;
    /**
     * Each login path overwrites this before it calls doLogin, so the success handler logs the
     * route that was tried last.
     */
    private CustomEvent successEvent = CustomEvent.登录页_登录_登录成功;

    public static void open(Context context) {
        context.startActivity(new Intent(context, AccountLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtilsUp.register(this);
        binding = DataBindingUtil.setContentView(this, R.layout.account_login_activity_layout);
        binding.toolbarLayout.setTitle("账号登录");
        // Left for one second by register, reset password or find account.
        String username = Auth.cur().cache().loadMemorySync("auto-fill-username");
        // Null when nothing is cached, and the field then keeps what the layout gives it.
        if (username != null) {
            binding.username.setText(username);
        }
        ViewUtil.bindOnClickListener(binding.btnLogin, v -> login());
        ViewUtil.bindOnClickListener(binding.forget, v -> {
            Up366AppMonitor.onEvent(CustomEvent.登录页_忘记密码或账号);
            AccountActivity.openPage(this, AccountActivity.PAGE_FORGET_SELECT);
        });
        ViewUtil.bindOnClickListener(binding.tip, v -> AccountActivity.openPage(this, AccountActivity.PAGE_GET_ACCOUNT));
        ViewUtil.bindOnClickListener(binding.btnLoginWechat, v -> {
            Up366AppMonitor.onEvent(CustomEvent.登录页_微信登录);
            new WeixinAuthHelper().getOpenId(this, (code, info, openId) ->
                    thirdPartyLogin(code, info, openId, AuthMgr.AUTH_TYPE_WECHAT, CustomEvent.登录页_微信登录_登录成功));
        });
        ViewUtil.bindOnClickListener(binding.btnLoginQq, v -> {
            Up366AppMonitor.onEvent(CustomEvent.登录页_QQ登录);
            new QQAuthHelper().getOpenId(this, (code, info, openId) ->
                    thirdPartyLogin(code, info, openId, AuthMgr.AUTH_TYPE_QQ, CustomEvent.登录页_QQ登录_登录成功));
        });
    }

    private void login() {
        String username = binding.username.getTrimText();
        String password = binding.password.getTrimText();
        if (StringUtils.isEmptyOrNull(username) || StringUtils.isEmptyOrNull(password)) {
            ToastPopupUtil.showInfo(this, "请输入账号和密码");
            return;
        }
        Up366AppMonitor.onEvent(CustomEvent.登录页_登录);
        // Reset here because a failed WeChat or QQ attempt may have left its own success event in
        // the field.
        successEvent = CustomEvent.登录页_登录_登录成功;
        ToastPopupUtil.showLoading(this, "登录中");
        // Only a hash leaves the screen: the lower-case hex MD5 of the trimmed password, with the
        // salt appended, is hashed again and lower-cased.
        Auth.mgr().doLogin(username, MD5.md5(MD5.md5(password).toLowerCase() + PASSWORD_SALT).toLowerCase(), true);
    }

    /**
     * openId is {unionid, accessToken}; the login sends the unionid.
     */
    private void thirdPartyLogin(int code, String info, String[] openId, int authType, CustomEvent event) {
        // Any nonzero code is a failed authorization. Its info text is shown as it stands, and no
        // login request is sent.
        if (code != 0) {
            ToastPopupUtil.showInfo(this, info);
            return;
        }
        successEvent = event;
        ToastPopupUtil.showLoading(this, "登录中");
        // No username or password is sent here. The auth type and the first openId entry identify
        // the user.
        Auth.mgr().doLogin(null, "", true, authType, openId[0]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthLoginSuccess event) {
        Up366AppMonitor.onEvent(successEvent);
        ToastPopupUtil.dismiss(this);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthLoginFailed event) {
        // The failure code and message are wrapped in a Response for the popup helper. The screen
        // stays open so the user can try again.
        ToastPopupUtil.showInfo(this, new Response(event.getCode(), null, event.getInfo(), 0, null));
    }

    @Override
    protected void onDestroy() {
        EventBusUtilsUp.unregister(this);
        super.onDestroy();
    }
}
