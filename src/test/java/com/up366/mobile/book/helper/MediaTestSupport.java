package com.up366.mobile.book.helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.up366.common.NetworkUtilsUp;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * What the media tests share: the server stand-in, whose object storage speaks HTTPS with its own
 * certificate (trusted here as a device that uses it trusts it, with the phone's host name check),
 * and a learner logged in on mobile data (so uploads take the object storage, not a school server).
 */
@Config(shadows = ShadowNumericAddress.class)
public abstract class MediaTestSupport {
    protected static StubServer server;

    /** Stands for the study screen that holds the page's helpers (a BaseActivity, current while shown). */
    public static class StudyScreen extends BaseActivity {
    }

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", "stubs/com/up366/stubserver/oss.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "stubserver");
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }

    @Before
    public void logIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        NetworkUtilsUp.checkNetworkConnect();
        PreferenceUtils.putString(LoadConfig.KEY_LOAD_URL, server.getBaseUrl());
        Auth.mgr().doLogin("student1", "Pass1234", true);
        waitFor(Auth::isAuth);
    }

    /** Steps the main looper, and the clock with it, while the app's threads and the server work. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
