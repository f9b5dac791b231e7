package com.up366.mobile.service;

import static com.up366.mobile.user.AppUnderTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.up366.mobile.activity.OldestApp;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.integral.IIntegralRuleMgr;
import com.up366.mobile.logic.storage.IStorageMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The background service, started as the splash screen starts it: when the network comes up it
 * logs the remembered student in again, uploads the points earned meanwhile and fetches the
 * course ads; a password changed elsewhere is refused and reported.
 */
@RunWith(RobolectricTestRunner.class)
public class Up366ServiceTest {
    private OldestApp oldest;
    /** The service a test started: stopped at its end, so that it doesn't react to the next test's network. */
    private ServiceController<Up366Service> service;

    @Before
    public void setUp() throws Exception {
        oldest = new OldestApp();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        oldest.stop();
    }

    /** The login a run before remembered, as its AuthMgr stored it. */
    private void remembered(String username, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.up366.mobile.auth", Context.MODE_PRIVATE).edit()
                .putString("userName", username).putString("password", password)
                .putBoolean("isAuthed", true).putBoolean("rememberPassword", true).commit();
    }

    private String fetchPoints() {
        try {
            return oldest.fetch("/mobile/mobileGetUserIntegral?student_uuid=00000000-0000-4000-8000-000000010001");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void onNetworkLogsInAgainAndUploadsPoints() {
        // A run before: logged in, the point rules loaded, points earned and not yet uploaded.
        oldest.login("student1", "Pass1234");
        IIntegralRuleMgr points = ServiceMgr.getService(IIntegralRuleMgr.class);
        points.loadRuleFromWeb();
        assertTrue(await(() -> PreferenceUtils.getInt("last_get_loadRuleFromWeb_time", 0) > 0));
        if (points.getScoreByRuleType("010001") == 0) {
            // The directory's load fetched them too (VCourseMgr.initWebVCourseData): sent before the login, that
            // fetch is refused, and this one then waits a period. They are fetched again as after that period.
            PreferenceUtils.putInt("last_get_loadRuleFromWeb_time", 0);
            points.loadRuleFromWeb();
        }
        assertTrue(await(() -> points.getScoreByRuleType("010001") > 0 && points.getScoreByRuleType("010006") > 0));
        points.saveIntegralLog("010001");
        points.saveIntegralLog("010006");
        // The logs are stored on the storage's own thread before that run ends.
        int earned = points.getScoreByRuleType("010001") + points.getScoreByRuleType("010006");
        assertTrue(await(() -> unsent() == earned));

        oldest.restart();
        OldestApp.Heard heard = new OldestApp.Heard().listen();
        service = Robolectric.buildService(Up366Service.class).create().startCommand(0, 1);

        assertTrue(await(() -> heard.names.contains("AuthResultNotification")));
        IAuthMgr auth = ServiceMgr.getService(IAuthMgr.class);
        assertEquals("00000000-0000-4000-8000-000000010001", auth.getStudentInfo().getStudentUuid());
        assertEquals("李明", auth.getStudentInfo().getStudentName());
        assertTrue(await(() -> fetchPoints().contains("\"integration\":\"5\"")));
        // The logs it held are marked sent: none of their points is left to send.
        assertTrue(await(() -> unsent() == 0));
    }

    /** The points of the logs not yet sent, as the storage reads them (or -1 till it has). */
    private static long unsent() {
        long[] unsent = {-1};
        ServiceMgr.getService(IStorageMgr.class).getIintegralStorage().getLocalIntegral(score -> unsent[0] = score);
        await(() -> unsent[0] >= 0);
        return unsent[0];
    }

    @Test
    public void aChangedPasswordIsRefused() {
        remembered("student1", "OldPass1");
        oldest.loadServices();
        OldestApp.Heard heard = new OldestApp.Heard().listen();

        service = Robolectric.buildService(Up366Service.class).create().startCommand(0, 1);

        assertTrue(await(() -> heard.names.contains("AuthFailedNotification")));
        assertEquals(1, heard.intents.get(heard.names.indexOf("AuthFailedNotification")).getIntExtra("AuthFailedReasonKey", 0));
        assertFalse(ServiceMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed());
    }
}
