package com.up366.mobile.errorque;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitView;
import static com.up366.mobile.welcome.MidScreensTestEnv.find;
import static com.up366.mobile.welcome.MidScreensTestEnv.findText;
import static com.up366.mobile.welcome.MidScreensTestEnv.follow;
import static com.up366.mobile.welcome.MidScreensTestEnv.idle;
import static com.up366.mobile.welcome.MidScreensTestEnv.root;
import static com.up366.mobile.welcome.MidScreensTestEnv.rowOf;
import static com.up366.mobile.welcome.MidScreensTestEnv.tap;
import static com.up366.mobile.welcome.MidScreensTestEnv.tapAndFollow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.up366.mobile.R;
import com.up366.mobile.errorque.errorquedetail.ErrorQueDetailActivity;
import com.up366.mobile.homework.errorque.ViewListenTextActivity;
import com.up366.mobile.homework.exercise.webview.HWJSInterface;
import com.up366.mobile.homework.homework.ExerciseHomeworkActivity;
import com.up366.mobile.welcome.MainVKActivity;
import com.up366.mobile.welcome.MidScreensTest;
import com.up366.mobile.welcome.MidScreensTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The shell's wrong-question notebook: its subjects, one subject's knowledge points and its class
 * ranking; its questions redone (消灭错题), a listening question's text shown after the hand-in,
 * those answered right leaving the notebook.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class WrongNotebookTest extends MidScreensTest {
    @Test
    public void subjectsAndOneSubjectsQuestions() {
        ErrorQueDetailActivity subject = openSubject();
        tap(subject.findViewById(R.id.error_que_detail_tab_rank));
        // The class of the subject's wrong questions, its members by what they cleared.
        awaitText(root(subject), "王芳");
        awaitText(root(subject), "刘洋");
    }

    @Test
    public void questionsRedoneAndTheRightOnesCleared() {
        ErrorQueDetailActivity subject = openSubject();
        ExerciseHomeworkActivity redo = tapAndFollow(subject, subject.findViewById(R.id.error_que_detail_kill),
                ExerciseHomeworkActivity.class, ExerciseHomeworkActivity.TEST_DATA_KEY);
        // The subject's three open questions, as the exercise engine reads the paper, and the answer card.
        awaitText(root(redo), "1/4");
        await("question page", () -> find(redo.findViewById(R.id.hw_pager), WebView.class) != null);
        HWJSInterface page = (HWJSInterface) shadowOf(find(redo.findViewById(R.id.hw_pager), WebView.class)).getJavascriptInterface("jsObj");
        page.saveAnswer("Q-12-1", "", "<answers>A</answers>");
        page.saveAnswer("Q-7-1", "", "<answers>B</answers>");
        idle(500);

        tap(redo.findViewById(R.id.hw_title_card));
        tap(awaitView(redo, R.id.btn_submit_question));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.error_que_submit_notsee_btn));
        // Handed in, the listening question (Q-7-2, page 2) offers its text (查看原文), no other
        // page does: the card the hand-in is made on, the card again after it, the other questions.
        View origin = redo.findViewById(R.id.view_origin_text);
        await("handed in", () -> redo.findViewById(R.id.hw_bottom_layout).isShown());
        ViewPager pager = redo.findViewById(R.id.hw_pager);
        for (int at : new int[]{3, 1, 3, 0, 2, 1}) {
            pager.setCurrentItem(at, false);
            assertEquals("page " + (at + 1), at == 1, origin.isShown());
        }
        ViewListenTextActivity text = tapAndFollow(redo, origin, ViewListenTextActivity.class, "ViewListenTextAttachmentStr");
        awaitText(root(text), "She wrote a letter to her pen friend.");
        // The answer right is cleared on the server: the notebook, opened again, lists its point no more.
        await("cleared", () -> {
            ErrorQueDetailActivity again = MidScreensTestEnv.open(ErrorQueDetailActivity.class, subject.getIntent());
            awaitText(root(again), "一般过去时");
            return findText(root(again), "情态动词") == null;
        });
    }

    @Test
    public void oneTouchOnASubjectOpensItOnce() {
        MainVKActivity shell = MidScreensTestEnv.openShell();
        tap(shell.findViewById(R.id.mvk_tab_errorque));
        int opened = 0;
        // A list reply that lands between the touch and its click rebuilds the rows, and the
        // detached row drops its pending click, as on a device; only then is the touch made again.
        for (boolean dropped = true; dropped; ) {
            View row = rowOf(awaitText(shell.findViewById(R.id.is_error_que_pull_refresh_list), "初中英语"));
            idle(400);
            boolean[] detached = {false};
            row.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    detached[0] = true;
                }
            });
            long down = SystemClock.uptimeMillis();
            row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
            row.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent i = shadowOf(shell).getNextStartedActivity(); i != null; i = shadowOf(shell).getNextStartedActivity()) {
                if (ErrorQueDetailActivity.class.getName().equals(i.getComponent().getClassName())) {
                    opened++;
                }
            }
            dropped = opened == 0 && detached[0];
        }
        assertEquals(1, opened);
    }

    private static ErrorQueDetailActivity openSubject() {
        MainVKActivity shell = MidScreensTestEnv.openShell();
        tap(shell.findViewById(R.id.mvk_tab_errorque));
        tap(rowOf(awaitText(shell.findViewById(R.id.is_error_que_pull_refresh_list), "初中英语")));
        ErrorQueDetailActivity subject = follow(shell, ErrorQueDetailActivity.class);
        awaitText(root(subject), "一般过去时");
        awaitText(root(subject), "情态动词");
        return subject;
    }
}
