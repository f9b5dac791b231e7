package com.up366.mobile.course.unfamiliarWords;

import static com.up366.mobile.course.CourseTestEnv.await;
import static com.up366.mobile.course.CourseTestEnv.awaitStarted;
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

/** The word notebook: the words to learn, killing them, and where a word came from. */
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
        await("words", () -> findText(root, "journey") != null && findText(root, "decide") != null
                && findText(root, "activity") != null && root.findViewById(R.id.tv_remain_count) != null);
        assertNull(findText(root, "wonderful"));
        // The server counts a blank entry too; the list leaves it out and counts three.
        assertEquals("3", ((TextView) root.findViewById(R.id.tv_remain_count)).getText().toString());

        tap(findText(words.findViewById(R.id.bottom_view), "消灭生词"));
        assertEquals("wordnote", awaitStarted(words, StudyActivity.class).getStringExtra("exercise_type"));

        tap(holder(findText(root, "journey"), WordNoteListItemView.class));
        WordSourceActivity sources = CourseTestEnv.open(WordSourceActivity.class, awaitStarted(words, WordSourceActivity.class));
        View page = sources.getWindow().getDecorView();
        await("sources", () -> findText(page, "Unit 1 单元套题") != null && findText(page, "课文查词") != null);
    }
}
