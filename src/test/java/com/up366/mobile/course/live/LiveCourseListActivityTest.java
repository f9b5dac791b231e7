/*
 * Drives LiveCourseListActivity under Robolectric against a StubServer that all tests of the class
 * share. Each test logs a seeded student in through LiveTestSupport, opens the list with a
 * SHOW_MODE of 1 (upcoming classes) or 2 (past classes), polls until the rows arrive, and then
 * works the list: the class filter sheet, the error row and its retry, a row's enter button or a
 * teacher's name. The tall window qualifier matters because LiveTestSupport.names reads only the
 * rows the RecyclerView has attached, so every expected row must fit on screen.
 */
package com.up366.mobile.course.live;

import static com.up366.mobile.course.live.LiveTestSupport.await;
import static com.up366.mobile.course.live.LiveTestSupport.find;
import static com.up366.mobile.course.live.LiveTestSupport.names;
import static com.up366.mobile.course.live.LiveTestSupport.openList;
import static com.up366.mobile.course.live.LiveTestSupport.row;
import static com.up366.mobile.course.live.LiveTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.up366.mobile.R;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.stubserver.StubServer;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The live-class list (schedule and history), its class filter, refresh and error views, recordings and teacher profiles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class LiveCourseListActivityTest {
    /**
     * Started once before any test and stopped after the last, so its seeded accounts and classes
     * serve every test.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void scheduleFiltersByClassAndRetriesAfterAnError() {
        LiveTestSupport.login(server, "student1", "Pass1234");
        LiveCourseListActivity list = openList(1);
        // student1 has six upcoming classes, and the list may fill in after the activity is set
        // up, so the test polls instead of reading the rows at once.
        await(() -> names(list).size() == 6);
        assertEquals(Arrays.asList("Unit 1 听力精讲", "Unit 2 语法直播", "口语直播答疑", "一对一口语陪练", "一对一阅读辅导", "Unit 3 写作直播"), names(list));

        TextView select = list.findViewById(R.id.tv_select_course);
        tap(select);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet lists an entry for all classes as well as one entry per class.
        assertTrue(find(sheet.getWindow().getDecorView(), "全部") != null);
        tap(find(sheet.getWindow().getDecorView(), "初一英语(1)班"));
        // Choosing the class narrows the six rows to that class's two, and the selector then shows
        // the chosen class's name.
        await(() -> names(list).size() == 2);
        assertEquals(Arrays.asList("一对一口语陪练", "一对一阅读辅导"), names(list));
        assertEquals("初一英语(1)班", select.getText().toString());

        // The server can't be reached: the error row; its retry loads again, still filtered.
        PreferenceUtils.putString(LoadConfig.KEY_LOAD_URL, "http://127.0.0.1:9");
        ((PullRefreshLayout) list.findViewById(R.id.live_act_pull_refresh_layout)).doRefresh();
        // The label is read from the app's resources, so this lookup tracks the app's own wording.
        String retry = list.getString(R.string.click_retry);
        await(() -> find(list.findViewById(R.id.live_act_recycleview), retry) != null);
        // The error row has no tv_live_name, so names() finds no class rows while the error is
        // shown.
        assertTrue(names(list).isEmpty());
        // The address goes back to the live server before retry is tapped, or the retry would fail
        // again; getting two rows back shows the class filter survived the reload.
        PreferenceUtils.putString(LoadConfig.KEY_LOAD_URL, server.getBaseUrl());
        tap(find(list.findViewById(R.id.live_act_recycleview), retry));
        await(() -> names(list).size() == 2);
    }

    /**
     * student5 has no live classes: the list shows its empty message and hides the class selector.
     */
    @Test
    public void aStudentWithoutLiveClassesSeesTheEmptyView() {
        LiveTestSupport.login(server, "student5", "Pass0005");
        LiveCourseListActivity list = openList(1);
        await(() -> find(list.findViewById(R.id.live_act_recycleview), "还没有直播课哦,先去看看别的吧") != null);
        assertEquals(View.GONE, list.findViewById(R.id.tv_select_course).getVisibility());
    }

    @Test
    public void pastClassPlaysItsRecordingSectionBySection() {
        LiveTestSupport.login(server, "student1", "Pass1234");
        // Set before the list opens; network() also makes the app re-read the connection, so
        // pressing enter sees a mobile link.
        LiveTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        LiveCourseListActivity list = openList(2);
        await(() -> names(list).size() == 2);
        assertEquals(Arrays.asList("Starter 复习课", "阅读方法指导"), names(list));

        // Off WiFi, watching asks first.
        row(list, "Starter 复习课").findViewById(R.id.bt_live_course_enter).performClick();
        // Presses the dialog's confirm button, found by the app's own confirm string.
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.confirm)));
        Intent[] started = new Intent[1];
        // getNextStartedActivity hands each intent over once, so the lambda keeps the first
        // non-null one in a one-element array, which it may write to where it could not assign a
        // local.
        await(() -> (started[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(0, started[0].getIntExtra("playType", -1));
        assertEquals("803", started[0].getStringExtra("liveId"));
        // The recording's second part has no file: it is skipped, and the parts keep their numbers.
        List<String> titles = new ArrayList<>();
        // playMessage is a serializable list of LivePlayInfo, one entry for each playable part.
        for (Object info : (List<?>) started[0].getSerializableExtra("playMessage")) {
            titles.add(((LivePlayInfo) info).getTitle());
        }
        assertEquals(Arrays.asList("第1节", "第3节"), titles);

        // The play page is built from the same intent the list sent, so what it shows is exactly
        // what the list passed on.
        LivePlayActivity play = Robolectric.buildActivity(LivePlayActivity.class, started[0]).setup().get();
        LinearLayout sections = play.findViewById(R.id.ll_sections);
        TextView title = play.findViewById(R.id.tv_title);
        // One section button for each of the two playable parts, and the first part is selected
        // when the page opens.
        assertEquals(2, sections.getChildCount());
        assertEquals("第1节", title.getText().toString());
        // Tapping the second button shows that part's title and moves the selection from the first
        // button to the second.
        sections.getChildAt(1).performClick();
        assertEquals("第3节", title.getText().toString());
        assertTrue(sections.getChildAt(1).isSelected());
        assertFalse(sections.getChildAt(0).isSelected());
    }

    @Test
    public void aCertifiedTeachersProfileOpensFromTheirName() {
        LiveTestSupport.login(server, "student1", "Pass1234");
        LiveCourseListActivity list = openList(2);
        await(() -> names(list).size() == 2);
        // Only a certified teacher's name shows.
        assertEquals(View.GONE, row(list, "阅读方法指导").findViewById(R.id.tv_live_teacher_name).getVisibility());

        row(list, "Starter 复习课").findViewById(R.id.tv_live_teacher_name).performClick();
        // Waits for a dialog holding tv_teacher_name, because the profile arrives from the server
        // and the latest dialog might be another one until then.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_teacher_name) != null);
        Dialog profile = ShadowDialog.getLatestDialog();
        assertEquals("陈老师", ((TextView) profile.findViewById(R.id.tv_teacher_name)).getText().toString());
        assertEquals("北京师范大学 | 硕士", ((TextView) profile.findViewById(R.id.tv_teacher_school)).getText().toString());
        // Photo, then certificate.
        assertEquals(2, ((ViewPager) profile.findViewById(R.id.vp_teacher_picture)).getAdapter().getCount());
        // The close button dismisses the profile dialog.
        profile.findViewById(R.id.ib_dialog_close).performClick();
        assertFalse(profile.isShowing());
    }
}
