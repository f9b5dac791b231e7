/*
 * Covers the teaching-class screens from the me tab: listing, leaving a class, and joining by
 * typed or scanned course code, each test against a StubServer started for it. search() types into
 * the add screen's field and sends an Enter key-up, which is what makes the screen look the code
 * up. Answers come back asynchronously, so results are checked with shown(), await() or toast().
 * MeTestEnv.close() runs before the server stops.
 */
package com.up366.mobile.me.teacherclass;

import static com.up366.mobile.course.CourseTestEnv.findText;
import static com.up366.mobile.course.CourseTestEnv.holder;
import static com.up366.mobile.me.MeTestEnv.await;
import static com.up366.mobile.me.MeTestEnv.meTab;
import static com.up366.mobile.me.MeTestEnv.open;
import static com.up366.mobile.me.MeTestEnv.scan;
import static com.up366.mobile.me.MeTestEnv.shown;
import static com.up366.mobile.me.MeTestEnv.tap;
import static com.up366.mobile.me.MeTestEnv.toast;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.KeyEvent;
import android.widget.TextView;

import com.up366.mobile.R;
import com.up366.mobile.common.views.me.MeTeachingClassView;
import com.up366.mobile.me.MeFragment;
import com.up366.mobile.me.MeTestEnv;
import com.up366.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My teaching classes: ongoing and finished, leave one, join by a typed or a scanned course code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MeTeachingClassTest {
    /**
     * Replaced before each test; meTab points the app at its base URL.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void stopServer() {
        // Ends MainActivity and the event subscriber before the server goes away.
        MeTestEnv.close();
        server.stop();
    }

    private static void search(MeAddTeachingClassActivity add, String code) {
        TextView text = add.findViewById(R.id.search_text);
        text.setText(code);
        // Only the Enter key-up is sent; setting the text alone starts no lookup.
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void classesAreListedLeftAndJoinedByTypedOrScannedCode() throws Exception {
        MeFragment me = meTab(server, "student1", "Pass1234");
        tap(me.getView().findViewById(R.id.me_teaching_class));
        MeTeachingClassActivity classes = open(MeTeachingClassActivity.class);
        shown(classes, "初二英语(1)班");
        shown(classes, "课程码:EN3006");
        shown(classes, "初一英语(1)班");

        // Leaving a class asks for confirmation; btn_right confirms, and the row disappears after
        // the server answers.
        tap(holder(shown(classes, "初二英语阅读"), MeTeachingClassView.class).findViewById(R.id.delete_btn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        await("left", () -> findText(classes.getWindow().getDecorView(), "初二英语阅读") == null);

        tap(classes.findViewById(R.id.add_teaching_class));
        MeAddTeachingClassActivity add = open(MeAddTeachingClassActivity.class);
        // An empty code is rejected locally with a hint toast.
        search(add, "");
        await("hint", () -> "请先输入课程码！".equals(toast()));
        // An unknown code shows the not-found text on the screen.
        search(add, "EN9999");
        shown(add, "没有找到这个班级呀");
        // The lower-case code still finds class EN3003.
        search(add, "en3003");
        shown(add, "初二英语(2)班");
        tap(add.findViewById(R.id.approve_btn));
        // This class admits the student at once, so the status reads "已添加" and the list behind
        // updates.
        await("joined", () -> "已添加".equals(((TextView) add.findViewById(R.id.approve_status)).getText().toString()));
        shown(classes, "初二英语(2)班");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(add.findViewById(R.id.qr_search_class));
        // The scanner's result returns to the add screen, which shows the scanned course.
        scan(add, "up366mobile://joinCourse?courseCode=EN3002");
        shown(add, "初二英语听说");
        tap(add.findViewById(R.id.approve_btn));
        // This course needs approval, so the status reads "等待审核" instead of added.
        await("applied", () -> "等待审核".equals(((TextView) add.findViewById(R.id.approve_status)).getText().toString()));

        tap(add.findViewById(R.id.add_how_get_course));
        open(MeHowGetCourseActivity.class);
    }
}
