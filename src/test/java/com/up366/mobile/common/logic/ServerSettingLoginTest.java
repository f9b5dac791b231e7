/*
 * Starts one test server for the class. Before each test it repeats the application's start-up
 * wiring, sets the user agent and error-code handler, and stores the server's base url as the
 * load-url preference. Each test logs in and waits for the first event on the bus. The course and
 * task fetches each wait on an AtomicReference that their callback sets last, after collecting
 * names. Both waits step the main looper between sleeps.
 */
package com.up366.mobile.common.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.common.event.AuthLoginFailed;
import com.up366.mobile.common.event.AuthLoginSuccess;
import com.up366.mobile.common.helper.ApplicationHelper;
import com.up366.mobile.common.http.ErrCodeHandleV2;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.course.mgr.CourseInfo;
import com.up366.mobile.course.task.TaskInfoV2;
import com.up366.stubserver.StubServer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app, pointed at the server stand-in by its "serverurl" setting, logs in with a seeded
 * account and fetches that user's courses and tasks; a wrong password is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingLoginTest {
    private static StubServer server;
    private final List<Object> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // The application's own wiring at start, then the setting that points it at this machine.
        ApplicationHelper.getInst().initGbCallBack(RuntimeEnvironment.getApplication());
        RequestParams.setUserAgent("test");
        HttpUtilsUp.setErrCodeHandle(new ErrCodeHandleV2());
        // Written before any login, so the first request already goes to this server.
        PreferenceUtils.putString(LoadConfig.KEY_LOAD_URL, server.getBaseUrl());
        EventBusUtilsUp.register(this);
    }

    @After
    public void tearDown() {
        EventBusUtilsUp.unregister(this);
    }

    @Subscribe
    public void onEvent(AuthLoginSuccess event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(AuthLoginFailed event) {
        events.add(event);
    }

    /**
     * Up to 1000 rounds of a 10 ms sleep; on timeout it returns null, so the isError() call after
     * it would throw NullPointerException instead of failing an assertion.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ref.get();
    }

    private Object awaitEvent() throws InterruptedException {
        for (int i = 0; i < 1000 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns null on timeout, so the instanceof assertion fails, while the cast in
        // wrongPasswordIsRefused passes null on to getCode().
        return events.isEmpty() ? null : events.get(0);
    }

    @Test
    public void seededAccountLogsInAndGetsItsCoursesAndTasks() throws Exception {
        Auth.mgr().doLogin("student1", "Pass1234", true);
        assertTrue(awaitEvent() instanceof AuthLoginSuccess);
        assertEquals(10001, Auth.UID());

        AtomicReference<Response> courseResp = new AtomicReference<>();
        List<String> courseNames = new ArrayList<>();
        Auth.cur().course().fetchCourseList((resp, list) -> {
            // A null list is skipped, but the response is still recorded so the wait ends and
            // isError reports it.
            if (list != null) {
                for (CourseInfo c : list) {
                    // Each entry is the course name and its book count, for example 初二英语(1)班:2 for
                    // a course with two books.
                    courseNames.add(c.getCourseName() + ":" + c.getBooks().size());
                }
            }
            // Set last so the name list is complete once await sees a non-null response.
            courseResp.set(resp);
        });
        assertFalse(await(courseResp).isError());
        // The expected string follows the order in which the list came back.
        assertEquals("[初二英语(1)班:2, 初一英语(1)班:1, 初二英语阅读:2]", courseNames.toString());

        AtomicReference<Response> taskResp = new AtomicReference<>();
        List<String> taskNames = new ArrayList<>();
        Auth.cur().taskMgr().fetchAllCourseJob((resp, list) -> {
            if (list != null) {
                for (TaskInfoV2 t : list) {
                    taskNames.add(t.getJobName());
                }
            }
            taskResp.set(resp);
        });
        assertFalse(await(taskResp).isError());
        // The user's own task and the tasks of the joined courses, but none of a course not joined.
        assertTrue(taskNames.toString(), taskNames.contains("弱项巩固：一般过去时"));
        assertTrue(taskNames.contains("Unit 1 单元套题"));
        assertTrue(taskNames.contains("阅读训练一"));
        assertFalse(taskNames.contains("听说训练一"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // The server refuses this account with this password, giving the same code -27 as
        // AuthMgrTest's wrong password.
        Auth.mgr().doLogin("student2", "Pass1234", true);

        AuthLoginFailed failed = (AuthLoginFailed) awaitEvent();
        assertEquals(-27, failed.getCode());
        assertNotEquals(10002, Auth.UID());
    }
}
