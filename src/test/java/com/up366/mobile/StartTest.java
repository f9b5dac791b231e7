package com.up366.mobile;

import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.row;
import static com.up366.mobile.user.AppUnderTest.toast;
import static com.up366.mobile.user.AppUnderTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.CourseHomeworkTipItemView;
import com.up366.mobile.course.CourseFragment;
import com.up366.mobile.main.MainActivity;
import com.up366.mobile.me.MeFragment;
import com.up366.mobile.user.account.login.AccountLoginActivity;
import com.up366.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the launcher asks for the privacy consent, the main screen sends a stranger to the
 * login screen, and a login lands on the course tab. Run with -Dscreens=DIR and
 * -Drobolectric.graphicsMode=NATIVE, it also draws each screen it reaches into a PNG there (the
 * README's start command; a NATIVE annotation would give this class a sandbox of its own, and the
 * app's JNI library loads in one class loader only).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    private StubServer server;
    /** The screens a test opened; closed after it, so no screen hears the next test's events. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // The app's tap debounce is static and counts on the clock, which each test starts again.
        ReflectionHelpers.setStaticField(ViewUtil.class, "lastClickTime", 0L);
        PreferenceUtils.putString(LoadConfig.KEY_LOAD_URL, server.getBaseUrl());
    }

    @After
    public void stopServer() {
        screens.forEach(ActivityController::close);
        screens.clear();
        server.stop();
    }

    @Test
    public void launcherConsentLoginThenCourseTab() throws Exception {
        SplashActivity splash = launch();
        shot("1-splash", splash.getWindow().getDecorView());
        Dialog consent = ShadowDialog.getLatestDialog();
        shot("2-consent", consent.getWindow().getDecorView());
        tap(consent.findViewById(R.id.ok));
        assertTrue(splash.isFinishing());
        assertFalse(consent.isShowing());

        ActivityController<MainActivity> mainScreen = open(MainActivity.class);
        MainActivity main = mainScreen.get();
        ActivityController<AccountLoginActivity> loginScreen = open(AccountLoginActivity.class);
        mainScreen.pause().stop();
        AccountLoginActivity login = loginScreen.get();
        shot("3-login", login.getWindow().getDecorView());
        type(login, R.id.username, "student1");
        type(login, R.id.password, "Wrong999");
        tap(login.findViewById(R.id.btn_login));
        assertTrue(await(() -> "账号或密码错误".equals(toast())));
        assertFalse(Auth.isAuth());
        assertFalse(login.isFinishing());

        type(login, R.id.password, "Pass1234");
        tap(login.findViewById(R.id.btn_login));
        assertTrue(await(login::isFinishing));
        assertEquals(10001, Auth.UID());
        loginScreen.pause().stop();
        mainScreen.restart().resume();
        assertTrue(await(() -> shownTab(main) instanceof CourseFragment));
        // The homework row counts the student's classes and tasks.
        row(main, CourseHomeworkTipItemView.class, "开始学习");
        assertEquals("Hi~李明", ((TextView) shownTab(main).getView().findViewById(R.id.title)).getText().toString());
        // The splash snapshot covers the main screen for its first 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        shot("4-course", main.getWindow().getDecorView());
    }

    @Test
    public void declinedConsentClosesTheAppAndIsAskedAgain() {
        SplashActivity splash = launch();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.quit));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        SplashActivity again = launch();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentedAndLoggedInStartGoesStraightToTheMainScreenWhoseTabsSwitchAndBackTwiceExits() {
        PreferenceUtils.putBoolean("hasAgreePermission", true);
        Auth.mgr().doLogin("student1", "Pass1234", true);
        assertTrue(await(Auth::isAuth));
        Dialog before = ShadowDialog.getLatestDialog();
        SplashActivity splash = launch();
        assertTrue(ShadowDialog.getLatestDialog() == before);

        ActivityController<MainActivity> mainScreen = open(MainActivity.class);
        MainActivity main = mainScreen.get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(next == null || !AccountLoginActivity.class.getName().equals(next.getComponent().getClassName()));
        tap(main.findViewById(R.id.user));
        assertTrue(shownTab(main) instanceof MeFragment);
        // A link back to the main screen asks for the course tab.
        mainScreen.newIntent(new Intent(main, MainActivity.class).putExtra("homeIndex", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(main) instanceof CourseFragment);
        main.onBackPressed();
        assertTrue(await(() -> "再按一次返回键退出应用。".equals(toast())));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The activity the launcher icon starts, as the phone starts it. */
    private static SplashActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        screens.add(splash);
        shadowOf(Looper.getMainLooper()).idle();
        return splash.get();
    }

    /** The screen the app started last, opened from the intent it started. */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(await(() -> app.peekNextStartedActivity() != null));
        Intent intent = app.getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> a = Robolectric.buildActivity(screen, intent).setup();
        screens.add(a);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** A tap as a finger makes it: past the app's shared 300 ms tap debounce. */
    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shownTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** Draws the window into DIR/name.png when the property "screens" names DIR. */
    private static void shot(String name, View decor) throws Exception {
        String dir = System.getProperty("screens");
        if (dir == null) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(dir, name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }
}
