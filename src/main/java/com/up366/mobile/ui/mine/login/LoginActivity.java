/*
 * Shows the login form, checks the typed credentials and hands them to the IAuthMgr service. The
 * result comes back later as an AuthLoginSuccess or AuthLoginFailed event, so the activity
 * registers with the event bus in onCreate and unregisters in onDestroy. A progress dialog opened
 * by login() lasts until a failure event arrives or the activity is destroyed. onResume refills
 * saved credentials. A popup lets the user choose between the email and phone password-reset
 * screens.
 */
package com.up366.mobile.ui.mine.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.JumperUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.AuthLoginFailed;
import com.up366.mobile.common.event_bus.AuthLoginSuccess;
import com.up366.mobile.logic.http.HttpMgrUtils;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.logic.account.IAccountMgr;
import com.up366.mobile.logic.mine.authlogin.AuthInfo;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.statistic.StatisticMgr;
import com.up366.mobile.ui.base.BaseActivity;
import com.up366.mobile.ui.mine.lostpwd.EmailLostPwdActivity;
import com.up366.mobile.ui.mine.lostpwd.PhoneLostPwdActivity;
import com.up366.mobile.mine.login.ThirdLoginActivity;
import com.up366.mobile.ui.mine.register.RegisterActivity;

@ContentView(R.layout.login_activity_content)
public class LoginActivity extends BaseActivity {

    /**
     * Maps the numeric failure keys carried by AuthLoginFailed to string resources;
     * toErrorReasonToInfo uses the unknown-error text for any key not listed here.
     */
    private static final SparseIntArray gFailedReasonMap = new SparseIntArray();

    @ViewInject(R.id.login_username)
    private EditText userName;
    @ViewInject(R.id.login_password)
    private EditText password;
    @ViewInject(R.id.login_button)
    private Button loginButton;
    @ViewInject(R.id.login_title_back)
    private View titleBack;
    @ViewInject(R.id.login_goto_register)
    private TextView gotoRegister;

    @ViewInject(R.id.login_goto_lost_pwd)
    private View lost_pwd;

    /**
     * A new popup is built on every lost-password click; dismissPopwindow checks for null, so it
     * can run before any popup exists.
     */
    private PopupWindow lostPopwindow;

    /**
     * strUserName and strPassword hold the trimmed input of the most recent login attempt.
     */
    private String strUserName;
    private String strPassword;

    /**
     * Always true, so every call to auth.login asks for the password to be remembered.
     */
    private final boolean isRememberPassword = true;

