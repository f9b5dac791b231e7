package com.up366.mobile.flipbook.listenbook;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitToast;
import static com.up366.mobile.welcome.MidScreensTestEnv.follow;
import static com.up366.mobile.welcome.MidScreensTestEnv.rowOf;
import static com.up366.mobile.welcome.MidScreensTestEnv.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.up366.common.utils.EventBusUtils;
import com.up366.logic.common.event_bus.CourseBookRefresh;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.course.logic.detail.book.ICourseBookMgr;
import com.up366.mobile.R;
import com.up366.mobile.course.detail.CourseActivitiesTest;
import com.up366.mobile.course.detail.DetailCourseMainActivity;
import com.up366.mobile.flipbook.gjsbook.chapter.GjsChapterActivity;
import com.up366.mobile.flipbook.listenbook.exercise.ExerciseActivity;
import com.up366.mobile.flipbook.listenbook.exercise.QuestionJSInterface;
import com.up366.mobile.flipbook.listenbook.exercise.ViewTextActivity;
import com.up366.mobile.welcome.MidScreensTest;
import com.up366.mobile.welcome.MidScreensTestEnv;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A course's listening book: downloaded from the course's books, its chapter tree (a chapter
 * whose package the server lacks fails to download), a chapter downloaded, its questions and a
 * question's text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ListenBookTest extends MidScreensTest {
    /** Counts the course book lists that the server answered: the course's page reads its books again on each. */
    public static class BooksAnswered {
        int count;

        public void onEventMainThread(CourseBookRefresh e) {
            count++;
        }
    }

    /**
     * The reader (of this class) of a course book, downloading the book first (its address comes
     * with the course's books). A page opened before shows the books stored at once, and reads them
     * again when the server answers. A read that looks while the book is unpacked (its version is
     * written last) leaves the row waiting or offering an update, as no download event follows, so
     * the student taps the book once the server's list is in.
     */
    public static <T extends android.app.Activity> T openBook(String courseName, String bookName, String bookId, Class<T> reader) {
        BooksAnswered answered = new BooksAnswered();
        EventBusUtils.register(answered);
        DetailCourseMainActivity course = CourseActivitiesTest.openCourse(courseName, R.id.is_course_list_btn_textbook_layout);
        View list = course.findViewById(R.id.iscb_refresh_list);
        await("the course's books answered", () -> answered.count > 0);
        tap(rowOf(awaitText(list, bookName)));
        await("the book's chapters", () -> ContextMgr.getService(ICourseBookMgr.class).countChapters(bookId) > 0);
        await("downloaded", () -> rowOf(awaitText(list, bookName)).findViewById(R.id.iscb_item_loaded).isShown());
        tap(rowOf(awaitText(list, bookName)));
        return follow(course, reader);
    }

    @Test
    public void listensToAChapter() throws Exception {
        GjsChapterActivity chapters = openBook("初二英语(1)班", "英语八年级上册", "B1001", GjsChapterActivity.class);
        View tree = chapters.findViewById(R.id.gjs_chapter_list);
        tap(rowOf(awaitText(tree, "Unit 2 Friends")));
        awaitToast("Unit 2 Friends下载失败...");
        tap(rowOf(awaitText(tree, "Unit 1 A journey")));
        await("chapter downloaded", () -> rowOf(awaitText(tree, "Unit 1 A journey")).findViewById(R.id.icbci_cursor).isShown());
        tap(rowOf(awaitText(tree, "Unit 1 A journey")));

        ExerciseActivity page = follow(chapters, ExerciseActivity.class);
        ViewPager pager = page.findViewById(R.id.listen_exercise_pager);
        await("questions", () -> pager.getAdapter() != null);
        assertEquals("the chapter's page and its two questions", 3, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        WebView question = MidScreensTestEnv.find(pager, WebView.class);
        await("question loaded", () -> String.valueOf(shadowOf(question).getLastLoadedUrl()).endsWith("/B1001/ch-1/questions/q1/question.html"));
        QuestionJSInterface bridge = (QuestionJSInterface) shadowOf(question).getJavascriptInterface("jsObj");
        bridge.showCheckButton();
        await("check button", () -> page.findViewById(R.id.listen_exercise_check).isShown());

        // The question's text page reads the text where the chapter was downloaded.
        bridge.openQuestionText();
        ViewTextActivity text = follow(page, ViewTextActivity.class);
        String url = shadowOf((WebView) text.findViewById(R.id.question_text_activity_webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/B1001/ch-1/questions/q1/analysis.html"));
        String shown = new String(Files.readAllBytes(new File(url.substring("file:".length())).toPath()), StandardCharsets.UTF_8);
        assertTrue(shown, shown.contains("Where is the station?"));
    }
}
