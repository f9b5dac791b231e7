/*
 * Tests the e-mail branch of password recovery. Each test opens the login screen through the
 * harness, taps the lost-password link and picks e-mail in the popup, which leads to
 * EmailLostPwdActivity. The first test tries a malformed address, then an unregistered one, then a
 * registered one, in that order. The second sends only an address padded with spaces. In both
 * tests, success is the check layout becoming visible.
 */
package com.up366.mobile.ui.mine.lostpwd;

import static com.up366.mobile.ui.MidUiApp.loginScreen;
import static com.up366.mobile.ui.MidUiApp.tapInPopup;
import static com.up366.mobile.ui.MidUiApp.toast;
import static com.up366.mobile.ui.MidUiApp.type;
import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.ui.MidUiApp.next;
import static com.up366.mobile.user.AppUnderTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.up366.mobile.R;
import com.up366.mobile.ui.MidUiApp;
import com.up366.mobile.ui.mine.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A lost password reset by e-mail, from the login screen: a malformed address is refused on the
 * screen, an unknown one by the server, and a registered one gets its reset link sent.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailLostPwdActivityTest {
    private MidUiApp mid;

    @Before
    public void setUp() throws Exception {
        // A fresh harness for each test, so the first test's attempts leave no state for the
        // second.
        mid = new MidUiApp();
    }

    @After
    public void tearDown() {
        mid.stop();
    }

    @Test
    public void sendsTheResetLinkToARegisteredAddress() {
        LoginActivity login = loginScreen(mid.start());
        tap(login, R.id.login_goto_lost_pwd);
        // The choice between e-mail and phone is made in a popup, not in an activity, so
        // tapInPopup comes before next picks up the new page.
        tapInPopup(R.id.pop_email_btn);
        EmailLostPwdActivity page = next(EmailLostPwdActivity.class);

        type(page, R.id.lost_email, "reader1.learnapp.example");
        tap(page, R.id.send_reset_code);
        // An address without '@' fails the screen's own format check, so the toast is there
        // synchronously and no await is needed.
        assertEquals("邮箱地址非法，请重新输入！！！", toast());

        type(page, R.id.lost_email, "nobody@learnapp.example");
        tap(page, R.id.send_reset_code);
        // An unknown address is the server's answer, so it is awaited; the send button must be
        // enabled again afterwards so the user can retry.
        assertTrue(await(() -> "该邮箱未注册".equals(toast())));
        assertTrue(page.findViewById(R.id.send_reset_code).isEnabled());

        type(page, R.id.lost_email, "reader1@learnapp.example");
        tap(page, R.id.send_reset_code);
        // The check layout becoming visible is the sign that the server accepted the registered
        // address.
        assertTrue(await(() -> page.findViewById(R.id.check_layout).getVisibility() == View.VISIBLE));
    }

    /** An address with a space around it, as a keyboard's completion leaves it, is sent trimmed. */
    @Test
    public void sendsTheResetLinkToAnAddressTypedWithSpaces() {
        LoginActivity login = loginScreen(mid.start());
        tap(login, R.id.login_goto_lost_pwd);
        tapInPopup(R.id.pop_email_btn);
        EmailLostPwdActivity page = next(EmailLostPwdActivity.class);
        type(page, R.id.lost_email, " reader1@learnapp.example ");
        tap(page, R.id.send_reset_code);
        assertTrue(await(() -> page.findViewById(R.id.check_layout).getVisibility() == View.VISIBLE));
    }
}
