package com.up366.mobile.activity.main;

import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.up366.mobile.R;
import com.up366.mobile.activity.OldestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * A new version offered as the main screen offers it: the update's description is shown, and on
 * yes the screen closes and the new package is downloaded in the background. Without a writable
 * storage card there is nothing to offer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    private OldestApp oldest;

    @Before
    public void setUp() throws Exception {
        oldest = new OldestApp();
    }

    @After
    public void tearDown() {
        oldest.stop();
    }

    /** The notice as the main screen passes it on: the new version's address is the server's. */
    private Intent offer() {
        return new Intent().putExtra(UpdateActivity.DESCRIPTION, "1. 新增听力练习")
                .putExtra(UpdateActivity.APK_NAME, "up366mobile.apk")
                .putExtra(UpdateActivity.DOWN_URL, oldest.app.server.getBaseUrl() + "/mobile/up366mobile.apk");
    }

    @Test
    public void offersTheUpdateAndDownloadsIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpdateActivity update = show(UpdateActivity.class, offer());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1. 新增听力练习\n请进行更新...", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(update::isFinishing));
        assertEquals(update.getString(R.string.turn_background), ShadowToast.getTextOfLatestToast());
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "up366mobile.apk");
        assertTrue(await(apk::isFile));
        assertEquals(oldest.fetch("/mobile/up366mobile.apk"), new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void withoutAStorageCardNothingIsOffered() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        UpdateActivity update = show(UpdateActivity.class, offer());
        assertTrue(update.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
