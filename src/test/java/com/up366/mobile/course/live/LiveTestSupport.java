/*
 * Shared steps for the live-class tests. login stores the server's address, logs a user in and
 * waits until the app's auth state names that user. network sets the shadow connection and makes
 * the app read it again, and openList builds the list activity through setup with a SHOW_MODE
 * extra. await polls a condition while running the main looper's tasks. names, row, find and tap
 * walk the laid-out view tree, so they see only the rows the RecyclerView has attached.
 */
package com.up366.mobile.course.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.up366.common.NetworkUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app as it starts (the test application), pointed at the server stand-in, a seeded student logged in; the live list's rows. */
final class LiveTestSupport {
    private LiveTestSupport() {
    }

    static void login(StubServer server, String user, String password) {
        // The retry test shows that the app's requests follow this preference, so it is set before
        // the login request goes out.
        PreferenceUtils.putString(LoadConfig.KEY_LOAD_URL, server.getBaseUrl());
        Auth.mgr().doLogin(user, password, true);
        // Login finishes on other threads; the wait also checks the username, so a session left
        // over from another user does not pass it.
        await(() -> Auth.isAuth() && user.equals(Auth.getUserInfo().getUsername()));
    }

    static void network(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A connected, available network of the given type, with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        // Makes the app check the connection again, now that the shadow reports the new network.
        NetworkUtilsUp.checkNetworkConnect();
    }

    /** Waits for the server's answers on their threads while the main looper's clock moves on. */
    static void await(BooleanSupplier done) {
        // Checked once before any sleep, so a condition that already holds returns at once.
        boolean ok = done.getAsBoolean();
        // At most 1000 rounds of about 10 ms of real sleep, roughly ten seconds of wall time,
        // after which assertTrue fails the test.
        for (int i = 0; i < 1000 && !ok; i++) {
            try {
                // The real sleep lets the server and the app's worker threads answer; idleFor then
                // runs what they posted to the main thread, including tasks delayed by up to 10
                // ms.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked so that callers and their lambdas need no throws clause.
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    static LiveCourseListActivity openList(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCourseListActivity.class).putExtra("SHOW_MODE", mode);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out when it returns.
        return Robolectric.buildActivity(LiveCourseListActivity.class, intent).setup().get();
    }

    /** The live classes' names in the list, in order. */
    static List<String> names(Activity list) {
        RecyclerView rv = list.findViewById(R.id.live_act_recycleview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The empty and error rows have no tv_live_name and are skipped.
            TextView name = rv.getChildAt(i).findViewById(R.id.tv_live_name);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    static View row(Activity list, String name) {
        RecyclerView rv = list.findViewById(R.id.live_act_recycleview);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // A row matches if any text in it equals the name, not only the class name view.
            if (find(rv.getChildAt(i), name) != null) {
                return rv.getChildAt(i);
            }
        }
        // Fails the test with the missing name instead of returning null.
        throw new AssertionError("no row " + name);
    }

    /** The first text view showing exactly this text, or null. */
    static TextView find(View root, String text) {
        // Depth-first and in child order, comparing the whole text exactly.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest one around it that takes taps. */
    static void tap(View view) {
        // Climbs from a label to the first ancestor with a click listener, for example from a text
        // inside a sheet's item to the item itself; it stops at the root even if no listener is
        // found.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs what the click posted to the main thread, such as showing a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps "enter" on a schedule row (camera and microphone granted) and returns what it starts. */
    static Intent enter(Activity list, String name) {
        // Granted before the tap so the app has no permission prompt to wait on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        row(list, name).findViewById(R.id.bt_live_course_enter).performClick();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(list).getNextStartedActivity()) != null);
        return started[0];
    }
}
