/*
 * Tests registration from the me tab. It types a new mobile number, gets the SMS code from the
 * stub server, and has the screen refuse an empty real name. It then registers with a name and
 * checks that the wait dialog shows and cannot be cancelled while the call runs. Once the screen
 * finishes, the auth service must report the new account signed in, with the mobile as user name
 * and the typed name.
 */
package com.up366.mobile.ui.mine.register;

import static com.up366.mobile.ui.MidUiApp.tab;
import static com.up366.mobile.ui.MidUiApp.toast;
import static com.up366.mobile.ui.MidUiApp.type;
import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.ui.MidUiApp.next;
import static com.up366.mobile.user.AppUnderTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import com.up366.mobile.R;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.MainVKActivity;
import com.up366.mobile.ui.MidUiApp;
import com.up366.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Registering with a mobile number from the me tab: the SMS code comes from the server, a missing
 * name is refused on the screen, then the new account is registered and signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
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
    public void registersWithAnSmsCodeAndSignsIn() {
        MainVKActivity main = mid.start();
        tab(main, 3);
        tap(main, R.id.menus_userinfo_register_button);
        RegisterActivity reg = next(RegisterActivity.class);
        String mobile = "13900000009";
        // The store is held so the code sent to this number can be read back, just as the user
        // reads the SMS.
        Store store = mid.app.server.getStore();

        type(reg, R.id.reg_text_telphone, mobile);
        tap(reg, R.id.reg_btn_getactivecode);
        assertTrue(await(() -> reg.getString(R.string.regidit_activecode_send).equals(toast())));
        // Once the code is sent, the get-code button is disabled.
        assertFalse(reg.findViewById(R.id.reg_btn_getactivecode).isEnabled());

        type(reg, R.id.reg_text_activecode, store.smsCode(mobile));
        type(reg, R.id.reg_text_pwd, "Pass9999");
        type(reg, R.id.reg_text_realname, "");
        tap(reg, R.id.regidit_button);
        // The expected toast is the resource string followed by a newline, exactly as the screen
        // composes it.
        assertEquals(reg.getString(R.string.regidit_realname_error) + "\n", toast());
        // The refusal happens on the screen, so the activity stays open.
        assertFalse(reg.isFinishing());

        type(reg, R.id.reg_text_realname, "赵六");
        tap(reg, R.id.regidit_button);
        // While it registers, the screen's own wait dialog shows, and the user can't cancel it.
        ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(reg.getString(R.string.regidit_nowing), shadowOf(waiting).getMessage());
        assertFalse(shadowOf(waiting).isCancelable());
        assertTrue(await(reg::isFinishing));
        IAuthMgr auth = ContextMgr.getService(IAuthMgr.class);
        assertTrue(auth.getAuthInfo().isAuthed());
        // The new account's user name is the mobile number it registered with.
        assertEquals(mobile, auth.getAuthInfo().getUserName());
        assertEquals("赵六", auth.getStudentInfo().getStudentName());
    }
}
