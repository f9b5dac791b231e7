package com.up366.mobile.mine.user.qrscan;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitStarted;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitToast;
import static com.up366.mobile.welcome.MidScreensTestEnv.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.up366.mobile.R;
import com.up366.mobile.common.utils.JumpSkipUtils;
import com.up366.mobile.welcome.MainVKActivity;
import com.up366.mobile.welcome.MidScreensTest;
import com.up366.mobile.welcome.MidScreensTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A scanned code, as the scanner hands it to the router: plain text is only shown, a link opens in
 * the code's browser, and a book's code is looked up on the server and leads to that book (not yet
 * downloaded: the shelf downloads it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ScanResultTest extends MidScreensTest {
    @Test
    public void textLinkAndBookCode() {
        MainVKActivity shell = MidScreensTestEnv.openShell();
        awaitText(shell.findViewById(R.id.ismm_book_shelf), "英语七年级下册");

        JumpSkipUtils.anlysisResultString("班级码 C2002", shell);
        awaitToast("班级码 C2002");

        JumpSkipUtils.anlysisResultString("http://www.learning-portal.example/plan.html", shell);
        QRScanBrowserActivity browser = follow(shell, QRScanBrowserActivity.class);
        assertEquals(server.getBaseUrl() + "/plan.html",
                shadowOf((WebView) browser.findViewById(R.id.qrscan_browser_web)).getLastLoadedUrl());

        JumpSkipUtils.anlysisResultString("http://code.example/?j=P-1003", shell);
        await("asked to download the book", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("教材 《英语七年级下册》 尚未下载", String.valueOf(shadowOf(ask).getMessage()));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent shelf = awaitStarted(shell, MainVKActivity.class);
        assertTrue(shelf.getBooleanExtra("please_help_me_download", false));
    }

    @Test
    public void jumpLinkWithoutBookLeadsToShelf() {
        MainVKActivity shell = MidScreensTestEnv.openShell();
        awaitText(shell.findViewById(R.id.ismm_book_shelf), "英语七年级下册");

        // A jump link that names no book and no chapter finds no book: the shelf opens.
        JumpSkipUtils.anlysisResultString("http://code.example/?flag=jump", shell);
        awaitToast("未发现该书信息...");
        awaitStarted(shell, MainVKActivity.class);
    }
}
