package com.up366.mobile.welcome;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.utils.EventBusUtils;
import com.up366.logic.common.event_bus.BookInfoRefresh;
import com.up366.common.utils.NetworkStatus;
import com.up366.logic.common.logic.dao.DbConfig;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.mobile.R;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerWebView;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.WebViewQuene;
import com.up366.stubserver.StubServer;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The middle screens' tests' setting: the server stand-in in this process, the app pointed at it
 * by its "serverurl" setting, the seeded student1 signed on through the middle logic layer
 * (IAuthMgr, /v2/tickets-v2), and the shell MainVKActivity that the screens start from.
 */
public final class MidScreensTestEnv {
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();
    /** What a tapped screen handed the next one through WeakRefUtil, held till that one is open. */
    private static Object handedOver;

    private MidScreensTestEnv() {
    }

    /** A new process's logic layer (its databases), event bus and page queue, pointed at the server; student1 signed on. */
    public static void login(StubServer server) {
        login(server, "student1", "Pass1234", 10001);
    }

    /** As login, signed on as another seeded student (its user id uid). */
    public static void login(StubServer server, String username, String password, int uid) {
        ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(ContextMgr.class, "globalServiceCenter",
                ReflectionHelpers.callConstructor(ContextMgr.class));
        ReflectionHelpers.setStaticField(DbConfig.class, "commonDbutils", null);
        HttpMgrV10.clearCookies();
        // The exercise pages' one load queue, which waits for a page that the last test left loading.
        ReflectionHelpers.setStaticField(AnswerWebView.class, "webViewQuene", new WebViewQuene());
        // The student allowed the app storage, the camera and the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PreferenceUtils.putString(LoadConfig.KEY_LOAD_URL, server.getBaseUrl());
        // A storage card with room for the downloads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        online(true);
        IAuthMgr auth = ContextMgr.getService(IAuthMgr.class);
        auth.login(username, password, true);
        // AuthInfo.isAuthed() logs out (and drops the sign-on cookie) while not yet signed on, so the
        // wait reads the user's id, which the sign-on sets last.
        await("login as " + username, 60_000, () -> auth.getUserInfo().getUid() == uid);
        assertTrue("signed on", auth.getAuthInfo().isAuthed());
    }

    /** On Wi-Fi (downloads start without asking about mobile data), or with no network at all. */
    public static void online(boolean wifi) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(wifi ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        NetworkStatus.detect(RuntimeEnvironment.getApplication());
    }

    /** The shell, as the app opens it (created, started, resumed, shown). */
    public static MainVKActivity openShell() {
        return open(MainVKActivity.class, new Intent());
    }

