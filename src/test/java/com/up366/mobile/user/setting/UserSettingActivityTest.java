/*
 * Drives the settings screen under Robolectric with the server held by AppUnderTest. The first
 * test signs in, waits for the course fetch and writes two book folders. It then toggles push,
 * opens About, deletes one book through the cache screen and its dialog, and logs out, going back
 * to the settings screen between steps. The second test sets the user's organ through reflection,
 * then stops the server before submitting oral data. It checks that the failure dialog shows and
 * that a new settings screen offers no share text. download writes each book's file under the flip
 * book directory.
 */
package com.up366.mobile.user.setting;

import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.back;
import static com.up366.mobile.user.AppUnderTest.next;
import static com.up366.mobile.user.AppUnderTest.row;
import static com.up366.mobile.user.AppUnderTest.show;
import static com.up366.mobile.user.AppUnderTest.tap;
import static com.up366.mobile.user.AppUnderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.FileUtilsUp;
import com.up366.common.PackageUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.AppFileUtils;
import com.up366.mobile.user.AppUnderTest;
import com.up366.mobile.user.account.login.AccountLoginActivity;
import com.up366.mobile.user.setting.clearcache.ClearCacheActivity;
import com.up366.mobile.user.setting.clearcache.ClearCacheBigItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/**
 * Settings: the push switch, About with its version, download management deleting the chosen one
 * of two downloaded books, then log out back to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
    /**
     * Made anew for each test; its server's store is reached through reflection to change the
     * seeded data.
     */
    private AppUnderTest app;

    @Before
    public void setUp() throws Exception {
        app = new AppUnderTest();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void settingsSwitchPushShowAboutDeleteADownloadedBookAndLogOut() throws Exception {
        app.login("student1", "Pass1234");
        // The course tab has fetched the student's courses and their books; two books are downloaded.
        boolean[] fetched = {false};
        // fetched is a one-element array so that the callback lambda can set it.
        Auth.cur().course().fetchCourseList((resp, courses) -> fetched[0] = true);
        // The value await returns is ignored; the call only waits until the fetch has answered.
        await(() -> fetched[0]);
        File chosen = download("B1001");
        File kept = download("B1002");

        UserSettingActivity settings = show(UserSettingActivity.class, new Intent());
        // The state is read before the tap, so the check holds whichever way the switch starts.
        boolean push = PushMessageHelper.getInst().getPushMessageState();
        tap(settings, R.id.push_message_switch);
        assertEquals(!push, PushMessageHelper.getInst().getPushMessageState());

        tap(settings, R.id.about_up366);
        // The version shown must include the app's own version name.
        assertTrue(text(next(AboutUp366Activity.class), R.id.tv_current_version).contains(PackageUtils.getVersionName()));

        back(settings);
        // Granted just before the cache screen opens, since that screen reads the downloaded
        // folders on storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(settings, R.id.clear_cache);
        ClearCacheActivity clear = next(ClearCacheActivity.class);
        // Both books must be listed; only the first-volume book is then selected, through its
        // content view.
        row(clear, ClearCacheBigItemView.class, "英语八年级听说训练");
        tap(row(clear, ClearCacheBigItemView.class, "英语八年级上册").findViewById(R.id.clear_cache_big_item_content));
        tap(clear, R.id.clear_cache_confirm_btn);
        // Confirming opens a dialog, and its right button carries out the delete; afterwards only
        // the chosen folder is gone.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertFalse(chosen.exists());
        assertTrue(kept.exists());

        back(settings);
        tap(settings, R.id.setting_logout_btn);
        // Logout also asks through a dialog; its right button confirms, and the login screen
        // follows.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        next(AccountLoginActivity.class);
        assertFalse(Auth.isAuth());
    }

    /** An oral tester's data whose upload fails is not offered to share: that link would find nothing. */
    @Test
    public void oralDataWhoseUploadFailsIsNotOfferedToShare() {
        // student1's school is the one whose learners test the oral scoring.
        ReflectionHelpers.<JSONObject>callInstanceMethod(app.server.getStore(), "user", from(int.class, 10001)).put("organId", 3);
        // The organ is changed before sign-in, so the signed-in user carries it.
        app.login("student1", "Pass1234");
        UserSettingActivity settings = show(UserSettingActivity.class, new Intent());
        // Stopping the server after the screen has opened makes the submission fail.
        app.server.stop();
        tap(settings, R.id.submit_oral_data);
        // The failure dialog is recognised by its title view; await polls because the failure is
        // shown later, not within the tap.
        assertTrue(await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.hw_submit_upload_failed_tv_title) != null));

        // A second settings screen reads the state afresh; its right-hand text stays empty, so no
        // share is offered.
        UserSettingActivity again = show(UserSettingActivity.class, new Intent());
        assertEquals("", ((TextView) again.findViewById(R.id.submit_oral_data).findViewById(R.id.text_right)).getText().toString());
    }

    private static File download(String bookId) throws Exception {
        // The book's file is book.zip, in a folder named by the book id; the folder is returned so
        // the test can check that the whole download is removed.
        File file = new File(FileUtilsUp.join(AppFileUtils.getFilpbookDir(), bookId), "book.zip");
        file.getParentFile().mkdirs();
        // 1024 zero bytes give the download a nonzero size.
        Files.write(file.toPath(), new byte[1024]);
        return file.getParentFile();
    }
}
