/*
 * Runs study jobs through logic-layer managers against a StubServer, with a fresh ContextMgr and a
 * student1 sign-on before every test. The jobs are joining and leaving a class, wrong-question and
 * word-note subjects, course books, live classes, deleting homework, a full homework cycle, a
 * recording that fails to encode, and audio playback when no Visualizer can be made. Answer
 * collects what a manager's callback is given; its await polls until the first result arrives,
 * asserts code 0 and returns the data. Database state is read through the managers, and the tests
 * wait with LogicTestEnv.await while results arrive on other threads.
 */
package com.up366.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.Visualizer;

import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.course.db.CourseLive;
import com.up366.logic.course.logic.course.ICourseMgr;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.log.model.BatchUploadLog;
import com.up366.logic.common.logic.log.model.CommonLog;
import com.up366.logic.common.logic.log.model.CommonLogHistory;
import com.up366.logic.course.logic.detail.book.ICourseBookMgr;
import com.up366.logic.course.logic.detail.homework.HwUploadHelper;
import com.up366.logic.course.logic.detail.homework.ICourseHomeMgr;
import com.up366.logic.course.logic.detail.homework.IExerciseMgr;
import com.up366.logic.course.logic.detail.live.ICourseLiveMgr;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.HWEngineModel;
import com.up366.logic.homework.HomeworkTestData;
import com.up366.logic.homework.db.homework.Homework;
import com.up366.logic.errorque.logic.IErrorQueMgr;
import com.up366.logic.errorque.model.ErrorQueSubjectData;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.logic.speech.audio.ISpeechAudioMgr;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.logic.mine.logic.clsManager.IclsManagerMgr;
import com.up366.logic.mine.logic.clsManager.model.ClsManagerData;
import com.up366.logic.wordnote.logic.IWordNoteMgr;
import com.up366.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The study jobs of the middle screens, through the logic layer's managers and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LogicStudyJobsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        LogicTestEnv.freshContext();
        server = LogicTestEnv.startServer();
        // setUp waits until the signed-on uid is 10001, so every test starts with student1's
        // managers and database in place.
        ContextMgr.getService(IAuthMgr.class).login("student1", "Pass1234", true);
        assertTrue(LogicTestEnv.await(() -> ContextMgr.getService(IAuthMgr.class).getUserInfo().getUid() == 10001));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What a callback was given: its code and data. */
    static final class Answer<T> extends CommonCallBack<T> {
        /**
         * Each entry holds the callback's code and data; both onResult overloads write here.
         */
        final List<Object[]> got = new ArrayList<>();

        @Override
        public void onResult(int code, String info, T data) {
            got.add(new Object[]{code, data});
        }

        /**
         * This overload covers managers that call the two-argument form, so Answer works whichever
         * form a manager uses.
         */
        @Override
        public void onResult(int code, T data) {
            got.add(new Object[]{code, data});
        }

        @SuppressWarnings("unchecked")
        T await() {
            // Only the first answer is read. A timeout fails with "no answer", and a non-zero code
            // fails with "code".
            assertTrue("no answer", LogicTestEnv.await(() -> !got.isEmpty()));
            assertEquals("code", 0, got.get(0)[0]);
            // The cast is unchecked because data is stored as Object; it is safe only if the
            // manager passed a T.
            return (T) got.get(0)[1];
        }
    }

    /**
     * Returns the course ids in the class manager's list as strings, read through Answer.await, so
     * a failing list call fails the caller.
     */
    private static List<String> classIds() {
        Answer<List<ClsManagerData>> list = new Answer<>();
        ContextMgr.getService(IclsManagerMgr.class).getStudentCourseListForClassManager(1, list);
        List<String> ids = new ArrayList<>();
        for (ClsManagerData d : list.await()) {
            ids.add(d.getCourseId());
        }
        return ids;
    }

    @Test
    public void aStudentJoinsAClassAndLeavesIt() {
        Answer<String> joined = new Answer<>();
        ContextMgr.getService(ICourseMgr.class).joinCourse(3003, "", joined);
        joined.await();
        // The join takes the course as an int, but the class list gives its ids as strings, hence
        // "3003" here.
        assertTrue(classIds().contains("3003"));

        Answer<String> left = new Answer<>();
        ContextMgr.getService(IclsManagerMgr.class).quitCourse(3003, left);
        left.await();
        // The list is fetched again after the quit, so this checks the server's state and not a
        // stale copy.
        assertFalse(classIds().contains("3003"));
    }

    @Test
    public void wrongNotesAndWordNotesListTheirSubjects() {
        Answer<List<ErrorQueSubjectData>> wrong = new Answer<>();
        ContextMgr.getService(IErrorQueMgr.class).getSubjectListOfStudent(wrong);
        List<ErrorQueSubjectData> subjects = wrong.await();
        assertFalse(subjects.isEmpty());
        // The first wrong-question subject must have a positive wrong count.
        assertTrue(subjects.get(0).getWrongCount() > 0);

        Answer<List<ErrorQueSubjectData>> words = new Answer<>();
        ContextMgr.getService(IWordNoteMgr.class).getSubjectListOfStudent("0", words);
        List<ErrorQueSubjectData> books = words.await();
        assertFalse(books.isEmpty());
        // The first word-note book must have a positive word count.
        assertTrue(books.get(0).getWordCount() > 0);
    }

    @Test
    public void aCoursesBooksAreListedAndKept() {
        Answer<List<BookInfo>> books = new Answer<>();
        ContextMgr.getService(ICourseBookMgr.class).getCourseBookList(3001, books);
        List<BookInfo> list = books.await();
        assertFalse(list.isEmpty());
        assertNotNull(list.get(0).getBookName());
    }

    @Test
    public void aCoursesLiveClassOnAirIsShown() {
        ICourseLiveMgr lives = ContextMgr.getService(ICourseLiveMgr.class);
        lives.loadCourseLiveList("3006");
        assertTrue(LogicTestEnv.await(() -> lives.getLivesFromDB("3006").size() == 1));
        CourseLive live = lives.getLivesFromDB("3006").get(0);
        // Two lives are on air on the server for course 3006; only the earlier one, room R808,
        // must be saved.
        assertEquals("the earlier of the two on air", "R808", live.getRoomId());
        assertEquals("on air, as the course page reads it", 0, live.getStatus());
    }

    @Test
    public void anOverdueHomeworkTakenOffTheListStaysOff() throws Exception {
        IExerciseMgr exercises = ContextMgr.getService(IExerciseMgr.class);
        ICourseHomeMgr homeworks = ContextMgr.getService(ICourseHomeMgr.class);
        exercises.loadCourseHomeList("3001", 0, "test");
        // Waits until the status 1 list holds one homework; HW-3 is the one deleted next.
        assertTrue(LogicTestEnv.await(() -> homeworks.getHWListFormDBByStatus("3001", 1).size() == 1));
        Answer<String> deleted = new Answer<>();
        homeworks.deleteHomework(homeworks.findById("HW-3"), deleted);
        deleted.await();
        // The deletion must also remove the row from the local status 1 list.
        assertTrue(homeworks.getHWListFormDBByStatus("3001", 1).isEmpty());

        // Listed again into an empty table (as on another device): the ended one comes no more.
        ContextMgr.getDbUtils().deleteAll(Homework.class);
        exercises.loadCourseHomeList("3001", 0, "test");
        // The wait is on the status 0 list because waiting for an empty status 1 list would pass
        // before the reload even began. The deletion must be remembered by the server, so HW-3 is
        // not sent back.
        assertTrue(LogicTestEnv.await(() -> homeworks.getHWListFormDBByStatus("3001", 0).size() == 2));
        assertTrue(homeworks.getHWListFormDBByStatus("3001", 1).isEmpty());
    }

    @Test
    public void homeworkIsStartedHandedInMarkedAndFetchedBack() {
        IExerciseMgr exercises = ContextMgr.getService(IExerciseMgr.class);
        ICourseHomeMgr homeworks = ContextMgr.getService(ICourseHomeMgr.class);
        exercises.loadCourseHomeList("3001", 0, "test");
        assertTrue(LogicTestEnv.await(() -> homeworks.findById("HW-1") != null));
        Homework homework = homeworks.findById("HW-1");
        // The homework is marked as started before the submission is built from it.
        homeworks.onTestStart(homework);

        HomeworkTestData test = new HomeworkTestData();
        test.homework = homework;
        test.homeworkId = homework.getHomeworkId();
        test.refPaperId = homework.getRefPaperId();
        test.d = new ExerciseData();
        // The exercise id is generated from the homework and the current-homework model.
        test.d.setExerciseId(ExerciseData.generateExerciseId(homework, HWEngineModel.MODEL_CUR_HOMEWORK));
        test.d.setAnswerXml("<elements><element id=\"q1\"><answers>A</answers></element></elements>");
        // The start time is set one minute in the past.
        test.d.setStartTime(System.currentTimeMillis() - 60_000);
        test.d.setSubmitTime();
        new HwUploadHelper().submitToServer(test, HwUploadHelper.SUBMIT_FROM_USER);
        ILogMgr logs = ContextMgr.getService(ILogMgr.class);
        // Submission goes through the upload queue; a CommonLogHistory row is the sign that it was
        // sent.
        assertTrue("sent by the upload queue", LogicTestEnv.await(() -> {
            List<CommonLogHistory> sent = logs.findAll(CommonLogHistory.class);
            return sent != null && !sent.isEmpty();
        }));

        exercises.loadCourseHomeList("3001", 0, "test");
        // A reload fetches the server's marking; HW-1 must reach status 3 with a score of 2.
        assertTrue("handed in and marked", LogicTestEnv.await(() -> homeworks.findById("HW-1").getStatus() == 3));
        assertEquals(2, homeworks.findById("HW-1").getScore(), 0.001);

        // The sent answer is kept, then cleared, so the fetch below must refill it with the same
        // text.
        String sentAnswer = test.d.getAnswerXml();
        test.d.setAnswerXml(null);
        Answer<String> fetched = new Answer<>();
        exercises.getFinishedHomeworkAnswer(test, fetched);
        fetched.await();
        assertEquals(sentAnswer, test.d.getAnswerXml());
    }

    @Test
    public void aRecordingThatCantBeEncodedStaysQueuedWithItsFile() throws Exception {
        java.io.File wav = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "broken.wav");
        // The file holds text rather than wave data, so encoding it must fail.
        java.nio.file.Files.write(wav.toPath(), "not a wave".getBytes("UTF-8"));
        BatchUploadLog batch = new BatchUploadLog(3, "rec");
        batch.addWav(wav, "rec-1");
        ILogMgr logs = ContextMgr.getService(ILogMgr.class);
        logs.addToBatchQuene(batch);

        // Waits until the queued log with the batch's guid is flagged FLAG_FAILED.
        assertTrue(LogicTestEnv.await(() -> {
            CommonLog log = queued(logs, batch.getGuid());
            return log != null && log.getFlag() == CommonLog.FLAG_FAILED;
        }));
        CommonLog log = queued(logs, batch.getGuid());
        // After the failure the task's wav path must still exist, so the recording can be retried.
        assertTrue(new java.io.File(BatchUploadLog.from(log).getTasks().get(0).getPath()).exists());
    }

    @Test
    @Config(shadows = VisualizerWithoutCapture.class)
    public void aSoundWithItsWavePlaysWhereTheWaveCantBeCaptured() throws Exception {
        java.io.File mp3 = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "page.mp3");
        // A one-byte file is enough; addMediaInfo gives the shadow MediaPlayer a 1000 ms duration
        // and no preparation delay for this path, so playback can start.
        java.nio.file.Files.write(mp3.toPath(), new byte[]{1});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ISpeechAudioMgr audio = ContextMgr.getService(ISpeechAudioMgr.class);

        // Playback must start even though every Visualizer construction throws under this test's
        // shadow.
        audio.startPlaying("a1", mp3.getPath(), 0, true, false, 20, false);
        assertTrue(audio.isPlaying("a1"));
    }

    /** A visualizer that can't be made, as on a phone where audio capture isn't allowed. */
    @Implements(Visualizer.class)
    public static class VisualizerWithoutCapture {
        @Implementation
        protected void __constructor__(int audioSession) {
            throw new RuntimeException("Cannot initialize Visualizer engine, error: -1");
        }
    }

    /**
     * Linear scan by guid; returns null when findAll gives null or no row matches.
     */
    private static CommonLog queued(ILogMgr logs, String guid) {
        List<CommonLog> all = logs.findAll(CommonLog.class);
        if (all != null) {
            for (CommonLog log : all) {
                if (guid.equals(log.getGuid())) return log;
            }
        }
        return null;
    }
}
