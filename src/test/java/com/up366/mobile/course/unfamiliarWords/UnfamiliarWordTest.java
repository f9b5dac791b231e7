/*
 * Opens the word notebook the way the task list's button does and checks the words it lists and
 * its remaining count. It follows a word to its sources page, and the kill button to a study page
 * whose JavaScript bridge reports two of the words as known. It then polls the server's word count
 * until it drops, and reopens the notebook to find one word left. Each test logs in through
 * CourseTestEnv before and closes every activity after, against a StubServer that the class
 * shares.
 */
package com.up366.mobile.course.unfamiliarWords;

import static com.up366.mobile.course.CourseTestEnv.await;
import static com.up366.mobile.course.CourseTestEnv.awaitStarted;
import static com.up366.mobile.course.CourseTestEnv.find;
import static com.up366.mobile.course.CourseTestEnv.findText;
import static com.up366.mobile.course.CourseTestEnv.holder;
import static com.up366.mobile.course.CourseTestEnv.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.exercise.ExerciseHtmlView;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.course.CourseTestEnv;
import com.up366.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The word notebook: the words to learn, where a word came from, and killing them. */
@RunWith(RobolectricTestRunner.class)
// A phone tall enough to show each list whole.
@Config(qualifiers = "h1600dp")
public class UnfamiliarWordTest {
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
        CourseTestEnv.closeAll();
    }

    @Test
    public void wordsToLearnOpenStudyAndTheirSources() {
        // As the task list's word-notebook button opens it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UnfamiliarWordActivity.class)
                .putExtra("type", 1).putExtra("fromType", 0);
        UnfamiliarWordActivity words = CourseTestEnv.open(UnfamiliarWordActivity.class, open);
        View root = words.getWindow().getDecorView();
        // Waits for all three words and for the remaining-count view, which may appear only after
        // the server answers.
        await("words", () -> findText(root, "journey") != null && findText(root, "decide") != null
                && findText(root, "activity") != null && root.findViewById(R.id.tv_remain_count) != null);
        // A word outside the notebook's words to learn must not be listed.
        assertNull(findText(root, "wonderful"));
        // The server counts a blank entry too; the list leaves it out and counts three.
        assertEquals("3", ((TextView) root.findViewById(R.id.tv_remain_count)).getText().toString());

        // The kill button is looked up inside the bottom bar only, and must start a study page of
        // type wordnote.
        tap(findText(words.findViewById(R.id.bottom_view), "消灭生词"));
        Intent study = awaitStarted(words, StudyActivity.class);
        assertEquals("wordnote", study.getStringExtra("exercise_type"));

        // Tapping a word's row opens the page listing where that word came from.
        tap(holder(findText(root, "journey"), WordNoteListItemView.class));
        WordSourceActivity sources = CourseTestEnv.open(WordSourceActivity.class, awaitStarted(words, WordSourceActivity.class));
        View page = sources.getWindow().getDecorView();
        // One source is a task and the other is a lookup in a text.
        await("sources", () -> findText(page, "Unit 1 单元套题") != null && findText(page, "课文查词") != null);

        // The killing page sends the words the learner knows through its bridge, as its script does.
        StudyActivity killing = CourseTestEnv.open(StudyActivity.class, study);
        await("killing page", () -> find(killing.container, ExerciseHtmlView.class) != null);
        // Reports words W-1 and W-2 as known, with book id 0.
        find(killing.container, ExerciseHtmlView.class).jsInterface.httpRequest("{sessionId:'1', async:false, data:{bookId:0, wordIds:'W-1,W-2'},"
                + " url:'http://words-api.learning.example/client/words/student/word/extract'}");
        // −1 stands for no answer yet or an error, and a value the wait never accepts.
        int[] left = {-1};
        await("killed", () -> {
            // A fresh request every poll. The server counted four entries, three words and the
            // blank one, so taking two away leaves 2.
            Auth.cur().wrongnote().fetchNoteCount((resp, r) -> left[0] = resp.isError() ? -1 : r.getWordCount());
            return left[0] == 2;
        });
        // Left and opened again, the notebook has one word to learn.
        CourseTestEnv.closeAll();
        // Opened again with the same intent, so the list is loaded anew from the server.
        View again = CourseTestEnv.open(UnfamiliarWordActivity.class, open).getWindow().getDecorView();
        // Of the two remaining server entries one is the blank, so the list shows activity alone
        // with a count of 1, and journey is gone.
        await("words left", () -> findText(again, "activity") != null && findText(again, "journey") == null
                && again.findViewById(R.id.tv_remain_count) != null
                && "1".equals(((TextView) again.findViewById(R.id.tv_remain_count)).getText().toString()));
    }
}
