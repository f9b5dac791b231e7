package com.up366.mobile.market.bookshelf;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.up366.logic.common.utils.timer.UPTimer;
import com.up366.mobile.R;
import com.up366.mobile.welcome.MainVKActivity;
import com.up366.mobile.welcome.MidScreensTest;
import com.up366.mobile.welcome.MidScreensTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/** The shell's shelf: the books on sale and the student's own, under the banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BookShelfTest extends MidScreensTest {
    @Test
    public void booksOnTheShelfWithTheBanner() {
        MidScreensTestEnv.ListsAnswered answered = MidScreensTestEnv.countShelfLists();
        MainVKActivity shell = MidScreensTestEnv.openShell();
        // For sale, and bought (valid for the student).
        View shelf = shell.findViewById(R.id.ismm_book_shelf);
        awaitText(shelf, "推荐");
        awaitText(shelf, "英语八年级上册");
        MidScreensTestEnv.awaitBoughtBooks(shell, answered);
        awaitText(shelf, "英语七年级下册");

        // The banner turns round: its pictures with the last one before the first, the first after the
        // last (BannerMessageTest opens the page one links to).
        ViewPager banner = shell.findViewById(R.id.ismmfp_pager);
        await("banner pictures", () -> banner.getAdapter() != null && banner.getAdapter().getCount() >= 3);
    }

    @Test
    public void aClosedShellIsNotKeptByTheTimer() throws Exception {
        // The shared timer thread is started by the run's first shell: end it, so this shell starts it.
        UPTimer.cancel();
        Thread.sleep(500);
        Field timer = UPTimer.class.getDeclaredField("timer");
        timer.setAccessible(true);
        timer.set(null, null);
        WeakReference<MainVKActivity> shell = new WeakReference<>(MidScreensTestEnv.openShell());
        MidScreensTestEnv.closeAll();
        for (int i = 0; i < 20 && shell.get() != null; i++) {
            MidScreensTestEnv.idle(100);
            System.gc();
        }
        assertNull(shell.get());
    }
}
