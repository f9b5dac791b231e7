package com.up366.mobile.me;

import static com.up366.mobile.course.CourseTestEnv.findText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.up366.mobile.R;
import com.up366.common.EventBusUtilsUp;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.common.event.AuthLoginSuccess;
import com.up366.mobile.common.event.LoadUserOrder;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.main.MainActivity;
import com.up366.pay.eventbus.BuyResult;
import com.up366.qrcode.view.activity.CaptureActivity;
import com.up366.stubserver.StubServer;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The me tests' setting: the app (already started as on a phone) pointed at the server stand-in by
 * its "serverurl" setting, a seeded student logged in through AuthMgr, and MainActivity on its me tab.
 */
public final class MeTestEnv {

    private static ActivityController<MainActivity> main;
    private static MeTestEnv watch;
    private static volatile boolean loggedIn;
    /** The payment results (as "buy" + code) and order list answers ("orders") the app posted, in turn. */
    public static final List<String> heard = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onLogin(AuthLoginSuccess event) {
        loggedIn = true;
    }

    @Subscribe
    public void onPaid(BuyResult event) {
        heard.add("buy" + event.getCode());
    }

    @Subscribe
    public void onOrders(LoadUserOrder event) {
        heard.add("orders");
    }

    /** The me tab's fragment (the hidden course tab holds views of the same ids). */
    public static MeFragment meTab(StubServer server, String username, String password) {
        PreferenceUtils.putString(LoadConfig.KEY_LOAD_URL, server.getBaseUrl());
        watch = new MeTestEnv();
        EventBusUtilsUp.register(watch);
        heard.clear();
        loggedIn = false;
        Auth.mgr().doLogin(username, password, true);
        await("login", () -> loggedIn && username.equals(Auth.getUserInfo().getUsername()));
        // The shared tap debounce remembers the last tap of an earlier test, whose clock began anew.
        ReflectionHelpers.setStaticField(ViewUtil.class, "lastClickTime", 0L);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get().findViewById(R.id.user));
        await("me tab", () -> main.get().findViewById(R.id.me_scan_it) != null && main.get().findViewById(R.id.me_scan_it).isShown());
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return (MeFragment) f;
            }
        }
        throw new AssertionError("no me tab");
    }

    /** Ends the main screen of the test, so that it hears no later test's events. */
    public static void close() {
        EventBusUtilsUp.unregister(watch);
        main.pause().stop().destroy();
    }

    /** Runs the main looper, its clock going on, while background tasks and the server answer, until cond holds. */
    public static void await(String what, BooleanSupplier cond) {
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out waiting for " + what, cond.getAsBoolean());
    }

    /** A tap as the user makes it: past the app's shared 300 ms tap debounce. */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A screen starts no second screen until it is in front again (or 1.5 s pass); the screens here stay in front.
        ReflectionHelpers.setStaticField(ViewUtil.class, "lastPostHash", -1);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen of this class that the app started (others are skipped). */
    public static Intent started(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        await(screen.getSimpleName() + " started", () -> {
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The next screen of this class that the app started, created from its intent. */
    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /** The view under a's window that shows this text, once it shows. */
    public static View shown(Activity a, String text) {
        View[] v = new View[1];
        await("'" + text + "' shown", () -> (v[0] = findText(a.getWindow().getDecorView(), text)) != null);
        assertNotNull(v[0]);
        return v[0];
    }

    /** The text of the toast popup the app shows last. */
    public static String toast() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View text = views.get(i).findViewById(R.id.text);
            if (text instanceof TextView && views.get(i).isAttachedToWindow()) {
                return ((TextView) text).getText().toString();
            }
        }
        return null;
    }

    /** Taps the nearest clickable view holding this text (a list row, a sheet item). */
    public static void tapText(View root, String text) {
        View v = findText(root, text);
        assertNotNull(text, v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /**
     * The scanner that a started for a result sees a frame without a code, then one with the code
     * of text; its answer goes back to a.
     */
    public static void scan(Activity a, String text) throws Exception {
        Intent request = started(CaptureActivity.class);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(size, null));
        assertFalse(scanner.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame(size, text));
        shadowOf(a).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** An NV21 frame: white luminance, with the QR code of text (if any) in the middle. */
    private static byte[] frame(Camera.Size s, String text) throws Exception {
        byte[] f = new byte[s.width * s.height * 3 / 2];
        Arrays.fill(f, 0, s.width * s.height, (byte) 0xFF);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, s.height / 2, s.height / 2);
            int top = (s.height - m.getHeight()) / 2, left = (s.width - m.getWidth()) / 2;
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    if (m.get(x, y)) {
                        f[(top + y) * s.width + left + x] = 0;
                    }
                }
            }
        }
        return f;
    }
}
