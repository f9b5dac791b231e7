package com.up366.mobile.ui;

import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.show;
import static com.up366.mobile.user.AppUnderTest.started;
import static com.up366.mobile.user.AppUnderTest.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.logic.http.HttpMgrUtils;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.versionupgrade.UninstallClean;
import com.up366.mobile.ui.mine.login.LoginActivity;
import com.up366.mobile.ui.vcourse.custom_views.PictureView;
import com.up366.mobile.ui.vcourse.select.SelectCourseFragment;
import com.up366.mobile.ui.welcome.SplashActivity;
import com.up366.mobile.user.AppUnderTest;

import de.greenrobot.event.EventBus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The ui generation of the app (mobile.ui over mobile.logic's ContextMgr) against the in-process
 * server stand-in. Its locator (ContextMgr), the table of service addresses and the store's
 * subjects are static, so they start afresh for each test, as in a new process, with the directory
 * at the stand-in's address.
 */
public final class MidUiApp {
    /** Each started intent, as a phone hands it over: written to a parcel when started. */
    private static final Map<Intent, Intent> HANDED = Collections.synchronizedMap(new IdentityHashMap<>());
    public final AppUnderTest app;
    private final Instrumentation.ActivityMonitor starts = new Instrumentation.ActivityMonitor() {
        @Override
        public Instrumentation.ActivityResult onStartActivity(Intent intent) {
            HANDED.put(intent, parcelled(intent));
            return null;
        }
    };

    public MidUiApp() throws Exception {
        app = new AppUnderTest();
        // A new process has a new event bus (EventBus 2's, which this generation uses): the last
        // test's may still wait for a message to the main thread that Robolectric dropped with
        // that test's looper, and then hands no later event to the main thread.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(ContextMgr.class, "globalServiceCenter", ReflectionHelpers.callConstructor(ContextMgr.class));
        // The micro-course tab's subjects and tags, which its fragment drops only when destroyed.
        ReflectionHelpers.setStaticField(SelectCourseFragment.class, "subjectAndTags", null);
        services().clear();
        services().put("obtainAppConfigUrl", app.server.getBaseUrl());
        HttpMgrV10.clearCookies();
        // A storage card with room, which a download needs (the download manager asks for 30 MB).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        // The media player plays every file as one second of sound and picture.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A tap on an ad leaves every ad pager held (PictureView's static touch mark) till a new process.
        PictureView.onTouchView = false;
        HANDED.clear();
        ShadowInstrumentation.getInstrumentation().addMonitor(starts);
    }

    public void stop() {
        ShadowInstrumentation.getInstrumentation().removeMonitor(starts);
        app.stop();
    }

    static Map<String, String> services() {
        return ReflectionHelpers.getStaticField(HttpMgrUtils.class, "gServicesMap");
    }

    /** The service directory, as the app loads it on its first named call. */
    public void loadServices() {
        HttpMgrUtils.loadServiceURIs();
        assertTrue(await(() -> services().containsKey("loginV10")));
    }

    /** Logged in through the generation's own sign-in (remembering the password). */
    public IAuthMgr login(String username, String password) {
        loadServices();
        IAuthMgr auth = ContextMgr.getService(IAuthMgr.class);
        auth.login(username, password, true);
        assertTrue(await(() -> auth.getAuthInfo().isAuthed() && auth.getStudentInfo().getStudentId() > 0));
        return auth;
    }

    /**
     * The next screen the app opened, created from its intent as a phone hands it over: written
     * to a parcel when started, so later changes to the extras' objects don't reach it.
     */
    public static <T extends Activity> T next(Class<T> screen) {
        Intent handed = HANDED.remove(started(screen));
        assertNotNull("not handed over", handed);
        return show(screen, handed);
    }

    private static Intent parcelled(Intent sent) {
        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** The list's own items (without the headers and footers a pull-to-refresh list adds). */
    public static Adapter items(AbsListView list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The list's row that shows the text, once the list shows it. */
    public static View listRow(AbsListView list, String shown) {
        View[] found = new View[1];
        await(() -> {
            shadowOf(list).populateItems();
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                if (shows(list.getChildAt(i), shown)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        assertNotNull("no row shows " + shown, found[0]);
        return found[0];
    }

    /** The innermost view of the given kind under root that shows the text, once it shows it. */
    public static <T extends View> T within(View root, Class<T> kind, String shown) {
        View[] found = new View[1];
        await(() -> (found[0] = find(root, kind, shown)) != null);
        assertNotNull("no " + kind.getSimpleName() + " shows " + shown, found[0]);
        return kind.cast(found[0]);
    }

    /** The view of the row that shows the text (its nearest holder of a view of that id). */
    public static <T extends View> T inRow(View root, String shown, int id) {
        View v = within(root, TextView.class, shown);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return (T) v.findViewById(id);
    }

    /** The tappable view (the nearest one with a click listener) that shows the text. */
    public static View tappable(View root, String shown) {
        View v = within(root, TextView.class, shown);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The innermost such view (a row, not the list that holds it). */
    private static View find(View v, Class<? extends View> kind, String shown) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), kind, shown);
            if (found != null) {
                return found;
            }
        }
        return kind.isInstance(v) && v.isShown() && shows(v, shown) ? v : null;
    }

    /** Taps the list's item that shows the text, as a finger on its row would. */
    public static void tapItem(AbsListView list, String shown) {
        View row = listRow(list, shown);
        shadowOf(list).performItemClick(list.getFirstVisiblePosition() + list.indexOfChild(row));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A book or chapter of a list, downloaded by a first tap (until its row shows the done icon
     * of that id), then opened by the next: the screen it opens.
     */
    public static <T extends Activity> T downloadAndOpen(AbsListView list, String shown, int doneIcon, Class<T> screen) {
        tapItem(list, shown);
        assertTrue("not downloaded: " + shown, await(() -> listRow(list, shown).findViewById(doneIcon).getVisibility() == View.VISIBLE));
        tapItem(list, shown);
        return next(screen);
    }

    /** The shell's bookshelf (the first tab), as a list. */
    public static ListView shelf(MainVKActivity main) {
        tab(main, 1);
        return ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Text typed into an input field. */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text of the last toast the app showed (it shows one toast again with each message). */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a view of the dialog the app showed last (its buttons, say). */
    public static void tapInDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** The text of a view of the dialog the app showed last ("" while none such is showing). */
    public static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null || !d.isShowing() ? null : d.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** Taps a view of the popup the app showed last. */
    public static void tapInPopup(int id) {
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    /** The login screen, opened from the me tab of a shell that nobody signed into. */
    public static LoginActivity loginScreen(MainVKActivity main) {
        tab(main, 3);
        tap(main, R.id.menus_userinfo_login_button);
        return next(LoginActivity.class);
    }

    /** The shell's tab: 1 bookshelf, 2 micro-courses, 3 me. */
    public static void tab(MainVKActivity main, int tab) {
        tap(main, tab == 1 ? R.id.bottom_menu_layout_flipbook : tab == 2 ? R.id.bottom_menu_layout_select_course : R.id.bottom_menu_layout_me);
    }

    /**
     * The generation's start, not the first (the guide was seen, and the first start's clean-up of
     * older versions' databases ran then, not under the databases this test opened): its splash
     * screen, then its shell, on the bookshelf tab.
     */
    public MainVKActivity start() {
        PreferenceUtils.putBoolean("first_enter_app", false);
        UninstallClean.updateInstallState();
        return splash();
    }

    /** The splash screen, shown until it opens the shell. */
    public static MainVKActivity splash() {
        show(SplashActivity.class, new Intent());
        return next(MainVKActivity.class);
    }
}
