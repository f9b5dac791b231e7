/*
 * All tests share one StubServer for the class, and before each test student1 is logged in through
 * CourseTestEnv. Afterwards every screen the test opened is closed. The tests open MainActivity,
 * wait until the course list's adapter rows and the stored counts are present, then read the
 * adapter's data holders by view type, tap rows and wait for the screens those taps start. The
 * last test sets up external storage so the missing resources can be downloaded.
 */
package com.up366.mobile.course;

import static com.up366.mobile.course.CourseTestEnv.await;
import static com.up366.mobile.course.CourseTestEnv.awaitStarted;
import static com.up366.mobile.course.CourseTestEnv.find;
import static com.up366.mobile.course.CourseTestEnv.findText;
import static com.up366.mobile.course.CourseTestEnv.open;
import static com.up366.mobile.course.CourseTestEnv.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.up366.asecengine.englishengine.AsesModelHelper;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.AppConfigBanner;
import com.up366.mobile.common.views.CourseBannerView;
import com.up366.mobile.common.views.CourseHomeworkTipItemView;
import com.up366.mobile.main.AppResourceUpdateActivity;
import com.up366.mobile.main.MainActivity;
import com.up366.mobile.course.task.TaskActivity;
import com.up366.mobile.course.task.model.CoursePageCountHolder;
import com.up366.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

/** The course tab as MainActivity shows it to a logged-in student, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
// A phone tall enough to show each list whole.
@Config(qualifiers = "h1600dp")
public class CourseFragmentTest {
    /**
     * Shared by every test in the class; started once before them and stopped once after.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 takes any free port, and login points the app at the server's base URL.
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

    /**
     * The view type of each adapter row, in order. indexOf on this list then locates a row's data
     * holder.
     */
    private static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (BaseRecyclerAdapter.DataHolder d : ((CourseAdapter) list.getAdapter()).getDatas()) {
            types.add(d.viewType);
        }
        return types;
    }

    @Test
    public void dashboardShowsTheStudentsTasksBannersAndClassmatesBooks() {
        MainActivity main = open(MainActivity.class, null);
        RecyclerView list = main.findViewById(R.id.recycleView);
        // One wait covers every row and the count shown by the tip, so no assertion below runs
        // before all of them hold. The tip must show exactly the stored current task count.
        await("dashboard rows and counts", () -> types(list).contains(CourseAdapter.TYPE_URGE)
                && types(list).contains(CourseAdapter.TYPE_BANNER) && types(list).contains(CourseAdapter.TYPE_LIVE_TIP)
                && CoursePageCountHolder.load().getCurrentTaskNum() > 1 && find(list, CourseHomeworkTipItemView.class) != null
                && String.valueOf(CoursePageCountHolder.load().getCurrentTaskNum()).equals(((TextView) find(list,
                CourseHomeworkTipItemView.class).findViewById(R.id.count)).getText().toString()));

        // The jobs and their completion are stored for the task list, and counted for the tip.
        assertTrue(Auth.cur().db().getTaskInfoV2Dao().count() > 1);
        assertTrue(CoursePageCountHolder.load().getHistoryTaskNum() > 1);
        // Two hot books under "classmates are studying"; the banner row shows the tab's two banners.
        assertEquals(2, types(list).stream().filter(t -> t == CourseAdapter.TYPE_URGE).count());
        assertTrue(findText(list, "同学都在学") != null);
        CourseBannerView banner = find(list, CourseBannerView.class);
        CourseHomeworkTipItemView tip = find(list, CourseHomeworkTipItemView.class);
        // The banner row's holder carries the whole list of four banners. The pager below shows
        // only some of them.
        List<AppConfigBanner> banners = (List<AppConfigBanner>) ((CourseAdapter) list.getAdapter()).getDatas()
                .get(types(list).indexOf(CourseAdapter.TYPE_BANNER)).o;
        assertEquals(4, banners.size());
        // Type 0 only: the two course banners, padded at both ends for looping.
        assertEquals(4, ((androidx.viewpager.widget.ViewPager) banner.findViewById(R.id.view_pager)).getAdapter().getCount());

        // The tip opens the task list with show_task_status 0.
        tap(tip);
        Intent tasks = awaitStarted(main, TaskActivity.class);
        assertEquals(0, tasks.getIntExtra("show_task_status", -1));
        // The rate item leads to the learning trail.
        tap(main.findViewById(R.id.cl_rate_item));
        awaitStarted(main, LearnTrailActivity.class);
    }

    @Test
    public void bannersShownAgainLeaveOnePagePerBanner() {
        MainActivity main = open(MainActivity.class, null);
        RecyclerView list = main.findViewById(R.id.recycleView);
        // Waits for the pager's four pages before binding the row again, so the count checked
        // below starts from four.
        await("banner row", () -> find(list, CourseBannerView.class) != null && ((androidx.viewpager.widget.ViewPager)
                find(list, CourseBannerView.class).findViewById(R.id.view_pager)).getAdapter().getCount() == 4);
        CourseBannerView banner = find(list, CourseBannerView.class);
        androidx.viewpager.widget.ViewPager pager = banner.findViewById(R.id.view_pager);
        List<AppConfigBanner> banners = (List<AppConfigBanner>) ((CourseAdapter) list.getAdapter()).getDatas()
                .get(types(list).indexOf(CourseAdapter.TYPE_BANNER)).o;

        // The row is bound again, as each refresh of the tab does: the old pages leave the pager.
        banner.setData(banners);
        // Still four pages, not eight: binding again replaces the pager's pages rather than adding
        // to them.
        assertEquals(4, pager.getChildCount());
    }

    @Test
    public void resourcesMissingOnTheDeviceOpenTheResourceUpdatePage() {
        // A phone's storage card, with room for the downloads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 100000 blocks, all free and all available, so the space check before downloading passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        MainActivity main = open(MainActivity.class, null);
        // MainActivity only asks for the update screen. The test opens it itself with the intent
        // that was captured.
        Intent intent = awaitStarted(main, AppResourceUpdateActivity.class);

        AppResourceUpdateActivity update = open(AppResourceUpdateActivity.class, intent);
        // The server stand-in offers the speech model, exercise and dictionary resources: the page
        // downloads them and closes, and the model is then on the device.
        await("resources downloaded", update::isFinishing);
        // The tip shows the completion text once the downloads are done.
        assertEquals("资源升级完成", ((TextView) update.findViewById(R.id.tip)).getText().toString());
        assertTrue(AsesModelHelper.create().hasModel());
    }
}
