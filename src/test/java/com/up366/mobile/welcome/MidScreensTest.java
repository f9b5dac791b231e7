package com.up366.mobile.welcome;

import com.up366.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * A middle screens' test: the server stand-in runs for the class, the student signs in before each
 * test and the screens are closed after it.
 */
public abstract class MidScreensTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void login() {
        MidScreensTestEnv.login(server);
    }

    @After
    public void close() {
        MidScreensTestEnv.closeAll();
    }
}
