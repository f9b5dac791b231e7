/*
 * Drives the wrong-question notebook screens against a stub server that is started once for the
 * class, with a login before each test and every screen closed after it. Each screen is built from
 * the intent the previous screen started, so the extras the list puts on its intent are what the
 * detail screen, the ranking and the clearing page receive. The first test also calls the clearing
 * page's bridge directly and polls the note count until the cleared questions are gone. The second
 * test reads the ranking's adapter data to check the row order.
 */
package com.up366.mobile.course.wrongnote;

import static com.up366.mobile.course.CourseTestEnv.await;
import static com.up366.mobile.course.CourseTestEnv.awaitStarted;
import static com.up366.mobile.course.CourseTestEnv.find;
import static com.up366.mobile.course.CourseTestEnv.findText;
import static com.up366.mobile.course.CourseTestEnv.holder;
import static com.up366.mobile.course.CourseTestEnv.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.exercise.ExerciseHtmlView;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.views.WrongNoteItemView;
import com.up366.mobile.course.CourseTestEnv;
import com.up366.mobile.course.wrongnote.modle.WrongNoteRankInfo;
import com.up366.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The wrong-question notebook: subjects, a subject's open questions, the class ranking, clearing them. */
@RunWith(RobolectricTestRunner.class)
// A phone tall enough to show each list whole.
@Config(qualifiers = "h1600dp")
public class WrongNoteTest {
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
        // Each test starts signed in against the shared server.
        CourseTestEnv.login(server);
    }

    @After
    public void close() {
        // Closing every screen after a test keeps the next test's text lookups from finding
        // screens left open by this one.
        CourseTestEnv.closeAll();
    }

    @Test
    public void subjectOpensItsQuestionsToClearAndItsClassRanking() {
        WrongNoteActivity subjects = CourseTestEnv.open(WrongNoteActivity.class, null);
        View root = subjects.getWindow().getDecorView();
        // The subject list loads asynchronously, so the test polls until both rows are drawn
        // before it taps anything.
        await("subjects", () -> findText(root, "初中英语") != null && findText(root, "小学英语") != null);

        // holder walks up from the matched text to its WrongNoteItemView; the tap goes to that
        // item's wrong_note_item view rather than to the text itself.
        tap(holder(findText(root, "初中英语"), WrongNoteItemView.class).findViewById(R.id.wrong_note_item));
        // The detail screen is not launched for the test: awaitStarted returns the intent the list
        // fired and open builds the screen from it. That intent is kept so the same subject can be
        // reopened at the end.
        Intent intent = awaitStarted(subjects, WrongNoteDetailActivity.class);
        WrongNoteDetailActivity detail = CourseTestEnv.open(WrongNoteDetailActivity.class, intent);
        View page = detail.getWindow().getDecorView();
        // The open questions' knowledge points of both books; those already cleared are not listed.
        await("knowledge points", () -> findText(page, "一般过去时") != null && findText(page, "情态动词") != null);
        // This absence check only runs after both other points appeared, so an empty list cannot
        // pass it.
        assertNull(findText(page, "名词复数"));

        // The search is limited to bottom_view so that only the button in that bar is tapped.
        tap(findText(detail.findViewById(R.id.bottom_view), "消灭错题"));
        Intent study = awaitStarted(detail, StudyActivity.class);
        assertEquals("wrongnote", study.getStringExtra("exercise_type"));
        // exercise_data arrives as a JSON string, and only its subjectId is checked.
        assertEquals(4, JSON.parseObject(study.getStringExtra("exercise_data")).getIntValue("subjectId"));

        tap(detail.findViewById(R.id.ib_ranking_list));
        WrongNoteRankActivity rank = CourseTestEnv.open(WrongNoteRankActivity.class, awaitStarted(detail, WrongNoteRankActivity.class));
        View list = rank.getWindow().getDecorView();
        // The ranking loads asynchronously, so both names are awaited.
        await("class ranking", () -> findText(list, "王芳") != null && findText(list, "刘洋") != null);

        // The clearing page sends the questions answered right through its bridge, as its script does.
        StudyActivity clearing = CourseTestEnv.open(StudyActivity.class, study);
        // The exercise view is added to the container after the page opens, so the test waits for
        // it.
        await("clearing page", () -> find(clearing.container, ExerciseHtmlView.class) != null);
        // With async false, the request asks the bridge to report Q-7-1 and Q-7-2 as answered
        // right.
        find(clearing.container, ExerciseHtmlView.class).jsInterface.httpRequest("{sessionId:'1', async:false, data:{rightQstIds:'Q-7-1,Q-7-2'},"
                + " url:'http://wrongnote-api.learning.example/client/wrongnote/student/question/submit'}");
        // A one-element array lets the lambda store the reply; -1 stands for an error or for no
        // reply yet.
        int[] open = {-1};
        await("cleared", () -> {
            // Each poll sends another count request, and the check reads whatever an earlier reply
            // stored; the wait ends once a reply reports 3.
            Auth.cur().wrongnote().fetchNoteCount((resp, r) -> open[0] = resp.isError() ? -1 : r.getWnCount());
            return open[0] == 3;
        });
        // Left and opened again, the notebook lists the cleared point no more.
        CourseTestEnv.closeAll();
        // The saved intent reopens the same subject as a fresh screen, which reloads its points
        // from the server.
        View again = CourseTestEnv.open(WrongNoteDetailActivity.class, intent).getWindow().getDecorView();
        await("open points", () -> findText(again, "情态动词") != null && findText(again, "一般过去时") == null);
    }

    @Test
    public void classRankingStartsWithTheMostOpenQuestions() {
        WrongNoteActivity subjects = CourseTestEnv.open(WrongNoteActivity.class, null);
        View root = subjects.getWindow().getDecorView();
        await("subjects", () -> findText(root, "初中英语") != null);
        tap(holder(findText(root, "初中英语"), WrongNoteItemView.class).findViewById(R.id.wrong_note_item));
        WrongNoteDetailActivity detail = CourseTestEnv.open(WrongNoteDetailActivity.class, awaitStarted(subjects, WrongNoteDetailActivity.class));
        tap(detail.findViewById(R.id.ib_ranking_list));
        WrongNoteRankActivity rank = CourseTestEnv.open(WrongNoteRankActivity.class, awaitStarted(detail, WrongNoteRankActivity.class));
        View list = rank.getWindow().getDecorView();
        // Both names must be drawn before the adapter is read; otherwise indexOf would return -1
        // for a missing one.
        await("class ranking", () -> findText(list, "王芳") != null && findText(list, "刘洋") != null);
        // The header starts on open questions, descending: 王芳 (one open) above 刘洋 (none).
        List<String> names = new ArrayList<>();
        // Reads the adapter's data holders instead of the drawn rows. Holders whose object is not
        // a WrongNoteRankInfo, such as the header, are skipped.
        for (Object row : ((BaseRecyclerAdapter) ((RecyclerView) rank.findViewById(R.id.recycleView)).getAdapter()).getDatas()) {
            Object o = ((BaseRecyclerAdapter.DataHolder) row).o;
            if (o instanceof WrongNoteRankInfo) {
                names.add(((WrongNoteRankInfo) o).getRealname());
            }
        }
        // The names list is the failure message, so a wrong order shows the full ranking.
        assertTrue(names.toString(), names.indexOf("王芳") < names.indexOf("刘洋"));
    }
}
