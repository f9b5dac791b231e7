package com.up366.mobile.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.up366.mobile.R;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.AppEditTextView;
import com.up366.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The app, started as on a phone by the test application, pointed at an in-process server
 * stand-in by its "serverurl" setting; steps through screens as a person would.
 */
public final class AppUnderTest {
    private static final Map<Activity, ActivityController<?>> SCREENS = new HashMap<>();
    public final StubServer server;

    public AppUnderTest() throws Exception {
        server = StubServer.start(0);
        // The app's tap debounce is static and counts on the clock, which each test starts again.
        ReflectionHelpers.setStaticField(ViewUtil.class, "lastClickTime", 0L);
        PreferenceUtils.putString(LoadConfig.KEY_LOAD_URL, server.getBaseUrl());
    }

    public void stop() {
        SCREENS.clear();
        server.stop();
    }

    public void login(String username, String password) {
        Auth.mgr().doLogin(username, password, true);
        assertEquals(true, await(() -> Auth.isAuth() && username.equals(Auth.getUserInfo().getUsername())));
    }

    /**
     * Runs the main looper until the condition holds (HTTP answers come on other threads), its
     * clock going on with the time waited, so that delayed main tasks run too.
     */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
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

    /** The next screen the app opened, created from the intent it started. */
    public static <T extends Activity> T next(Class<T> screen) {
        return show(screen, started(screen));
    }

    /** A screen created, started and resumed from its intent. */
    public static <T extends Activity> T show(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        SCREENS.put(controller.get(), controller);
        return controller.get();
    }

    /** The intent of the next screen the app started, which must be of the given class. */
    public static Intent started(Class<? extends Activity> screen) {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Back on a screen from the one it opened, as the back key brings it to the front again. */
    public static void back(Activity a) {
        SCREENS.get(a).pause().stop().restart().resume();
    }

    public static void type(Activity a, int id, String text) {
        ((AppEditTextView) a.findViewById(id)).setText(text);
    }

    /** The keyboard's action key (search, next, go) in an input field. */
    public static void submit(Activity a, int id) {
        EditText edit = (EditText) find(a.findViewById(id), EditText.class, "");
        edit.onEditorAction(edit.getImeOptions() & EditorInfo.IME_MASK_ACTION);
    }

    public static void tapRight(Activity a, int id) {
        a.findViewById(id).findViewById(R.id.right_btn).performClick();
    }

    /** A tap as a person makes it: past the app's shared 300 ms tap debounce. */
    public static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the given kind that shows the given text, once the list shows it. */
    public static View row(Activity a, Class<? extends View> kind, String shown) {
        View[] row = new View[1];
        await(() -> (row[0] = find(a.getWindow().getDecorView(), kind, shown)) != null);
        assertNotNull("no row shows " + shown, row[0]);
        return row[0];
    }

    private static View find(View v, Class<? extends View> kind, String shown) {
        if (kind.isInstance(v) && shows(v, shown)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), kind, shown);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString().contains(text);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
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

    /** Taps the first link in a text, as a finger on it would. */
    public static void tapLink(TextView view) {
        ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class)[0].onClick(view);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
