/*
 * Tests registration in the oldest app with a fresh OldestApp for each test, its services loaded
 * before any is used. OldestApp.Heard records each notification's name and Intent in two lists
 * with matching indexes. The tests call IRegisterMgr and wait for a name to show up in those
 * lists.
 */
package com.up366.mobile.logic.register;

import static com.up366.mobile.user.AppUnderTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.up366.mobile.activity.OldestApp;
import com.up366.mobile.activity.register.BizRegister;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The oldest app's registration: an SMS code is sent to the phone; a wrong code is refused with
 * the server's reason, the right one registers, and the new student logs in under the real name.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterMgrTest {
    private OldestApp oldest;

    @Before
    public void setUp() throws Exception {
        oldest = new OldestApp();
        // Loads the services first, because ServiceMgr.getService is used by the tests.
        oldest.loadServices();
    }

    @After
    public void tearDown() {
        oldest.stop();
    }

    @Test
    public void refusesAWrongSmsCodeAndRegistersWithTheRightOne() {
        // Starts listening before any request, so no notification is missed.
        OldestApp.Heard heard = new OldestApp.Heard().listen();
        IRegisterMgr register = ServiceMgr.getService(IRegisterMgr.class);
        register.getSmsVerificationVode("13900000031");
        assertTrue(await(() -> heard.names.contains(RegisterNotification.VerificationVodeOK)));
        // The code that was sent is read from the stub server's store once the send has been
        // reported.
        String code = oldest.app.server.getStore().smsCode("13900000031");

        // Uses "000000" in place of the code that was sent, so the server refuses it.
        register.registerUser(new BizRegister("13900000031", "韩梅梅", "Pass0031", "000000", "2", "10"));
        assertTrue(await(() -> heard.names.contains(RegisterNotification.RegisterERROR)));
        // The error's Intent sits at the same index as its name, and its "info" extra carries the
        // server's reason.
        assertEquals("验证码错误", heard.intents.get(heard.names.indexOf(RegisterNotification.RegisterERROR)).getStringExtra("info"));
        assertFalse(heard.names.contains(RegisterNotification.RegisterOK));

        register.registerUser(new BizRegister("13900000031", "韩梅梅", "Pass0031", code, "2", "10"));
        assertTrue(await(() -> heard.names.contains(RegisterNotification.RegisterOK)));
        // Logs in with the new phone and password, and the name must match the real name given at
        // registration.
        IAuthMgr auth = oldest.login("13900000031", "Pass0031");
        assertEquals("韩梅梅", auth.getStudentInfo().getStudentName());
    }

    @Test
    public void tellsTheScreenWhenTheSmsRequestCannotReachTheServer() {
        OldestApp.Heard heard = new OldestApp.Heard().listen();
        // The server is out of reach: the request fails with a network error.
        oldest.app.server.stop();
        ServiceMgr.getService(IRegisterMgr.class).getSmsVerificationVode("13900000032");
        assertTrue(await(() -> heard.names.contains(RegisterNotification.VerificationVodeERROR)));
        assertFalse(heard.names.contains(RegisterNotification.VerificationVodeOK));
    }
}
