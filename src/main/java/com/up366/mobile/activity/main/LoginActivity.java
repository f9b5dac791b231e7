/*
 * Signs a user in from a username and password form and reacts to the outcome through notification
 * handlers. onCreate registers the annotated handlers with NotificationCenter, binds the views,
 * prefills the fields when the stored AuthInfo says to remember the password, and keeps any
 * NotBookInfo passed in the intent. A tap on the login button runs the local checks in login(),
 * shows a progress dialog and hands the credentials to IAuthMgr. The handler for
 * AuthResultNotification then finishes the screen, or the one for AuthFailedNotification shows a
 * failure toast. The same onClick also serves the buttons of the lost-password pop-up.
 */
package com.up366.mobile.activity.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.mobile.activity.flipbook.catalog.CatalogActivity;
import com.up366.mobile.activity.lostpwd.EmailLostPwdActivity;
import com.up366.mobile.activity.lostpwd.PhoneLostPwdActivity;
import com.up366.mobile.activity.register.RegisterActivity;
import com.up366.common.http.DataCache;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.notification.NotificationHandler;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.account.IAccountMgr;
import com.up366.mobile.logic.auth.AuthInfo;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.http.HttpMgrUtils;
import com.up366.mobile.logic.notbook.INotBookMgr;
import com.up366.mobile.logic.notbook.model.NotBookInfo;
import com.up366.mobile.logic.statistic.StatisticMgr;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText userName;
    private EditText password;
    private Button loginButton;
    private View titleBack;
    private ProgressDialog progressDialog = null;
    /**
     * Never reassigned in this class, so every login call asks IAuthMgr to remember the password.
     */
    private boolean isRememberPassword = true;
    private TextView gotoRegister;
    private View lost_pwd;

    /**
     * Book passed in as the "bookInfo" extra, or null; when present, a successful login reopens
     * that book's catalog.
     */
    private NotBookInfo bookInfo;
    /**
     * Maps failure codes from AuthFailedNotification to message resources; only codes 1 and 2 are
     * mapped, and any other code falls back to the unknown-error text in toErrorReasonToInfo.
     */
    private static final SparseIntArray gFailedReasonMap = new SparseIntArray();
    private PopupWindow lostPopwindow;

    static {
        gFailedReasonMap.put(1,
                R.string.login_failed_wrong_info);
        gFailedReasonMap.put(2,
                R.string.login_failed_service_error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity's @NotificationHandler methods; onDestroy clears them so a
        // finished screen stops receiving auth results.
        NotificationCenter.scanHandlers(this);
        setContentView(R.layout.login_activity_content);

        userName = (EditText) findViewById(R.id.login_username);
        password = (EditText) findViewById(R.id.login_password);
        loginButton = (Button) findViewById(R.id.login_button);
        gotoRegister = (TextView) findViewById(R.id.login_goto_register);
        titleBack = findViewById(R.id.login_title_back);

        lost_pwd = findViewById(R.id.login_goto_lost_pwd);
        findViewById(R.id.login_layout).setOnClickListener(this);

        titleBack.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        gotoRegister.setOnClickListener(this);
        lost_pwd.setOnClickListener(this);

        AuthInfo authInfo = ServiceMgr.getService(IAuthMgr.class).getAuthInfo();
        // Prefills only when the stored flag is set; otherwise both fields keep what the layout
        // defines.
        if (authInfo.isRememberPassword()) {
            userName.setText(authInfo.getUserName());
            password.setText(authInfo.getPassword());
        }
        bookInfo = (NotBookInfo) getIntent().getSerializableExtra("bookInfo");
        hideSoftInput();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast: network, configured
     * login address, username, then password. Only when all pass does it show the progress dialog
     * and start the login, so an empty field never reaches IAuthMgr.
     */
    private void login() {
        String strUserName = userName.getText().toString();
        String strPassword = password.getText().toString();

        hideSoftInput();

        if (!NetworkStatus.getInstance().isConnected()) {
            showToastMessage("请连网后再试...");
            return;
        }

        if (StringUtils.isEmptyOrNull(HttpMgrUtils.getServiceAddress("login"))) {
            showToastMessage("获取服务器地址有误，请稍后重试...");
            return;
        }

        if (StringUtils.isEmptyOrNull(strUserName)) {
            showToastMessage(R.string.login_no_username);
            return;
        }

        if (StringUtils.isEmptyOrNull(strPassword)) {
            showToastMessage(R.string.login_no_password);
            return;
        }

        String waiting = getString(R.string.waiting);
        String loggingIn = getString(R.string.login_is_signing_on);
        // Indeterminate dialog kept in a field so the failure handler or onDestroy can dismiss it.
        progressDialog = ProgressDialog.show(this, waiting, loggingIn, true);

        IAuthMgr auth = ServiceMgr.getService(IAuthMgr.class);
        auth.login(strUserName, strPassword, isRememberPassword);
    }

    @Override
    protected void onDestroy() {
        NotificationCenter.clearHandlers(this);
        // A successful login finishes the activity and so ends up here, which is where the dialog
        // is closed on that path; the isShowing check skips a dialog that is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void hideSoftInput() {
        // Skips when the password field is not bound yet; its window token identifies the window
        // whose keyboard is hidden.
        if (password != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
        }
    }

    /**
     * Prefixes the mapped reason text: reason 2 gives prefix plus the service-error text, while
     * reason 7, not in the map, gives prefix plus the unknown-error text. indexOfKey is checked
     * first because SparseIntArray.get returns 0 for a missing key, and 0 is not a string
     * resource.
     */
    private String toErrorReasonToInfo(int errorReason) {
        String prefix = getString(R.string.login_failed_prefix);
        if (gFailedReasonMap.indexOfKey(errorReason) >= 0) {
            return prefix + getString(gFailedReasonMap.get(errorReason));
        } else {
            return prefix + getString(R.string.login_failed_unknown_error);
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Tapping the form background closes the keyboard.
            case R.id.login_layout:
                hideSoftInput();
                break;
            case R.id.login_title_back:
                finish();
                break;
            case R.id.login_button:// 登录
                login();
                break;
            case R.id.login_goto_register:
                // 去注册
                StatisticMgr.getInstance().logAppEnterInto(
                        97, "{registerbtn:1}");
                // Registration replaces this screen: the login activity finishes right after
                // starting it.
                Intent intent = new Intent(getBaseContext(), RegisterActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.login_goto_lost_pwd:
                showLostPwdDialog();
                break;
            // The pop-up's full-screen root; a tap outside its buttons closes it.
            case R.id.pop_layout:
                dismissPopwindow();
                break;
            case R.id.pop_email_btn:// 邮箱找回密码
                // Each reset button closes the pop-up before starting its screen, while the login
                // activity stays open underneath.
                dismissPopwindow();
                gotoPhoneEmail();
                break;
            case R.id.pop_phone_btn:// 手机找回密码
                dismissPopwindow();
                gotoPhoneReset();
                break;
            case R.id.pop_cancle:// 取消
                dismissPopwindow();
                break;

            default:
                break;
        }
    }

    private void gotoPhoneEmail() {
        Intent intent = new Intent(this, EmailLostPwdActivity.class);
        startActivity(intent);
    }

    private void gotoPhoneReset() {
        Intent intent = new Intent(this, PhoneLostPwdActivity.class);
        startActivity(intent);
    }

    private void dismissPopwindow() {
        if (lostPopwindow != null && lostPopwindow.isShowing()) {
            lostPopwindow.dismiss();
        }
    }

    /**
     * Runs on successful auth. With a book from the intent, it first posts
     * FinishCatalogNotification and opens a new CatalogActivity for the same book. It then
     * refreshes the account and sets the two book cache flags to -1 before requerying books. In
     * every case it clears DataCache, finishes this screen (whose onDestroy closes the progress
     * dialog) and requests the course lists again.
     */
    @NotificationHandler(name = "AuthResultNotification")
    private void handleLoginSuccesss(Intent notification) {
        if (bookInfo != null) {
            NotificationCenter.post("FinishCatalogNotification", null);
            gotoCatalogActivity();
            ServiceMgr.getService(IAccountMgr.class).getMyAccountFromWeb(null);
            DataCache.addCacheFlag("queryFlipBooksToStorage", -1);
            DataCache.addCacheFlag("loadBooksPriceFromWeb", -1);
            ServiceMgr.getService(INotBookMgr.class).queryFlipBooksToStorage();
        }
        DataCache.clearCache();
        finish();
        ServiceMgr.getService(IVCourseMgr.class).getDictOfSubjectFromWeb();
        ServiceMgr.getService(IVCourseMgr.class).getListDataOfMyCourseFromWeb();
        ServiceMgr.getService(IVCourseMgr.class).getAllRecommendCourseFromWeb();
        ServiceMgr.getService(IVCourseMgr.class).getListDataOfMyCollectedCourseFromWeb();
    }

    private void gotoCatalogActivity() {
        Intent intent = new Intent(this, CatalogActivity.class);
        intent.putExtra("bookInfo", bookInfo);
        startActivity(intent);
    }

    @NotificationHandler(name = "AuthFailedNotification")
    private void handleLoginFailed(Intent notification) {
        dismissProgressDialog();
        // A notification without the extra is treated as reason 1, the wrong-info message.
        int reason = notification.getIntExtra("AuthFailedReasonKey",
                1);
        String reasonInfo = toErrorReasonToInfo(reason);
        showToastMessage(reasonInfo);
        Logger.info("login failed reason is " + reason);
    }

    /**
     * Builds a new pop-up on each call and replaces the field; its four clickable views route back
     * to onClick. The window is full-screen and anchored to the login layout at the bottom centre.
     */
    private void showLostPwdDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.lost_pwd_pop, null);
        contentView.findViewById(R.id.pop_email_btn).setOnClickListener(this);
        contentView.findViewById(R.id.pop_phone_btn).setOnClickListener(this);
        contentView.findViewById(R.id.pop_cancle).setOnClickListener(this);
        contentView.findViewById(R.id.pop_layout).setOnClickListener(this);

        lostPopwindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lostPopwindow.setOutsideTouchable(true);
        lostPopwindow.showAtLocation(findViewById(R.id.login_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
