/*
 * Walks the account screens as a person would, through AppUnderTest, which starts its own server
 * for each test and points the app at it. Each flow opens its first screen with show and follows
 * every screen the app starts with next, which also checks the class that opened. SMS codes are
 * read back from the server's store, so a test can type the right code or one that differs from
 * it. Refusals are checked through the text of the last toast.
 */
package com.up366.mobile.user.account;

import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.back;
import static com.up366.mobile.user.AppUnderTest.next;
import static com.up366.mobile.user.AppUnderTest.show;
import static com.up366.mobile.user.AppUnderTest.tap;
import static com.up366.mobile.user.AppUnderTest.tapRight;
import static com.up366.mobile.user.AppUnderTest.toast;
import static com.up366.mobile.user.AppUnderTest.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.up366.mobile.R;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.views.AppEditTextView;
import com.up366.mobile.me.logoff.LogOffAccountActivity;
import com.up366.mobile.user.AppUnderTest;
import com.up366.mobile.user.account.login.AccountLoginActivity;
import com.up366.mobile.user.account.update.AccountUpdateActivity;
import com.up366.mobile.user.setting.UserSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Reset a forgotten password from the login screen by SMS (the one-tap check is not there), and
 * account security: change the mobile, unbind WeChat, bind it again (no WeChat on the phone),
 * change the password and cancel the account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    /**
     * Made in setUp and stopped in tearDown, so each test gets its own server and an empty screen
     * map.
     */
    private AppUnderTest app;

    @Before
    public void setUp() throws Exception {
        app = new AppUnderTest();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void resetsTheForgottenPasswordBySmsFromTheLoginScreen() {
        AccountLoginActivity login = show(AccountLoginActivity.class, new Intent());
        tap(login, R.id.forget);
        // The forget link leads through two AccountActivity pages, choosing to find the password
        // and then the SMS way, before the page that takes the mobile.
        tap(next(AccountActivity.class), R.id.btn_find_password);
        tap(next(AccountActivity.class), R.id.btn_sms);

        AccountActivity sms = next(AccountActivity.class);
        type(sms, R.id.mobile, "13900000001");
        tapRight(sms, R.id.mobile);
        // An unregistered number is refused; await runs the looper until the toast shows, and the
        // assert after it reports the actual text if it never does.
        await(() -> "获取验证码失败:该手机号\n未被注册".equals(toast()));
        assertEquals("获取验证码失败:该手机号\n未被注册", toast());
        type(sms, R.id.mobile, "13800000001");
        tapRight(sms, R.id.mobile);
        // The code exists only once the server has stored it, so the test waits for it before
        // typing it.
        await(() -> app.server.getStore().smsCode("13800000001") != null);
        type(sms, R.id.captcha, app.server.getStore().smsCode("13800000001"));
        tap(sms, R.id.btn_next);

        AccountActivity reset = next(AccountActivity.class);
        type(reset, R.id.password, "Newpass123");
        type(reset, R.id.password_again, "Newpass123");
        tap(reset, R.id.btn_reset);
        // A successful reset opens the login screen with the account's username already filled in.
        AccountLoginActivity again = next(AccountLoginActivity.class);
        assertEquals("student1", ((AppEditTextView) again.findViewById(R.id.username)).getTrimText());
        type(again, R.id.password, "Newpass123");
        tap(again, R.id.btn_login);
        // Logging in with the new password succeeds only if the reset reached the server.
        assertEquals(true, await(() -> Auth.isAuth() && Auth.UID() == 10001));
    }

    @Test
    public void offersTheSmsCodeAgainAfterARefusedRequest() {
        AccountLoginActivity login = show(AccountLoginActivity.class, new Intent());
        tap(login, R.id.forget);
        tap(next(AccountActivity.class), R.id.btn_find_password);
        tap(next(AccountActivity.class), R.id.btn_sms);

        AccountActivity sms = next(AccountActivity.class);
        type(sms, R.id.mobile, "13900000001");
        tapRight(sms, R.id.mobile);
        await(() -> "获取验证码失败:该手机号\n未被注册".equals(toast()));
        // After a refused request the right button must be enabled again, so the code can be asked
        // for once more without leaving the page.
        assertEquals(true, sms.findViewById(R.id.mobile).findViewById(R.id.right_btn).isEnabled());
    }

    @Test
    public void accountSecurityChangesMobileAndWechatOpensResetAndCancel() {
        // Account security needs a logged-in user, so the login comes before the settings screen
        // is shown.
        app.login("student1", "Pass1234");
        tap(show(UserSettingActivity.class, new Intent()), R.id.account_safe);
        AccountUpdateActivity home = next(AccountUpdateActivity.class);

        tap(home, R.id.change_mobile);
        AccountUpdateActivity mobile = next(AccountUpdateActivity.class);
        type(mobile, R.id.mobile, "13900000077");
        tapRight(mobile, R.id.mobile);
        await(() -> app.server.getStore().smsCode("13900000077") != null);
        // Types a code that is sure to differ from the stored one: 111111 when the store holds
        // 000000, else 000000.
        type(mobile, R.id.captcha, "000000".equals(app.server.getStore().smsCode("13900000077")) ? "111111" : "000000");
        tap(mobile, R.id.btn_change);
        await(() -> "手机号或验证码错误，请\n修改".equals(toast()));
        assertEquals("手机号或验证码错误，请\n修改", toast());
        type(mobile, R.id.captcha, app.server.getStore().smsCode("13900000077"));
        tap(mobile, R.id.btn_change);
        // A successful change finishes the mobile page; back works on home only because next
        // stored its controller in the screen map.
        assertEquals(true, await(mobile::isFinishing));
        back(home);
        assertEquals("13900000077", Auth.getUserInfo().getMobile());

        tap(home, R.id.change_wechat);
        // Unbinding from the dialog clears the WeChat openid in the user info once the server
        // answers.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_unbind));
        assertEquals(true, await(() -> Auth.getUserInfo().getWeixinOpenid() == null));
        tap(home, R.id.change_wechat);
        // Binding again needs WeChat, which the test phone lacks, so the app only shows a toast.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals(true, await(() -> "你未安装微信".equals(toast())));

        tap(home, R.id.change_password);
        // Changing the password reuses AccountActivity, opened on its reset-method page.
        assertEquals(AccountActivity.PAGE_SELECT_RESET_METHOD, next(AccountActivity.class).getIntent().getIntExtra("page", -1));
        back(home);
        // Cancellation must open LogOffAccountActivity; next fails the test if another screen
        // starts instead.
        tap(home, R.id.cancellation);
        next(LogOffAccountActivity.class);
    }
}
