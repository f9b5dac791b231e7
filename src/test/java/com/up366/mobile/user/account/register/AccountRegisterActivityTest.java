/*
 * Registers a new phone account from the second link on the "how to get an account" page. On the
 * mobile page the license box is ticked and an SMS code is asked for, and the code is then read
 * from the server's store. A wrong code and then mismatched passwords each give a toast and keep
 * the page, and only the corrected input moves on. The test ends with app.login, which waits until
 * Auth reports the new mobile as the logged-in username.
 */
package com.up366.mobile.user.account.register;

import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.next;
import static com.up366.mobile.user.AppUnderTest.show;
import static com.up366.mobile.user.AppUnderTest.tap;
import static com.up366.mobile.user.AppUnderTest.tapLink;
import static com.up366.mobile.user.AppUnderTest.tapRight;
import static com.up366.mobile.user.AppUnderTest.toast;
import static com.up366.mobile.user.AppUnderTest.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.up366.mobile.R;
import com.up366.mobile.user.AppUnderTest;
import com.up366.mobile.user.account.AccountActivity;
import com.up366.mobile.user.account.login.AccountLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Register by phone from the "how to get an account" page: the one-tap sign-in is not there, so
 * the SMS page opens; a wrong code and mismatched passwords are refused, then the account is made
 * and the login screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterActivityTest {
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
    public void registersByPhoneWithSmsCodeAndPassword() throws Exception {
        AccountActivity howToGet = show(AccountActivity.class, new Intent().putExtra("page", AccountActivity.PAGE_GET_ACCOUNT));
        tapLink(howToGet.findViewById(R.id.text2));

        AccountRegisterActivity mobilePage = next(AccountRegisterActivity.class);
        String mobile = "13900000009";
        type(mobilePage, R.id.mobile, mobile);
        ((CheckBox) mobilePage.findViewById(R.id.license)).setChecked(true);
        tapRight(mobilePage, R.id.mobile);
        await(() -> app.server.getStore().smsCode(mobile) != null);
        // Types a code that is sure to differ from the stored one: 111111 if the store holds
        // 000000, else 000000, so the refusal toast is certain.
        type(mobilePage, R.id.captcha, "000000".equals(app.server.getStore().smsCode(mobile)) ? "111111" : "000000");
        tap(mobilePage, R.id.btn_next);
        await(() -> "验证码错误，请修改".equals(toast()));
        assertEquals("验证码错误，请修改", toast());

        // The stored code passes, and the same screen class opens again as the password page.
        type(mobilePage, R.id.captcha, app.server.getStore().smsCode(mobile));
        tap(mobilePage, R.id.btn_next);
        AccountRegisterActivity passwordPage = next(AccountRegisterActivity.class);
        type(passwordPage, R.id.password, "Secret123");
        // Secret123 and Secret124 differ only in the last digit, which is enough for the mismatch
        // toast.
        type(passwordPage, R.id.password_again, "Secret124");
        tap(passwordPage, R.id.btn_register);
        await(() -> "密码不一致，请修改".equals(toast()));
        assertEquals("密码不一致，请修改", toast());

        type(passwordPage, R.id.password_again, "Secret123");
        tap(passwordPage, R.id.btn_register);
        // Registration opens the login screen; app.login then checks that the new mobile and
        // password sign in.
        next(AccountLoginActivity.class);
        app.login(mobile, "Secret123");
    }
}
