package com.up366.mobile.ui.welcome;

import static com.up366.mobile.ui.MidUiApp.next;
import static com.up366.mobile.user.AppUnderTest.show;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.up366.mobile.R;
import com.up366.mobile.ui.MainVKActivity;
import com.up366.mobile.ui.MidUiApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The ui generation's start: the splash screen opens the shell, and on the first start the guide
 * pages on top of it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private MidUiApp mid;

    @Before
    public void setUp() throws Exception {
        mid = new MidUiApp();
    }

    @After
    public void tearDown() {
        mid.stop();
    }

    @Test
    public void opensTheShellAndTheGuideOnce() {
        mid.loadServices();
        show(SplashActivity.class, new Intent());
        // The guide opens over the shell: the last screen started comes first.
        ManualViewPagerActivity guide = next(ManualViewPagerActivity.class);
        assertEquals(4, guide.getIntent().getIntExtra("item", 0));
        MainVKActivity main = next(MainVKActivity.class);
        assertNotNull(main.findViewById(R.id.main_layout_fragment_content));

        // The next start goes straight to the shell.
        MidUiApp.splash();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void leavingTheSplashOpensNothing() {
        mid.loadServices();
        Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().pause().stop().destroy();
        // The splash's own delay (4 s on a first start) passes on the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
