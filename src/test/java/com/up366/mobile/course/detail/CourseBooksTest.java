/*
 * Drives the textbook tab of a course page. One test taps a book while offline to read the
 * dialog's message, then taps it online to download it, and taps it again to open its chapters.
 * The other reads the live-class block of a second course and taps it, checking that the room
 * starts with its room id. bookRow looks the book's row up anew at each step, because the list
 * binds it again as the download moves on.
 */
package com.up366.mobile.course.detail;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitStarted;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static com.up366.mobile.welcome.MidScreensTestEnv.findText;
import static com.up366.mobile.welcome.MidScreensTestEnv.rowOf;
import static com.up366.mobile.welcome.MidScreensTestEnv.tap;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.up366.live.LiveRoomActivity;
import com.up366.mobile.R;
import com.up366.mobile.flipbook.gjsbook.chapter.GjsChapterActivity;
import com.up366.mobile.welcome.MidScreensTest;
import com.up366.mobile.welcome.MidScreensTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A course's books, from the shell's course tab: a book is downloaded (not while offline) and,
 * once here, opens at its chapters; the course's live class on air opens its room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CourseBooksTest extends MidScreensTest {
    @Test
    public void bookDownloadedAndOpened() {
        DetailCourseMainActivity course = CourseActivitiesTest.openCourse("初二英语(1)班", R.id.is_course_list_btn_textbook_layout);
        RecyclerView books = course.findViewById(R.id.iscb_refresh_list);
        awaitText(books, "英语八年级听说训练");

        MidScreensTestEnv.online(false);
        tap(rowOf(awaitText(books, "英语八年级上册")));
        // getLatestDialog returns the dialog the offline tap raised; it is dismissed so the list
        // is in front again before going online.
        Dialog offline = ShadowDialog.getLatestDialog();
        assertEquals("网络未连接，请检查您的网络！", ((TextView) offline.findViewById(R.id.dialog_d_f_msg)).getText().toString());
        offline.dismiss();

        MidScreensTestEnv.online(true);
        tap(bookRow(books));
        // The loaded mark is read from a freshly looked-up row each poll, since a row view kept
        // from before the tap may no longer be the one bound to the book.
        await("book downloaded", () -> bookRow(books).findViewById(R.id.iscb_item_loaded).isShown());
        tap(bookRow(books));
        // Once the book is downloaded, the same tap starts the chapter screen instead of a
        // download.
        awaitStarted(course, GjsChapterActivity.class);
    }

    @Test
    public void classOnAirOpensItsRoom() {
        DetailCourseMainActivity course = CourseActivitiesTest.openCourse("初二英语阅读", R.id.is_course_list_btn_textbook_layout);
        awaitText(course.findViewById(R.id.live_layout), "Unit 3 写作直播");
        // A class that has already begun shows the started label where its start time would be.
        assertEquals("已开始", ((TextView) course.findViewById(R.id.is_live_tv_starttime)).getText().toString());
        tap(course.findViewById(R.id.live_layout));
        assertEquals("R808", awaitStarted(course, LiveRoomActivity.class).getStringExtra("roomId"));
    }

    /** The book's row as the list shows it now (it is bound anew at each download step). */
    private static View bookRow(RecyclerView books) {
        return rowOf(findText(books, "英语八年级上册"));
    }
}
