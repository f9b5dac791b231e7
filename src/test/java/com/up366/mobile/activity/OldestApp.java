package com.up366.mobile.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.up366.common.http.DataCache;
import com.up366.common.utils.NetworkStatus;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.notification.NotificationHandler;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.http.HttpMgrUtils;
import com.up366.mobile.logic.integral.IntegralRuleMgr;
import com.up366.mobile.logic.register.RegisterNotification;
import com.up366.mobile.user.AppUnderTest;

import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The oldest generation of the app against the in-process server stand-in. Its locator (ServiceMgr)
 * and its table of service addresses are static, so they start afresh for each test, as in a new
 * process, with the directory at the stand-in's address (restart does it again within a test).
 */
public final class OldestApp {
    public final AppUnderTest app;

    public OldestApp() throws Exception {
        app = new AppUnderTest();
        restart();
    }

    /** As a new process: the app's static state starts again (what it stored stays). */
    public void restart() {
        ReflectionHelpers.setStaticField(ServiceMgr.class, "authMgr", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(ServiceMgr.class, "factories").clear();
        services().clear();
        services().put("obtainAppConfigUrl", app.server.getBaseUrl());
        ReflectionHelpers.setStaticField(IntegralRuleMgr.class, "havingUpload", false);
        ReflectionHelpers.setStaticField(NetworkStatus.class, "connected", false);
        DataCache.clearCache();
    }

    public void stop() {
        app.stop();
    }

    static Map<String, String> services() {
        return ReflectionHelpers.getStaticField(HttpMgrUtils.class, "gServicesMap");
    }

    /** The service directory, as the app loads it when the network comes up. */
    public void loadServices() {
        HttpMgrUtils.loadServiceURIs();
        assertTrue(AppUnderTest.await(() -> services().containsKey("login")));
    }

    /** Logged in through the oldest app's own login (remembering the password). */
    public IAuthMgr login(String username, String password) {
        loadServices();
        IAuthMgr auth = ServiceMgr.getService(IAuthMgr.class);
        auth.login(username, password, true);
        assertTrue(AppUnderTest.await(() -> auth.getAuthInfo().isAuthed() && auth.getAuthInfo().getAccessToken().length() > 0));
        return auth;
    }

    /** The body of a GET to the server stand-in (a path with its query, or a whole address). */
    public String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url.startsWith("/") ? app.server.getBaseUrl() + url : url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** The NotificationCenter posts of the given names, in order, with their intents. */
    public static class Heard {
        public final List<String> names = new ArrayList<>();
        public final List<Intent> intents = new ArrayList<>();

        void add(String name, Intent intent) {
            names.add(name);
            intents.add(intent);
        }

        public Heard listen() {
            NotificationCenter.scanHandlers(this);
            return this;
        }

        @NotificationHandler(name = "recharge_finished")
        void rechargeFinished(Intent i) {
            add("recharge_finished", i);
        }

        @NotificationHandler(name = "recharge_userinfo_success")
        void rechargeSuccess(Intent i) {
            add("recharge_userinfo_success", i);
        }

        @NotificationHandler(name = "recharge_userinfo_fail")
        void rechargeFail(Intent i) {
            add("recharge_userinfo_fail", i);
        }

        @NotificationHandler(name = "AuthResultNotification")
        void authSuccess(Intent i) {
            add("AuthResultNotification", i);
        }

        @NotificationHandler(name = "AuthFailedNotification")
        void authFailed(Intent i) {
            add("AuthFailedNotification", i);
        }

        @NotificationHandler(name = "CustomDialogNotification")
        void customDialog(Intent i) {
            add("CustomDialogNotification", i);
        }

        @NotificationHandler(name = RegisterNotification.VerificationVodeOK)
        void smsSent(Intent i) {
            add(RegisterNotification.VerificationVodeOK, i);
        }

        @NotificationHandler(name = RegisterNotification.VerificationVodeERROR)
        void smsFailed(Intent i) {
            add(RegisterNotification.VerificationVodeERROR, i);
        }

        @NotificationHandler(name = RegisterNotification.RegisterOK)
        void registered(Intent i) {
            add(RegisterNotification.RegisterOK, i);
        }

        @NotificationHandler(name = RegisterNotification.RegisterERROR)
        void refused(Intent i) {
            add(RegisterNotification.RegisterERROR, i);
        }
    }
}
