package com.up366.mobile.market.bookshelf;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.up366.mobile.welcome.MidScreensTestEnv.follow;
import static com.up366.mobile.welcome.MidScreensTestEnv.root;
import static com.up366.mobile.welcome.MidScreensTestEnv.tap;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.up366.mobile.R;
import com.up366.mobile.mine.user.message.MessageDetailActivity;
import com.up366.mobile.welcome.MainVKActivity;
import com.up366.mobile.welcome.MidScreensTestEnv;
import com.up366.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shell's shelf: the books on sale and the student's own, under the banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BookShelfTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void login() {
        MidScreensTestEnv.login(server);
    }

    @After
    public void close() {
        MidScreensTestEnv.closeAll();
    }

    @Test
    public void booksOnTheShelfWithTheBanner() {
        MainVKActivity shell = MidScreensTestEnv.openShell();
        // Bought (valid for the student) and for sale.
        View shelf = shell.findViewById(R.id.ismm_book_shelf);
        awaitText(shelf, "已购");
        awaitText(shelf, "英语七年级下册");
        awaitText(shelf, "推荐");
        awaitText(shelf, "英语八年级上册");

        // The banner turns round: its pictures with the last one before the first, the first after the last.
        ViewPager banner = shell.findViewById(R.id.ismmfp_pager);
        await("banner pictures", () -> banner.getAdapter() != null && banner.getAdapter().getCount() >= 3);
        View linked = null;
        for (int i = 0; i < banner.getChildCount() && linked == null; i++) {
            linked = banner.getChildAt(i).hasOnClickListeners() ? banner.getChildAt(i) : null;
        }
        assertNotNull("a picture that links to a page", linked);
        banner.setCurrentItem(banner.indexOfChild(linked), false);
        linked.performClick();
        MessageDetailActivity page = follow(shell, MessageDetailActivity.class);
        WebView web = page.findViewById(R.id.message_detail_web);
        await("banner's page loaded", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith(".html"));
    }
}
