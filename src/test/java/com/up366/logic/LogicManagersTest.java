/*
 * Exercises logic-layer managers, fetched from ContextMgr, against a StubServer. The areas are
 * sign-on, course and homework lists, feedback, the version check, signing on again after a fresh
 * context, course lookup by code, and splitting stored messages per student. Every test gets a
 * fresh ContextMgr and server, and a Listener registered on the event bus records each event into
 * a shared list. heard waits for the first event of a type and returns it. Apart from the
 * wrong-password test, each test signs in as student1 first and waits for AuthLoginSuccess before
 * using other managers.
 */
package com.up366.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.up366.common.PackageUtils;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.utils.EventBusUtils;
import com.up366.logic.common.event_bus.FeedBack;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.course.db.CourseInfo;
import com.up366.logic.course.logic.course.ICourseMgr;
import com.up366.logic.course.logic.course.urlmodel.UrlCourseDetail;
import com.up366.logic.course.logic.detail.homework.ICourseHomeMgr;
import com.up366.logic.course.logic.detail.homework.IExerciseMgr;
import com.up366.logic.homework.db.homework.Homework;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.logic.mine.logic.feedback.IFeedBackMgr;
import com.up366.logic.mine.logic.messages.IMessageMgr;
import com.up366.logic.mine.logic.messages.MessageMgr;
import com.up366.logic.mine.db.Messages;
import com.up366.logic.mine.logic.versionupgrade.IVersionUpgradeMgr;
import com.up366.mobile.common.event.AuthLoginFailed;
import com.up366.mobile.common.event_bus.AuthLoginSuccess;
import com.up366.mobile.common.event_bus.UpgradeNewVersionFound;
import com.up366.mobile.common.event_bus.UpgradeNotFoundNewVersion;
import com.up366.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The middle logic layer's managers that the middle screens use, answering from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LogicManagersTest {
    /**
     * A new server starts in setUp and stops in tearDown. The version test also edits its seeded
     * data directly.
     */
    private StubServer server;
    /**
     * Events pile up for the whole test in arrival order, so heard always returns the earliest
     * event of a type.
     */
    private final List<Object> events = new ArrayList<>();
    private final Listener listener = new Listener(events);

    /** Hears every event on the bus (EventBus 2 calls public onEventMainThread of public classes). */
    public static class Listener {
        private final List<Object> events;

        /**
         * Holds the test's own list, so whatever the bus delivers here is visible to heard.
         */
        Listener(List<Object> events) {
            this.events = events;
        }

        /**
         * The parameter type is Object, so this one method receives every event type posted on the
         * bus.
         */
        public void onEventMainThread(Object event) {
            events.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Replaces the managers and databases of any earlier test before the server's address is
        // written into the settings.
        LogicTestEnv.freshContext();
        server = LogicTestEnv.startServer();
        EventBusUtils.register(listener);
    }

    @After
    public void tearDown() {
        // Unregistering stops the bus from holding this test instance and delivering later tests'
        // events into its list.
        EventBusUtils.unregister(listener);
        server.stop();
    }

    /**
     * Waits, with LogicTestEnv.await's bound, for an event of the type, then returns the first
     * one. If none came in time it returns null, so callers fail on their assertion or on
     * dereferencing the result.
     */
    private <T> T heard(Class<T> type) {
        LogicTestEnv.await(() -> events.stream().anyMatch(type::isInstance));
        return events.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    /**
     * Sign-on is asynchronous; its outcome arrives as an AuthLoginSuccess or AuthLoginFailed
     * event, not as a return value.
     */
    private void login(String name, String password) {
        ContextMgr.getService(IAuthMgr.class).login(name, password, true);
    }

    @Test
    public void loginSignsOnAndLoadsTheStudent() {
        login("student1", "Pass1234");
        assertTrue(heard(AuthLoginSuccess.class) != null);
        IAuthMgr auth = ContextMgr.getService(IAuthMgr.class);
        // 10001 is the uid the server seeds for student1.
        assertEquals(10001, auth.getUserInfo().getUid());
        assertTrue(auth.getAuthInfo().isAuthed());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        login("student1", "wrong");
        // The code -27 is the one the server's refusal carries through to the failure event.
        assertEquals(-27, heard(AuthLoginFailed.class).getCode());
        assertFalse(ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed());
    }

    @Test
    public void courseListAndItsHomeworkComeFromTheServer() {
        login("student1", "Pass1234");
        heard(AuthLoginSuccess.class);
        ICourseMgr courses = ContextMgr.getService(ICourseMgr.class);
        courses.getStudentCourseListFromWeb("test", 1);
        // Waits until the database holds both courses and at least one of them counts three
        // homeworks.
        assertTrue(LogicTestEnv.await(() -> courses.getCourseListFromDB(1).size() == 2
                && courses.getCourseListFromDB(1).stream().anyMatch(c -> c.getHomeWorkNum() == 3)));
        List<Integer> ids = new ArrayList<>();
        for (CourseInfo c : courses.getCourseListFromDB(1)) {
            ids.add(c.getCourseId());
        }
        // ids.toString() is the failure message, so a failing run prints the ids that were
        // actually saved.
        assertTrue(ids.toString(), ids.contains(3001) && ids.contains(3006));

        ContextMgr.getService(IExerciseMgr.class).loadCourseHomeList("3001", 0, "test");
        ICourseHomeMgr homework = ContextMgr.getService(ICourseHomeMgr.class);
        // Only the status 0 list is awaited; the status 1 list is then expected to hold the single
        // homework HW-3.
        assertTrue(LogicTestEnv.await(() -> homework.getHWListFormDBByStatus("3001", 0).size() == 2));
        List<Homework> ended = homework.getHWListFormDBByStatus("3001", 1);
        assertEquals(1, ended.size());
        assertEquals("HW-3", ended.get(0).getHomeworkId());
    }

    /** Feedback with the app's logs is in progress while its bundle is made and queued; that is no success yet. */
    @Test
    public void feedbackWithLogsIsInProgressBeforeItsUpload() {
        login("student1", "Pass1234");
        heard(AuthLoginSuccess.class);
        ContextMgr.getService(IFeedBackMgr.class).uploadFeedBack("听力音频无法播放", "13800000001", true, null);
        // The event is read right after the call, before any upload could finish, so it must carry
        // the in-progress text.
        assertEquals("上传中", heard(FeedBack.class).getInfo());
    }

    /** The version check: the seeded latest is this app's own version; once it is newer, it is offered with its package. */
    @Test
    public void aNewerVersionIsFound() {
        login("student1", "Pass1234");
        heard(AuthLoginSuccess.class);
        IVersionUpgradeMgr upgrade = ContextMgr.getService(IVersionUpgradeMgr.class);
        upgrade.checkNewVersion();
        // The seeded latest version is this app's own, so the first check reports that no new
        // version was found.
        assertTrue(heard(UpgradeNotFoundNewVersion.class) != null);
        // Reads the private "db" field of the server's store by reflection and sets the seeded
        // logicVersion to the app's version code plus one. The second check then sees a newer
        // version.
        ReflectionHelpers.<JSONObject>getField(server.getStore(), "db").getJSONObject("logicVersion")
                .put("version", PackageUtils.getVersionCode() + 1);
        upgrade.checkNewVersion();
        assertTrue(heard(UpgradeNewVersionFound.class).getDownUrl().endsWith("/mobile/up366mobile.apk"));
    }

    /** A new process has no sign-on cookie: the error-code handler signs on again and the call goes through. */
    @Test
    public void aSignedInStudentIsSignedOnAgainInANewProcess() {
        login("student1", "Pass1234");
        heard(AuthLoginSuccess.class);
        // Drops the managers built during sign-on and clears the cookies, so the next request goes
        // out without a session. The course list must still load, which it can only do once
        // sign-on is redone.
        LogicTestEnv.freshContext();
        HttpMgrV10.clearCookies();
        ICourseMgr courses = ContextMgr.getService(ICourseMgr.class);
        courses.getStudentCourseListFromWeb("test", 1);
        assertTrue(LogicTestEnv.await(() -> courses.getCourseListFromDB(1).size() == 2));
    }

    @Test
    public void aCourseIsFoundByItsCode() {
        login("student1", "Pass1234");
        heard(AuthLoginSuccess.class);
        List<Object[]> answers = new ArrayList<>();
        ICourseMgr courses = ContextMgr.getService(ICourseMgr.class);
        // One callback serves both lookups. Answers arrive on other threads in either order, so
        // they are told apart by code below.
        CommonCallBack<UrlCourseDetail> keep = new CommonCallBack<UrlCourseDetail>() {
            @Override
            public void onResult(int code, String info, UrlCourseDetail d) {
                answers.add(new Object[]{code, d});
            }
        };
        courses.selectCourseByCourseCode("EN3002", keep);
        courses.selectCourseByCourseCode("NOPE", keep);
        assertTrue(LogicTestEnv.await(() -> answers.size() == 2));
        // The answer with code 0 is taken as the found course, and the other one as the missing
        // course.
        Object[] found = answers.get(0)[0].equals(0) ? answers.get(0) : answers.get(1);
        Object[] missing = found == answers.get(0) ? answers.get(1) : answers.get(0);
        assertEquals("初二英语听说", ((UrlCourseDetail) found[1]).getCourseName());
        // An unknown code must answer with code 4 and null data.
        assertEquals(4, missing[0]);
        assertNull(missing[1]);
    }

    @Test
    public void aMessageToSeveralStudentsIsCopiedToEach() throws Exception {
        login("student1", "Pass1234");
        heard(AuthLoginSuccess.class);
        // Gets MessageMgr's private static commonDbUtils by reflection, so the row is written
        // straight into the database the copy reads.
        DbUtils common = ReflectionHelpers.getStaticField(MessageMgr.class, "commonDbUtils");
        Messages old = new Messages();
        old.setPkid("m1");
        // A single row addressed to two uids, separated by a comma.
        old.setUid("10001,10002");
        old.setSubject("通知");
        common.saveOrUpdate(old);
        ContextMgr.getService(IMessageMgr.class).copyMessageFromOldDB();
        // Each copy is keyed by the original pkid plus "_" plus one uid, and holds only that uid.
        assertEquals("10001", common.findById(Messages.class, "m1_10001").getUid());
        assertEquals("10002", common.findById(Messages.class, "m1_10002").getUid());
    }
}
