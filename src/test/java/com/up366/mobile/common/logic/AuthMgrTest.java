/*
 * Starts a fresh test server for each test, points the app's global hooks at it through TestGlobal
 * and initialises Auth. Each test logs in and waits for the first login event on the bus, stepping
 * the main looper while it waits. Success is checked against the seeded user's id and name, and
 * failure against the server's code and message.
 */
package com.up366.mobile.common.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.up366.common.EventBusUtilsUp;
import com.up366.mobile.common.event.AuthLoginFailed;
import com.up366.mobile.common.event.AuthLoginSuccess;
import com.up366.stubserver.StubServer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Login with account and password against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthMgrTest {
    private StubServer server;
    /**
     * Filled by both onEvent methods; awaitEvent returns its first entry.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        TestGlobal.install(server.getBaseUrl());
        Auth.init(false);
        EventBusUtilsUp.register(this);
    }

    @After
    public void tearDown() {
        EventBusUtilsUp.unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(AuthLoginSuccess event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(AuthLoginFailed event) {
        events.add(event);
    }

    private Object awaitEvent() throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep plus an idle of the main looper, which runs the work
        // the login posted there; if no event came, events.get(0) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events.get(0);
    }

    @Test
    public void rightPasswordLogsTheUserIn() throws Exception {
        Auth.mgr().doLogin("student1", "Pass1234", true);

        assertTrue(awaitEvent() instanceof AuthLoginSuccess);
        assertTrue(Auth.isAuth());
        assertEquals(10001, Auth.UID());
        assertEquals("李明", Auth.getUserInfo().getRealname());
    }

    @Test
    public void wrongPasswordReportsTheServersReason() throws Exception {
        Auth.mgr().doLogin("student1", "wrong", true);

        AuthLoginFailed failed = (AuthLoginFailed) awaitEvent();
        // The code and message come from the server's refusal.
        assertEquals(-27, failed.getCode());
        assertEquals("用户名或密码错误", failed.getInfo());
        assertFalse(Auth.isAuth());
    }
}
