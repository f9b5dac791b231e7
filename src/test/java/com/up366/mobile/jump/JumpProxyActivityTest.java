/*
 * Tests JumpProxyActivity, the screen that routes deep links, with a fresh AppUnderTest for each
 * test and a login before each route. Most links are handed over through the two open helpers.
 * Each helper passes the link string to JumpProxyActivity.skip from the scanner activity, starts
 * the next JumpProxyActivity, and returns the Intent of the screen started on top. open(data)
 * expects StudyActivity on top, takes its "book" extra, and also expects MainActivity to have been
 * started. The scanner field must be shown before either helper is called.
 */
package com.up366.mobile.jump;

import static com.up366.mobile.user.AppUnderTest.next;
import static com.up366.mobile.user.AppUnderTest.show;
import static com.up366.mobile.user.AppUnderTest.started;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.main.MainActivity;
import com.up366.mobile.user.AppUnderTest;
import com.up366.mobile.user.account.login.AccountLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Deep links: a link of the app's scheme from outside, a scanned token (one unknown), a book by
 * course, daily writing, a web address, a link that logs in by user name, and a homework link with a
 * user id too long to read.
 */
@RunWith(RobolectricTestRunner.class)
public class JumpProxyActivityTest {
    /**
     * New for each test and stopped in tearDown.
     */
    private AppUnderTest app;
    /**
     * A plain Activity standing as the screen a scan comes from. The open helpers pass it to
     * JumpProxyActivity.skip.
     */
    private Activity scanner;

    @Before
    public void setUp() throws Exception {
        app = new AppUnderTest();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void routesEachLinkToItsScreenOverTheMainScreen() {
        app.login("student1", "Pass1234");
        // A link of the app's scheme whose query is itself a second app link. The assertion checks
        // that the package manager resolves it to JumpProxyActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("up366mobile://?up366mobile://new?cid=3001&jid=T3001-2&uid=10001"));
        assertEquals(JumpProxyActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Launched directly rather than through skip; it should end by starting StudyActivity.
        Robolectric.buildActivity(JumpProxyActivity.class, link).setup();
        started(StudyActivity.class);

        scanner = show(Activity.class, new Intent());
        assertEquals("p-1", open("https://books.example/open?j=J-B1001-1").getJumpOpenPage());
        // An unknown token leads only to the main screen.
        open("https://books.example/open?j=NOPE", MainActivity.class);
        assertEquals(3001, open("up366mobile://book?flag=jump&courseId=3001&bookId=B1001").getCourseId());
        assertEquals("2026-12-01", open("up366mobile://write?bookId=B1002&fdate=2026-12-01").getExtDailyDate());
        open("https://www.example.com/page", MainActivity.class);
        // The user name matches the logged-in student, so the book opens.
        assertEquals("B1002", open("up366mobile://book?flag=jump&username=student1&bookId=B1002").getBookId());
        // A different user name leads to the login screen, and the main screen is expected to be
        // started as well.
        open("up366mobile://book?flag=jump&username=student2&bookId=B1002", AccountLoginActivity.class);
        started(MainActivity.class);
    }

    @Test
    public void keepsAScannedTokenThatEndsInPadding() {
        app.login("student1", "Pass1234");
        JSONObject path = new JSONObject();
        path.put("path", "QjEwMDEtMg==");
        path.put("bookId", "B1001");
        path.put("chapterId", "ch-1");
        path.put("pageId", "p-2");
        // Adds a jump path for this token directly to the stub server's store, reading its private
        // "db" field by reflection.
        ReflectionHelpers.<JSONObject>getField(app.server.getStore(), "db").getJSONArray("jumpPaths").add(path);

        scanner = show(Activity.class, new Intent());
        // The token keeps its "==" padding in the query, and the stored path's page p-2 must come
        // back.
        assertEquals("p-2", open("https://books.example/open?j=QjEwMDEtMg==").getJumpOpenPage());
    }

    @Test
    public void aHomeworkLinkWithAnOversizedUserIdGoesBackToTheMainScreen() {
        app.login("student1", "Pass1234");
        scanner = show(Activity.class, new Intent());
        // An 11-digit uid leads back to the main screen and not to the homework.
        open("up366mobile://new?cid=3001&jid=T3001-2&uid=12345678901", MainActivity.class);
    }

    /** The book that the link opens on top of the main screen. */
    private BookInfoStudy open(String data) {
        BookInfoStudy book = (BookInfoStudy) open(data, StudyActivity.class).getSerializableExtra("book");
        started(MainActivity.class);
        return book;
    }

    /** The screen that the link opens last (on top). */
    private Intent open(String data, Class<? extends Activity> top) {
        // skip takes the link from the scanner, and next then starts the JumpProxyActivity it
        // asked for.
        JumpProxyActivity.skip(scanner, data);
        next(JumpProxyActivity.class);
        return started(top);
    }
}
