/*
 * Drives the login screen through a MidUiApp harness under Robolectric. Each test gets a fresh
 * harness in setUp and stops it in tearDown. The one test starts at the main activity, opens
 * LoginActivity from the me tab and tries an empty, a wrong and a correct password in that order.
 * It then reads the auth service and the main screen to confirm the sign-in.
 */
package com.up366.mobile.ui.mine.login;

import static com.up366.mobile.ui.MidUiApp.tab;
import static com.up366.mobile.ui.MidUiApp.toast;
import static com.up366.mobile.ui.MidUiApp.type;
import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.ui.MidUiApp.next;
import static com.up366.mobile.user.AppUnderTest.tap;
import static com.up366.mobile.user.AppUnderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.up366.mobile.R;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.MainVKActivity;
import com.up366.mobile.ui.MidUiApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing in from the shell's me tab: a wrong password is refused with the server's reason, the
 * right one signs the student in and the tab shows who it is.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private MidUiApp mid;

    @Before
    public void setUp() throws Exception {
        // A new harness for each test gives the test its own app and stub server state; starting
        // it is left to the test through mid.start().
        mid = new MidUiApp();
    }

    @After
    public void tearDown() {
        // Runs after every test, including one whose assertion failed, so the harness is always
        // stopped.
        mid.stop();
    }

    @Test
    public void refusesAWrongPasswordThenSignsIn() {
        MainVKActivity main = mid.start();
        tab(main, 3);
        // Nothing is signed in yet, so the no-login block must be visible before the login button
        // is tapped.
        assertEquals(View.VISIBLE, main.findViewById(R.id.menus_userinfo_no_login).getVisibility());
        tap(main, R.id.menus_userinfo_login_button);
        LoginActivity login = next(LoginActivity.class);

        type(login, R.id.login_username, "student1");
        type(login, R.id.login_password, "");
        tap(login, R.id.login_button);
        // An empty password is refused on the screen without a server call, so the toast is
        // compared at once with no await.
        assertEquals(login.getString(R.string.login_no_password), toast());

        type(login, R.id.login_password, "Wrong999");
        tap(login, R.id.login_button);
        // The server's refusal comes back asynchronously, so await polls until the toast matches;
        // the screen must still be open afterwards.
        assertTrue(await(() -> "登录失败：用户名或密码错误".equals(toast())));
        assertFalse(login.isFinishing());

        type(login, R.id.login_password, "Pass1234");
        tap(login, R.id.login_button);
        // Success shows as the login screen finishing, and only after that are the auth service
        // and the tab checked.
        assertTrue(await(login::isFinishing));
        IAuthMgr auth = ContextMgr.getService(IAuthMgr.class);
        assertTrue(auth.getAuthInfo().isAuthed());
        // 10001 is the student id the stub server returns for student1.
        assertEquals(10001, auth.getStudentInfo().getStudentId());
        assertTrue(await(() -> "李明".equals(text(main, R.id.menus_userinfo_username))));
        assertEquals(View.VISIBLE, main.findViewById(R.id.menus_userinfo_has_login).getVisibility());
    }
}
