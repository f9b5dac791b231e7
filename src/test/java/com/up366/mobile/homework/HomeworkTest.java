package com.up366.mobile.homework;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitToast;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitView;
import static com.up366.mobile.welcome.MidScreensTestEnv.find;
import static com.up366.mobile.welcome.MidScreensTestEnv.findText;
import static com.up366.mobile.welcome.MidScreensTestEnv.idle;
import static com.up366.mobile.welcome.MidScreensTestEnv.root;
import static com.up366.mobile.welcome.MidScreensTestEnv.rowOf;
import static com.up366.mobile.welcome.MidScreensTestEnv.tap;
import static com.up366.mobile.welcome.MidScreensTestEnv.tapAndFollow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.up366.common.utils.EventBusUtils;
import com.up366.logic.common.event_bus.HwsUpdateEvent;
import com.up366.mobile.R;
import com.up366.mobile.course.detail.CourseActivitiesTest;
import com.up366.mobile.course.detail.DetailCourseMainActivity;
import com.up366.mobile.homework.exercise.webview.HWJSInterface;
import com.up366.mobile.homework.homework.ExerciseHomeworkActivity;
import com.up366.mobile.welcome.MidScreensTest;
import com.up366.mobile.welcome.MidScreensTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * A course's homework, from the shell's course tab: its paper fetched and unpacked, answered on
 * the exercise pages and handed in from the answer card (the questions not done are counted first);
 * one past its end taken off the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HomeworkTest extends MidScreensTest {
    /** Counts the homework lists that the server answered: both of the page's lists read theirs again on each. */
    public static class ListsAnswered {
        int count;

        public void onEventMainThread(HwsUpdateEvent e) {
            count++;
        }
    }

    @Test
    public void homeworkDoneAndHandedIn() {
        ListsAnswered answered = new ListsAnswered();
        EventBusUtils.register(answered);
        DetailCourseMainActivity course = CourseActivitiesTest.openCourse("初二英语(1)班", R.id.is_course_list_btn_work_layout);
        // The current homework shows once the first list is answered. A read of the list that the
        // second answer starts, if it looks before the paper is unpacked and is shown after, leaves
        // the paper marked as waiting (no download event follows), so the student taps once both
        // lists are in.
        await("both lists answered", () -> answered.count >= 2);
        tap(rowOf(awaitText(root(course), "Unit 1 课后练习")));
        // The paper is fetched and unpacked: the row (bound anew at each step) offers to start.
        await("paper unpacked", () -> findText(homeworkRow(course), "开始作业") != null);
        ExerciseHomeworkActivity exercise = tapAndFollow(course, homeworkRow(course), ExerciseHomeworkActivity.class,
                ExerciseHomeworkActivity.TEST_DATA_KEY);
        awaitText(root(exercise), "1/6");

        // The question page's script answers the first question through the page's bridge.
        await("question page", () -> find(exercise.findViewById(R.id.hw_pager), WebView.class) != null);
        HWJSInterface page = (HWJSInterface) shadowOf(find(exercise.findViewById(R.id.hw_pager), WebView.class)).getJavascriptInterface("jsObj");
        page.saveAnswer("q1", "", "<answers>A</answers>");
        idle(500);

        // The answer card hands in; the questions not done are counted first.
        tap(exercise.findViewById(R.id.hw_title_card));
        tap(awaitView(exercise, R.id.btn_submit_question));
        await("asked to confirm", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(String.valueOf(shadowOf(confirm).getMessage()), String.valueOf(shadowOf(confirm).getMessage()).contains("道题还没有做"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("作业已提交");

        // The answers reach the server, which marks them against the paper's standard answers: the
        // homework is among the finished ones with its score (q1 right, 2 points; nothing else done).
        DetailCourseMainActivity again = MidScreensTestEnv.open(DetailCourseMainActivity.class, course.getIntent());
        await("homework marked", () -> findText(homeworkRow(again), "得分：2.0") != null);
    }

    @Test
    public void overdueHomeworkTakenOff() {
        DetailCourseMainActivity course = CourseActivitiesTest.openCourse("初二英语(1)班", R.id.is_course_list_btn_work_layout);
        tap((View) awaitText(root(course), "已完成作业").getParent());
        // A long press on a homework past its end offers to take it off, not just its files.
        rowOf(awaitText(root(course), "期中复习")).performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("作业已过期，确定删除吗？", ((TextView) ask.findViewById(R.id.dialog_d_f_msg)).getText().toString());
        tap(ask.findViewById(R.id.dialog_d_f_ok));
        awaitToast("删除成功！");
        await("taken off the list", () -> findText(root(course), "期中复习") == null);
    }

    /** The homework's row as the list shows it now. */
    private static View homeworkRow(DetailCourseMainActivity course) {
        View name = findText(root(course), "Unit 1 课后练习");
        return name == null ? null : rowOf(name);
    }
}
