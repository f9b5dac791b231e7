package com.up366.logic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.up366.logic.common.logic.dao.DbConfig;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.stubserver.StubServer;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The middle logic layer in a test: its ContextMgr (one MgrFactory and database per student) made
 * again for each test's app, as a new process has it, and the server stand-in its older HTTP layer
 * (HttpMgrV10) reaches through the app's "serverurl" setting.
 */
public final class LogicTestEnv {
    private LogicTestEnv() {
    }

    /** A new ContextMgr, as in a new process: no student's managers or databases are left. */
    public static void freshContext() {
        ReflectionHelpers.setStaticField(ContextMgr.class, "globalServiceCenter", ReflectionHelpers.callConstructor(ContextMgr.class));
        ReflectionHelpers.setStaticField(DbConfig.class, "commonDbutils", null);
    }

    /** The server stand-in, started and set as the app's server. */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start(0);
        PreferenceUtils.putString(LoadConfig.KEY_LOAD_URL, server.getBaseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (the answers come on other threads). */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