    /** Opens a screen as the app does (created, started, resumed, shown). */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        OPENED.add(screen);
        return screen.get();
    }

    /** Opens the screen that a's last start asked for, with that intent. */
    public static <T extends Activity> T follow(Activity a, Class<T> cls) {
        return open(cls, awaitStarted(a, cls));
    }

    /**
     * Taps v and opens the screen of this class it starts (at once, or once the server answered):
     * for screens handed their data through WeakRefUtil under this key, which the garbage
     * collector may clear while the screen is made, so the data is held here till that screen has
     * read it.
     */
    public static <T extends Activity> T tapAndFollow(Activity a, View v, Class<T> cls, String handedKey) {
        idle(400);
        v.performClick();
        return followHanded(a, cls, handedKey);
    }

    /** As tapAndFollow, for a screen that a started without a tap (a page's bridge, a server's answer). */
    public static <T extends Activity> T followHanded(Activity a, Class<T> cls, String handedKey) {
        Intent[] found = new Intent[1];
        await(cls.getSimpleName() + " started", () -> {
            handedOver = com.up366.common.utils.WeakRefUtil.get(handedKey);
            for (Intent i = shadowOf(a).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(a).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        try {
            return open(cls, found[0]);
        } finally {
            handedOver = null;
        }
    }

    /** Closes the screens a test opened, as leaving the app does, so none reacts in the next test. */
    public static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself is gone already
            }
        }
        OPENED.clear();
    }

    /** Runs the main looper while background tasks and the server answer, until cond holds. */
    public static void await(String what, BooleanSupplier cond) {
        await(what, 20_000, cond);
    }

    /** As await, for at most about this many milliseconds. */
    public static void await(String what, long millis, BooleanSupplier cond) {
        for (long i = 0; i < millis / 10 && !cond.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out waiting for " + what, cond.getAsBoolean());
    }

    /** Lets the main looper run for a while (delayed tasks come due). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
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

    /** Counts the shelf's lists answered: the books on sale and the student's own post BookInfoRefresh 1 once saved. */
    public static class ListsAnswered {
        int count;

        public void onEventMainThread(BookInfoRefresh e) {
            count += e.getFlag() == 1 ? 1 : 0;
        }
    }

    /** Counts the shelf's lists answered from now on (before the shelf loads them). */
    public static ListsAnswered countShelfLists() {
        ListsAnswered answered = new ListsAnswered();
        EventBusUtils.register(answered);
        return answered;
    }

    /**
     * Waits until the shelf shows the bought books (已购). Both lists are answered on parallel threads, and
     * the books on sale write back the validity that they read before the student's own were saved
     * (GJSFlipbookMgr), so a load can leave the bought books off. Once both have answered without them,
     * the student pulls the shelf down (as its tip shows), and it loads both again.
     */
    public static void awaitBoughtBooks(MainVKActivity shell, ListsAnswered answered) {
        View shelf = shell.findViewById(R.id.ismm_book_shelf);
        PullRefreshLayout pull = shell.findViewById(R.id.is_market_bookself_pull_layout);
        await("\"已购\" shown", 60_000, () -> {
            if (answered.count >= 2 && findText(shelf, "已购") == null) {
                answered.count = 0;
                pull.doRefresh();
            }
            return findText(shelf, "已购") != null;
        });
    }

    /** The first shown view under root whose text contains this text, or null. */
    public static View findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    /** Waits until a view showing this text is under root, and gives it. */
    public static View awaitText(View root, String text) {
        return awaitText(root, text, 20_000);
    }

    /** As awaitText, waiting at most about this many milliseconds. */
    public static View awaitText(View root, String text, long millis) {
        try {
            await("\"" + text + "\" shown", millis, () -> findText(root, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + texts(root), e);
        }
        return findText(root, text);
    }

    /** Waits until the screen shows the view of this id, and gives it. */
    public static <T extends View> T awaitView(Activity a, int id) {
        await("view " + a.getResources().getResourceEntryName(id) + " shown", () -> {
            View v = a.findViewById(id);
            return v != null && v.isShown();
        });
        return a.findViewById(id);
    }

    /** The first view under root of this class, or null. */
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

    /** The fragment of this class that the screen shows, at any depth, or null. */
    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        return fragment(a.getSupportFragmentManager().getFragments(), cls);
    }

    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            if (f != null && f.isAdded()) {
                T sub = fragment(f.getChildFragmentManager().getFragments(), cls);
                if (sub != null) {
                    return sub;
                }
            }
        }
        return null;
    }

    /** A tap as the user makes it. */
    public static void tap(View v) {
        idle(400);
        assertTrue("tapped view is shown", v.isShown());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list (its child) that holds v. */
    public static View rowOf(View v) {
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)
                && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the row of an AdapterView (a ListView, GridView) that shows this text. */
    public static void tapItem(android.widget.AdapterView<?> list, String text) {
        View row = rowOf(awaitText(list, text));
        int position = list.getPositionForView(row);
        idle(400);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast shown, or null. */
    public static String lastToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    public static void awaitToast(String text) {
        await("toast \"" + text + "\"", () -> text.equals(lastToast()));
    }

    /** The texts shown under root, in order (for messages). */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        texts(root, out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append('[').append(((TextView) v).getText()).append(']');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The root view of a screen. */
    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }
}
