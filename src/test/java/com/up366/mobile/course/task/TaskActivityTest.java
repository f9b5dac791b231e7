/*
 * Drives the task list from the main screen against a StubServer that the class shares, logging in
 * through CourseTestEnv before each test and closing every activity after it. The long test stores
 * a book-study record, sets up Wi-Fi and a writable storage card, lets the resource update page
 * finish, and opens TaskActivity from the course tab's homework tip. It then taps each task to
 * check the intent its page receives, sends a request through an exercise page's JavaScript
 * bridge, submits the stored score and reads it back from the server and the report. The other
 * tests call TaskFilterHelper directly and open the month picker with a server clock fixed on 31
 * December 2024.
 */
package com.up366.mobile.course.task;

import static com.up366.mobile.course.CourseTestEnv.await;
import static com.up366.mobile.course.CourseTestEnv.awaitStarted;
import static com.up366.mobile.course.CourseTestEnv.find;
import static com.up366.mobile.course.CourseTestEnv.findText;
import static com.up366.mobile.course.CourseTestEnv.holder;
import static com.up366.mobile.course.CourseTestEnv.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import com.up366.common.NetworkUtilsUp;
import com.up366.common.TimeUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.exercise.ExerciseHtmlView;
import com.up366.mobile.book.model.StudyTaskHistory;
import com.up366.mobile.book.studyviews.StudyV1View;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.TimeSyncMgr;
import com.up366.mobile.common.views.BottomTaskHistoryPickerView;
import com.up366.mobile.common.views.CourseHomeworkTipItemView;
import com.up366.mobile.commonui.CommonWebViewActivity;
import com.up366.mobile.course.CourseTestEnv;
import com.up366.mobile.course.task.model.CompletedTaskAndStudyPlan;
import com.up366.mobile.course.task.model.CoursePageCountHolder;
import com.up366.mobile.main.AppResourceUpdateActivity;
import com.up366.mobile.main.MainActivity;
import com.up366.mobile.course.unfamiliarWords.UnfamiliarWordActivity;
import com.up366.mobile.course.wrongnote.WrongNoteDetailActivity;
import com.up366.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/** The task list: each task opens the page of its type, and book study already done is submitted. */
@RunWith(RobolectricTestRunner.class)
// A phone tall enough to show each list whole.
@Config(qualifiers = "h1600dp")
public class TaskActivityTest {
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
        CourseTestEnv.login(server);
    }

    @After
    public void close() {
        // Every activity is closed after each test, so none carries over into the next.
        CourseTestEnv.closeAll();
    }

    /**
     * The TaskItemViewV2 that holds the text view showing this job name, which is where taps and
     * the report and history buttons belong.
     */
    private static View item(View root, String jobName) {
        return holder(findText(root, jobName), TaskItemViewV2.class);
    }

    @Test
    public void tasksOpenByTypeAndBookStudyAlreadyDoneIsSubmitted() throws Exception {
        // The student did Unit 1's questions in the book, outside the task list, and scored 90.
        StudyTaskHistory fromBook = new StudyTaskHistory();
        fromBook.setGuid("book-study-1");
        fromBook.setTaskId("C-U1");
        // This 90 is the score checked later in the completed list and in the report page.
        fromBook.setScore(90);
        fromBook.setInsertTime(System.currentTimeMillis());
        // Goes into the current user's database, which is why it relies on the login done in
        // @Before.
        Auth.cur().db().insertOrReplace(fromBook);

        // A phone on Wi-Fi with a storage card the app may write, with room for the downloads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network, with subtype 0, marked available.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkUtilsUp.checkNetworkConnect();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Equal counts for total, free and available blocks, so the card reads as empty.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        // As the student goes: the course tab stores the tasks, its homework tip opens the list.
        MainActivity main = CourseTestEnv.open(MainActivity.class, null);
        // At the start the resource update page brings the exercise pages onto the phone.
        Activity update = CourseTestEnv.open(AppResourceUpdateActivity.class, awaitStarted(main, AppResourceUpdateActivity.class));
        // The update page finishes itself once the resources are in place.
        await("resources", update::isFinishing);
        View tab = main.getWindow().getDecorView();
        // Waits until the stored tasks count more than one and the course tab has drawn its
        // homework tip.
        await("homework tip", () -> CoursePageCountHolder.load().getCurrentTaskNum() > 1
                && find(tab, CourseHomeworkTipItemView.class) != null);
        tap(find(tab, CourseHomeworkTipItemView.class));
        // Opened with the intent the tip started, as the app would open it.
        TaskActivity a = CourseTestEnv.open(TaskActivity.class, awaitStarted(main, TaskActivity.class));
        View root = a.getWindow().getDecorView();
        await("current tasks", () -> findText(root, "Unit 1 单元套题") != null && findText(root, "生词巩固") != null);

        // A wrong-question task that names no book reads as a prompt.
        tap(item(root, "请前往消灭错题"));
        Intent wrong = awaitStarted(a, WrongNoteDetailActivity.class);
        // This task names no book: all the subject's books.
        assertEquals("0", wrong.getStringExtra("bookId"));
        assertEquals(5, wrong.getIntExtra("stageId", 0));
        tap(item(root, "生词巩固"));
        // The word task passes its book's id on to the word notebook.
        assertEquals("B1001", awaitStarted(a, UnfamiliarWordActivity.class).getStringExtra("bookId"));
        tap(item(root, "弱项巩固：一般过去时"));
        Intent weak = awaitStarted(a, StudyActivity.class);
        assertEquals("weaktraining", weak.getStringExtra("exercise_type"));
        // Its page asks the server for the paper of the task's weak point through its bridge, as its script does.
        ExerciseHtmlView page = find(CourseTestEnv.open(StudyActivity.class, weak).container, ExerciseHtmlView.class);
        // The page has asked its WebView for a URL once getLastLoadedUrl is set.
        await("exercise page", () -> shadowOf(page.b.webView).getLastLoadedUrl() != null);
        // Robolectric's WebView loads no page, so the page-finished callback is called by hand
        // with the URL it was given.
        shadowOf(page.b.webView).getWebViewClient().onPageFinished(page.b.webView, shadowOf(page.b.webView).getLastLoadedUrl());
        // Makes the bridge answer by calling the page function onHttpResponse, which the wait
        // below looks for.
        page.jsInterface.register("httpresponse", "onHttpResponse");
        // A synchronous request whose data is the task's exercise_data extra, passed on unchanged.
        page.jsInterface.httpRequest("{sessionId:'w', async:false, url:'http://self-api.learning.example/selfstudy/special/questions', data:"
                + weak.getStringExtra("exercise_data") + "}");
        await("paper", () -> String.valueOf(shadowOf(page.b.webView).getLastEvaluatedJavascript()).startsWith("onHttpResponse('w'"));
        // Splitting on single quotes puts the second argument at index 3:
        // onHttpResponse('w','QUJD') gives "onHttpResponse(", "w", ",", "QUJD", ")".
        String answer = shadowOf(page.b.webView).getLastEvaluatedJavascript().split("'")[3];
        // The answer is Base64 of UTF-8 text, and the paper must contain the weak point's
        // question.
        assertTrue(new String(Base64.decode(answer, Base64.DEFAULT), StandardCharsets.UTF_8).contains("She ___ a letter last night."));

        tap(item(root, "Unit 1 单元套题"));
        // Matches any shown dialog that has the submit button, because other dialogs may be
        // showing too.
        Predicate<Dialog> offers = d -> d.isShowing() && findText(d.getWindow().getDecorView(), "提交作业") != null;
        await("submit offer", () -> ShadowDialog.getShownDialogs().stream().anyMatch(offers));
        Dialog offer = ShadowDialog.getShownDialogs().stream().filter(offers).findFirst().get();
        tap(findText(offer.getWindow().getDecorView(), "提交作业"));
        // The dialog closes once the submission is done.
        await("submitted", () -> !offer.isShowing());
        AtomicReference<CompletedTaskAndStudyPlan> finished = new AtomicReference<>();
        // Asks the server again instead of trusting the list; the callback may run on another
        // thread, so the result goes through an AtomicReference.
        Auth.cur().taskMgr().getAllCompletedTaskAndStudyPlan((resp, r) -> finished.set(r));
        await("finished list", () -> finished.get() != null);
        // The task submitted from the book record appears among the finished ones with the
        // record's score of 90.
        assertTrue(finished.get().getFinishedList().stream()
                .anyMatch(f -> "T3001-1".equals(f.getStudyTaskId()) && f.getScore() == 90));

        // Its report: the page the server builds from the task's results.
        tap(item(root, "Unit 1 单元套题").findViewById(R.id.task_report));
        // The report's address is fetched straight over HTTP, without the web view.
        URL report = new URL(awaitStarted(a, CommonWebViewActivity.class).getStringExtra("url"));
        String html = new String(report.openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The page's HTML is the failure message, so a failing run shows what was served.
        assertTrue(html, html.contains("Unit 1 单元套题") && html.contains("得分：90"));
        // Done, it opens from its history button: its page of the book, of the book type the task names.
        tap(item(root, "Unit 1 单元套题").findViewById(R.id.task_history));
        StudyActivity book = CourseTestEnv.open(StudyActivity.class, awaitStarted(a, StudyActivity.class));
        // The book page counts as open once its StudyV1View is laid out.
        await("the task's page", () -> find(book.container, StudyV1View.class) != null);
    }

    @Test
    public void withoutTheCompletedListAnEndedTaskIsHistoryAndAnOpenOneIsCurrent() {
        // Both end times sit a full day from the app's synchronized clock.
        long now = TimeUtils.getCurrentNtpTimeInMillisecond();
        TaskInfoV2 ended = new TaskInfoV2();
        ended.setJobName("ended yesterday");
        ended.setEndTime(now - TimeUnit.DAYS.toMillis(1));
        // An empty JSON object as the extra parameters.
        ended.setExtParamString("{}");
        TaskInfoV2 open = new TaskInfoV2();
        open.setJobName("ends tomorrow");
        open.setEndTime(now + TimeUnit.DAYS.toMillis(1));
        open.setExtParamString("{}");
        // The completed tasks and study plans did not come with the tasks.
        TaskFilterHelper.FilterResult result = new TaskFilterHelper().filter(Arrays.asList(ended, open), null);
        assertEquals(Collections.singletonList(open), result.currentTasks);
        assertEquals(Collections.singletonList(ended), result.historyTasks);
    }

    @Test
    public void monthPickerOnTheLastDayOfALeapYearListsEachYearOnce() {
        // The server's clock reads noon of 31 December 2024.
        Calendar eve = Calendar.getInstance();
        eve.set(2024, Calendar.DECEMBER, 31, 12, 0, 0);
        // Sets the app's server clock to this moment; the finally block below sets it back
        // whatever happens.
        TimeSyncMgr.updateFromServerTime(eve.getTimeInMillis());
        try {
            TaskActivity a = CourseTestEnv.open(TaskActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class).putExtra("show_task_status", 1));
            tap(a.findViewById(R.id.tv_select_time));
            await("month picker", () -> ShadowDialog.getShownDialogs().stream()
                    .anyMatch(d -> d.isShowing() && find(d.getWindow().getDecorView(), BottomTaskHistoryPickerView.class) != null));
            Dialog sheet = ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d.isShowing() && find(d.getWindow().getDecorView(), BottomTaskHistoryPickerView.class) != null).findFirst().get();
            // The picker keeps its years in a private field, which is read by reflection.
            List<String> years = ReflectionHelpers.getField(find(sheet.getWindow().getDecorView(), BottomTaskHistoryPickerView.class), "years");
            // Nineteen years back from 2024, each once.
            assertEquals("2024", years.get(0));
            // Counting down from 2024 to 2006 inclusive gives 2024 − 2006 + 1 = 19 years, so 2006
            // sits at index 18.
            assertEquals("2006", years.get(18));
            // Nineteen distinct values, so no year in that span is repeated.
            assertEquals(19, new HashSet<>(years).size());
        } finally {
            // The device's clock again, in memory and in the stored copy that later tests read.
            TimeSyncMgr.updateFromServerTime(System.currentTimeMillis());
        }
    }
}
