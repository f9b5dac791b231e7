package com.up366.mobile.book;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.mobile.book.dict.DictResourceHelper;
import com.up366.mobile.book.exercise.ExerciseResourceHelper;
import com.up366.mobile.book.model.BookDetailInfo;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.common.helper.AppResourceUpdateHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.AppFileUtils;
import com.up366.mobile.common.utils.DownloadHelper;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the study tests share: the server stand-in, a learner logged in on Wi-Fi, a book opened
 * as a deep link opens it, and waiting for the app's threads.
 */
public abstract class StudyTestSupport {
    static StubServer server;
    /** The screens a test opened: none of them may hear the next test's events (the app's EventBus outlives a test). */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        // A fresh install: the app keeps its storage root for the whole JVM, so earlier tests' books and homework go.
        FileUtilsUp.deleteDirOrFile(AppFileUtils.getFilpbookDir());
        FileUtilsUp.deleteDirOrFile(AppFileUtils.getHomeworkDir());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkUtilsUp.checkNetworkConnect();
        // A storage card with room, which a download needs (DownloadManager asks for 30 MB free).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        // The media player plays every file as one second of sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        PreferenceUtils.putString(LoadConfig.KEY_LOAD_URL, server.getBaseUrl());
        Auth.mgr().doLogin("student1", "Pass1234", true);
        waitFor(() -> Auth.isAuth() && "student1".equals(Auth.getUserInfo().getUsername()));
    }

    @After
    public void leaveScreens() {
        for (ActivityController<?> screen : opened) {
            EventBusUtilsUp.unregister(screen.get());
        }
        opened.clear();
    }

    /** Steps the main looper, and the clock with it, while the app's threads work. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The book as the mall opens it from its detail, in a class (courseId) or none (-1), at a chapter and page or its catalog. */
    static StudyActivity openBook(String bookId, int courseId, String chapterId, String pageId) {
        BookDetailInfo[] detail = new BookDetailInfo[1];
        Auth.cur().book().fetchBookDetail(bookId, 1, (resp, d) -> detail[0] = d);
        waitFor(() -> detail[0] != null);
        BookInfoStudy book = new BookInfoStudy(detail[0]);
        book.setCourseId(courseId);
        book.setJumpOpenChapter(chapterId);
        book.setJumpOpenPage(pageId);
        return open(StudyActivity.class, new Intent(RuntimeEnvironment.getApplication(), StudyActivity.class).putExtra("book", book)).get();
    }

    static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen;
    }

    /** A finger's tap, a moment after the last one (the app ignores taps closer than 300 ms), and what it posts. */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The exercise and dictionary bundles as the resource update installs them: the configs name
     * their packages, which download one after the other (a study page is the current screen).
     */
    static void installBundles() {
        boolean[] fetched = {false};
        Auth.cur().config().fetchAll((resp, result) -> fetched[0] = true);
        waitFor(() -> fetched[0]);
        AppResourceUpdateHelper.fetchXotEngineDownloadInfo((resp, info) -> DownloadHelper.add(info));
        waitFor(ExerciseResourceHelper::isExistResource);
        AppResourceUpdateHelper.fetchDictModelDownloadInfo((resp, info) -> DownloadHelper.add(info));
        waitFor(DictResourceHelper::isExistResource);
    }

    /** The activity that an app screen started last, created and resumed. */
    static <T extends Activity> ActivityController<T> startedActivity(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = started(from, type)) != null);
        return open(type, next[0]);
    }

    /**
     * The next screen of that type that was started. Another one that came up first (such as the
     * resource update) the user closes at once, which brings the screen that started it back.
     */
    private static Intent started(Activity from, Class<?> type) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
            for (ActivityController<?> screen : opened) {
                if (screen.get() == from) {
                    screen.pause().stop().restart().resume();
                }
            }
        }
        return null;
    }

    /** The view the study activity shows, once it is of that type. */
    static <T extends View> T shownView(StudyActivity activity, Class<T> type) {
        waitFor(() -> activity.container.getChildCount() > 0 && type.isInstance(activity.container.getChildAt(0)));
        return type.cast(activity.container.getChildAt(0));
    }

    /** The first web page view inside a view, once it has loaded a page. */
    static StudyPageWebView webView(View root) {
        StudyPageWebView[] found = new StudyPageWebView[1];
        waitFor(() -> (found[0] = find(root, StudyPageWebView.class)) != null && shadowOf(found[0]).getLastLoadedUrl() != null);
        return found[0];
    }

    static String loadedUrl(View root) {
        return shadowOf(webView(root)).getLastLoadedUrl();
    }

    /** Whether the dialog shown last is showing, with that text. */
    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder all = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            collectText(dialog.getWindow().getDecorView(), all);
        }
        return all.toString().contains(text);
    }

    private static void collectText(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectText(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