    static {
        gFailedReasonMap.put(1, R.string.login_failed_wrong_info);
        gFailedReasonMap.put(2, R.string.login_failed_service_error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; while registered, the two onEventMainThread
        // methods receive login results.
        EventBusUtils.register(this);
        // Binds the @ViewInject fields and the @OnClick handler; the view fields are null until
        // this runs.
        ViewUtils.inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. When remembering is on, returning from another screen overwrites
        // whatever was typed with the stored values.
        final AuthInfo authInfo = ContextMgr.getService(IAuthMgr.class).getAuthInfo();
        if (authInfo.isRememberPassword()) {
            userName.setText(authInfo.getUserName());
            password.setText(authInfo.getPassword());
        }

        // Page timing starts here and ends in onPause, so the two calls must stay paired.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    private void login() {
        // Trimming makes whitespace-only input count as empty: "   " becomes "" and produces the
        // login_no_username toast.
        strUserName = userName.getText().toString().trim();
        strPassword = password.getText().toString().trim();
        hideSoftInput();
        // Checks run in order (network, server address, user name, password), and only the first
        // failure is reported.
        if (!NetworkStatus.isConnected()) {
            showToastMessage("请连网后再试...");
        } else if (StringUtils.isEmptyOrNull(HttpMgrUtils
                .getServiceAddress("loginV10"))) {
            showToastMessage("获取服务器地址有误，请稍后重试...");
        } else if (StringUtils.isEmptyOrNull(strUserName)) {
            showToastMessage(R.string.login_no_username);
        } else if (StringUtils.isEmptyOrNull(strPassword)) {
            showToastMessage(R.string.login_no_password);
        } else {
            String waiting = getString(R.string.waiting);
            String loggingIn = getString(R.string.login_is_signing_on);
            // The indeterminate dialog closes in the failure handler; on success, finish() leads
            // to onDestroy, which closes it.
            progressDialog = ProgressDialog.show(this, waiting, loggingIn, true);
            // 开始执行登陆...
            IAuthMgr auth = ContextMgr.getService(IAuthMgr.class);
            // Returns without a result; the outcome arrives as one of the two events handled
            // below.
            auth.login(strUserName, strPassword, isRememberPassword);
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        // Dismissing here covers the success path, where finish() is the only step that ends the
        // dialog.
        dismissProgressDilog();
        super.onDestroy();
    }

    private void hideSoftInput() {
        if (password != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
        }
    }

    @OnClick({R.id.login_title_back, R.id.login_layout, R.id.login_button, R.id.login_goto_register,R.id.login_goto_lost_pwd,R.id.third_party_login})
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the background layout only closes the keyboard.
            case R.id.login_layout:// 点击loginlayout关闭输入法
                hideSoftInput();
                break;
            case R.id.login_title_back:
                finish();
                break;
            case R.id.login_button:
                // == 点击登录按钮，执行登陆逻辑
                login();
                break;
            case R.id.third_party_login:{
                JumperUtils.JumpTo(this,ThirdLoginActivity.class);
                break;
            }
            case R.id.login_goto_register:
                // 跳转 注册页面
                // 增加日志收集，注册入口打印信息
                StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_REGISTER, "{registerbtn:1}");
                JumperUtils.JumpTo(this, RegisterActivity.class);
                break;
            case R.id.login_goto_lost_pwd:
                showLostPwdDialog();
            default:
                break;
        }
    }

    private void gotoPhoneEmail(){
        Intent intent = new Intent(this,EmailLostPwdActivity.class);
        startActivity(intent);
    }

    private void gotoPhoneReset(){
        Intent intent = new Intent(this,PhoneLostPwdActivity.class);
        startActivity(intent);
    }

    private void dismissPopwindow(){
        if(lostPopwindow != null && lostPopwindow.isShowing()){
            lostPopwindow.dismiss();
        }
    }

    private void showLostPwdDialog(){
        //忘记密码处理
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popwindow = inflater.inflate(R.layout.lost_pwd_pop,null);

        // Tapping pop_layout or pop_cancle only closes the popup; the email and phone buttons
        // close it and then open the matching reset screen.
        popwindow.findViewById(R.id.pop_email_btn).setOnClickListener(popListener);
        popwindow.findViewById(R.id.pop_phone_btn).setOnClickListener(popListener);
        popwindow.findViewById(R.id.pop_cancle).setOnClickListener(popListener);
        popwindow.findViewById(R.id.pop_layout).setOnClickListener(popListener);

        // MATCH_PARENT in both directions, so the popup view covers the whole window.
        lostPopwindow = new PopupWindow(popwindow, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        lostPopwindow.setOutsideTouchable(true);
        // login_layout serves as the anchor for showAtLocation; the popup sits bottom-centre with
        // zero offset.
        lostPopwindow.showAtLocation((View) findViewById(R.id.login_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private String toErrorReasonToInfo(int errorReason){
        final String prefix = getString(R.string.login_failed_prefix);
        // Uses indexOfKey because SparseIntArray.get returns 0 for a missing key, and 0 is not a
        // string resource. For example, reason 2 gives the prefix plus the service-error text, and
        // reason 7 gives the prefix plus the unknown-error text.
        if(gFailedReasonMap.indexOfKey(errorReason) >= 0){
            return prefix + getString(gFailedReasonMap.get(errorReason));
        }else{
            return prefix + getString(R.string.login_failed_unknown_error);
        }

    }

    public void onEventMainThread(AuthLoginSuccess event){
        // The preference key is the student uuid followed by "AuthSuccessForNoClassTip", so each
        // student has a separate flag. The account is then fetched from the web with a null
        // argument before the activity closes.
        String uuid = ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid();
        PreferenceUtils.putBoolean(uuid + "AuthSuccessForNoClassTip",true);
        ContextMgr.getService(IAccountMgr.class).getMyAccountFromWeb(null);
        finish();
    }

    /**
     * 登陆返回错误的reason处理，提示登陆失败的原因
     *
     * */
    public void onEventMainThread(AuthLoginFailed event){
        dismissProgressDilog();
        // The key goes through toErrorReasonToInfo, so the toast and the log show the same text.
        final int reason = event.getAuthFailedReasonKey();
        final String reasonInfo = toErrorReasonToInfo(reason);
        showToastMessage(reasonInfo);
        Logger.info("login failed reason is "+reasonInfo);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Initialised when the activity is constructed, so it exists before showLostPwdDialog attaches
     * it to the popup buttons.
     */
    private final View.OnClickListener popListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop_layout:
                    dismissPopwindow();
                    break;
                case R.id.pop_email_btn:
                    dismissPopwindow();
                    gotoPhoneEmail();
                    break;
                case R.id.pop_phone_btn:
                    dismissPopwindow();
                    gotoPhoneReset();
                    break;
                case R.id.pop_cancle:
                    dismissPopwindow();
                    break;
                default:
                    break;
            }
        }
    };

}
