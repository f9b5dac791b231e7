/*
 * Drives the message list screen end to end under Robolectric, against the server held by
 * AppUnderTest; each test signs in, opens UserMessageActivity and finds rows by their subject
 * text. The first test opens one message and calls its detail page's JavaScript bridge to start
 * the named task. It then marks all messages read and deletes a row by a swipe, checking the
 * unread label or the row count after each step. The second test appends a message straight into
 * the server's store before the list loads. swipeAndTapAction builds its gesture from raw
 * MotionEvents through touch.
 */
package com.up366.mobile.user.message;

import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.next;
import static com.up366.mobile.user.AppUnderTest.row;
import static com.up366.mobile.user.AppUnderTest.show;
import static com.up366.mobile.user.AppUnderTest.started;
import static com.up366.mobile.user.AppUnderTest.tap;
import static com.up366.mobile.user.AppUnderTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.common.views.UserMessageItemView;
import com.up366.mobile.user.AppUnderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Messages: the list with its unread count, a message opened (read) with the task it names, all
 * marked read, and one deleted by a swipe.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMessageActivityTest {
    /**
     * Made anew in setUp for each test, so no test sees another's sign-in or server.
     */
    private AppUnderTest app;

    @Before
    public void setUp() throws Exception {
        app = new AppUnderTest();
    }

    @After
    public void tearDown() {
        // tearDown runs after each test whether it passed or failed, so the server is stopped even
        // when an assertion throws.
        app.stop();
    }

    @Test
    public void listsOpensMarksAllReadAndDeletesMessages() {
        app.login("student1", "Pass1234");
        UserMessageActivity list = show(UserMessageActivity.class, new Intent());
        // The result is discarded: the call only checks that the welcome row is present before the
        // unread label is read.
        row(list, UserMessageItemView.class, "欢迎使用");
        // The list starts with three rows, two of them unread; the later steps bring the count to
        // one and then to zero.
        assertEquals("2条消息未读", text(list, R.id.tv_msg_unread_number));

        tap(row(list, UserMessageItemView.class, "作文作业已布置"));
        UserMessageDetailActivity detail = next(UserMessageDetailActivity.class);
        // The detail page registers its bridge object on the WebView under "jsObj"; the
        // Robolectric shadow hands that object back, so the test calls the same methods the page's
        // script would, without running any JavaScript.
        MessageJS js = (MessageJS) shadowOf((WebView) detail.findViewById(R.id.massage_detail_webview)).getJavascriptInterface("jsObj");
        assertEquals("Unit 1 作文作业", js.getTitle());
        js.openTask();
        started(StudyActivity.class);
        // The label changes later rather than within openTask, so await polls until it reads one
        // unread instead of asserting at once.
        assertEquals(true, await(() -> "1条消息未读".equals(text(list, R.id.tv_msg_unread_number))));

        // The all-read icon takes the count from one to zero.
        tap(list, R.id.iv_msg_unread);
        assertEquals(true, await(() -> "0条消息未读".equals(text(list, R.id.tv_msg_unread_number))));

        // The welcome row is the one removed, so three rows become two.
        swipeAndTapAction(list.findViewById(R.id.recycleView), row(list, UserMessageItemView.class, "欢迎使用"));
        // The adapter's item count is used rather than the shown rows, so rows scrolled out of
        // view still count.
        assertEquals(true, await(() -> ((RecyclerView) list.findViewById(R.id.recycleView)).getAdapter().getItemCount() == 2));
    }

    @Test
    public void listsAMessageWhoseTextIsOnlyLineBreaks() {
        app.login("student1", "Pass1234");
        // A message in the shape the server stores, whose content is only two line breaks.
        JSONObject m = new JSONObject();
        m.put("msgId", "M-9");
        m.put("pushId", "M-9");
        m.put("toUid", 10001);
        m.put("subject", "空行通知");
        m.put("content", "\n\n");
        m.put("from", "系统消息");
        m.put("msgType", 1);
        m.put("type", 1);
        m.put("extend", "{\"showType\":1}");
        m.put("sendTime", System.currentTimeMillis());
        m.put("readFlag", 1);
        // The append holds the store's monitor and happens before the list opens, so the list's
        // first load already includes M-9.
        synchronized (app.server.getStore()) {
            ReflectionHelpers.<JSONObject>getField(app.server.getStore(), "db").getJSONArray("messages").add(m);
        }

        UserMessageActivity list = show(UserMessageActivity.class, new Intent());
        View row = row(list, UserMessageItemView.class, "空行通知");
        // Content made only of line breaks must show as empty text, not as blank lines.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_msg_content)).getText().toString());
    }

    /** A finger swipes the row to the left, then taps the action that shows at its right end. */
    private static void swipeAndTapAction(RecyclerView recycler, View row) {
        // getTop is relative to the parent, so y is the row's vertical middle in the
        // RecyclerView's coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        // Starting 5 pixels inside the right edge keeps the first touch within the row.
        float right = row.getRight() - 5;
        touch(recycler, MotionEvent.ACTION_DOWN, right, y);
        // The finger moves left a tenth of the width per step. For a row from 0 to 1000, x goes
        // 995, 895 … 95 (ten moves) and stops once x is no longer above 5.
        for (float x = right; x > row.getLeft() + 5; x -= row.getWidth() / 10f) {
            touch(recycler, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(recycler, MotionEvent.ACTION_UP, row.getLeft() + 5, y);
        // One second of looper time lets the row settle after the swipe, with the action shown at
        // its right end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric does not draw by itself, so the list is drawn once into a bitmap of its
        // size; this runs draw-time work on the swiped row before the tap.
        recycler.draw(new Canvas(Bitmap.createBitmap(recycler.getWidth(), recycler.getHeight(), Bitmap.Config.ARGB_8888)));
        // Down and up at the first touch's spot; with the row moved left, this lands on the
        // revealed action.
        touch(recycler, MotionEvent.ACTION_DOWN, right, y);
        touch(recycler, MotionEvent.ACTION_UP, right, y);
    }

    private static void touch(RecyclerView recycler, int action, float x, float y) {
        // Each event comes after 16 ms of looper time, about one frame, so time-based gesture
        // handling sees the moves spread out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // The down time and the event time are both now; the last argument is the meta state.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        recycler.dispatchTouchEvent(e);
        // Once dispatched, the event is returned to MotionEvent's pool.
        e.recycle();
    }
}
