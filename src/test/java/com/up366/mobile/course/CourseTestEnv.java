package com.up366.mobile.course;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.Manager;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.course.task.model.CoursePageCountHolder;
import com.up366.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

/**
 * The course tests' setting: the server stand-in in this process, the app pointed at it by its
 * "serverurl" setting and the seeded student1 logged in through AuthMgr, as the app does at start.
 */
public final class CourseTestEnv {
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private CourseTestEnv() {
    }

    public static void login(StubServer server) {
        // A test's app is a new process: no user's managers (database, caches), queued count
        // updates or last tap time (on a clock each test starts again) are left from the test before.
        ReflectionHelpers.setStaticField(Auth.class, "mgrMap", new SparseArray<Manager>());
        ReflectionHelpers.setStaticField(CoursePageCountHolder.class, "queue", new ConcurrentLinkedQueue<>());
        ReflectionHelpers.setStaticField(ViewUtil.class, "lastClickTime", 0L);
        PreferenceUtils.putString(LoadConfig.KEY_LOAD_URL, server.getBaseUrl());
        Auth.mgr().doLogin("student1", "Pass1234", true);
        await("login", () -> Auth.isAuth() && Auth.UID() == 10001);
    }

    /** Opens a screen as the app does (created, started, resumed, shown). */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        OPENED.add(screen);
        return screen.get();
    }

    /** Closes the screens a test opened, as leaving the app does, so none reacts in the next test. */
    public static void closeAll() {
        for (ActivityController<?> screen : OPENED) {
            screen.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** Runs the main looper while background tasks and the server answer, until cond holds. */
    public static void await(String what, BooleanSupplier cond) {
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // The main thread's clock goes on as the real one does: its delayed tasks come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out waiting for " + what, cond.getAsBoolean());
    }

    /** The next activity that a started from here on, of the given class (others are skipped). */
    public static Intent awaitStarted(Activity a, Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        await(cls.getSimpleName() + " started", () -> {
            for (Intent i = shadowOf(a).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(a).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The first view under root whose text contains this text. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && String.valueOf(((TextView) root).getText()).contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The first view under root of this class. */
    public static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = find(((ViewGroup) root).getChildAt(i), cls);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The nearest view of this class that holds v. */
    public static <T extends View> T holder(View v, Class<T> cls) {
        while (!cls.isInstance(v)) {
            v = (View) v.getParent();
        }
        return cls.cast(v);
    }

    /** A tap as the user makes it: past the app's shared 300 ms tap debounce. */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The screen is in front again after one it opened: its onStart lifts the guard against
        // starting another screen twice.
        for (Context c = v.getContext(); c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) {
                ViewUtil.clearStateOnStart(c.hashCode());
                break;
            }
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
