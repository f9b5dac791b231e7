/*
 * Tests the phone branch of password recovery, from the login screen through the popup to
 * PhoneLostPwdActivity. An unregistered number is refused first. The registered number's SMS code,
 * read from the stub server's store, then moves the page from the check layout to the reset
 * layout. There, a mismatched password pair is refused on the screen and a matching pair succeeds.
 * After the success dialog is confirmed, the page closes and the auth service shows the student
 * signed in.
 */
package com.up366.mobile.ui.mine.lostpwd;

import static com.up366.mobile.ui.MidUiApp.dialogText;
import static com.up366.mobile.ui.MidUiApp.loginScreen;
import static com.up366.mobile.ui.MidUiApp.tapInDialog;
import static com.up366.mobile.ui.MidUiApp.tapInPopup;
import static com.up366.mobile.ui.MidUiApp.toast;
import static com.up366.mobile.ui.MidUiApp.type;
import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.ui.MidUiApp.next;
import static com.up366.mobile.user.AppUnderTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.up366.mobile.R;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.MidUiApp;
import com.up366.mobile.ui.mine.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A lost password reset by phone, from the login screen: a number nobody registered is refused by
 * the server; the registered one gets an SMS code, sets a new password and is signed in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLostPwdActivityTest {
    private MidUiApp mid;

    @Before
    public void setUp() throws Exception {
        mid = new MidUiApp();
    }

    @After
    public void tearDown() {
        mid.stop();
    }

    @Test
    public void resetsThePasswordWithAnSmsCode() {
        LoginActivity login = loginScreen(mid.start());
        tap(login, R.id.login_goto_lost_pwd);
        tapInPopup(R.id.pop_phone_btn);
        PhoneLostPwdActivity page = next(PhoneLostPwdActivity.class);

        type(page, R.id.lost_telphone, "13900000000");
        tap(page, R.id.send_reset_code);
        // Sending the code asks for confirmation in a dialog, and its right button confirms it.
        tapInDialog(R.id.dialog_rightbtn);
        // The unregistered number is refused by the server, so the toast is awaited rather than
        // read at once.
        assertTrue(await(() -> "该帐号未注册".equals(toast())));

        String mobile = "13800000001";
        type(page, R.id.lost_telphone, mobile);
        tap(page, R.id.send_reset_code);
        tapInDialog(R.id.dialog_rightbtn);
        assertTrue(await(() -> page.findViewById(R.id.check_layout).getVisibility() == View.VISIBLE));
        // Back while the code's countdown runs keeps the code step, however often it is pressed.
        tap(page, R.id.reset_title_back);
        // Back is pressed twice to show that repeated presses are absorbed as well, not just the
        // first.
        tap(page, R.id.reset_title_back);
        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.check_layout).getVisibility());
        // The code is taken from the stub server's store for this number, the way a user would
        // read it from the SMS.
        type(page, R.id.phone_code, mid.app.server.getStore().smsCode(mobile));
        tap(page, R.id.check_validate);
        assertTrue(await(() -> page.findViewById(R.id.reset_layout).getVisibility() == View.VISIBLE));
        // A correct code swaps the layouts: reset becomes visible and check is gone.
        assertEquals(View.GONE, page.findViewById(R.id.check_layout).getVisibility());

        type(page, R.id.new_pwd, "NewPass77");
        type(page, R.id.new_again_pwd, "NewPass78");
        tap(page, R.id.reset_login);
        // The two passwords are compared on the screen, so the mismatch toast is read at once.
        assertEquals("两次输入的密码不一致,请重新输入！！！", toast());
        type(page, R.id.new_again_pwd, "NewPass77");
        tap(page, R.id.reset_login);
        // The success dialog comes after the server call and is awaited; confirming it closes the
        // page.
        assertTrue(await(() -> page.getString(R.string.lost_success).equals(dialogText(R.id.dialog_msg))));
        tapInDialog(R.id.dialog_rightbtn);
        assertTrue(await(page::isFinishing));
        IAuthMgr auth = ContextMgr.getService(IAuthMgr.class);
        assertTrue(auth.getAuthInfo().isAuthed());
        // The same id as after a normal login: in the stub data, this number belongs to student
        // 10001.
        assertEquals(10001, auth.getStudentInfo().getStudentId());
    }
}
