/*
 * Logs student1 in against a per-class StubServer and opens LearnTrailActivity. The test waits
 * until both LineSheetViewV3 charts hold their tooltip strings, then reads those strings from the
 * private "toastData" field by reflection. The assertions check the text of each data point: the
 * task order and the student's rate in the score trend, the last day's submissions, and the
 * wording of the global rank.
 */
package com.up366.mobile.course;

import static com.up366.mobile.course.CourseTestEnv.await;
import static com.up366.mobile.course.CourseTestEnv.open;
import static org.junit.Assert.assertTrue;

import com.up366.mobile.R;
import com.up366.mobile.common.views.LineSheetViewV3;
import com.up366.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The learning trail charts the score trend and the submitted homework of the last two months. */
@RunWith(RobolectricTestRunner.class)
public class LearnTrailActivityTest {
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
    public void trailChartsScoresAndSubmissionsOfTheDateRange() {
        LearnTrailActivity a = open(LearnTrailActivity.class, null);
        LineSheetViewV3 scores = a.findViewById(R.id.trend_score_ratio).findViewById(R.id.lsv_show_chart);
        LineSheetViewV3 submitted = a.findViewById(R.id.trend_homework_complete).findViewById(R.id.lsv_show_chart);
        // toastData stays null until a chart gets its data, so non-null on both means both answers
        // have been drawn.
        await("charts", () -> ReflectionHelpers.getField(scores, "toastData") != null
                && ReflectionHelpers.getField(submitted, "toastData") != null);

        // Both tasks that ended in the last ten days, oldest first, with the student's own rate.
        String trend = Arrays.toString((String[]) ReflectionHelpers.getField(scores, "toastData"));
        // The earlier task must come first. The contains check below keeps a missing first name
        // (indexOf -1) from passing the order check.
        assertTrue(trend, trend.indexOf("Starter 单元套题\n自己: 85%") < trend.indexOf("期中模拟考试\n自己: 80%"));
        assertTrue(trend, trend.contains("Starter 单元套题"));
        String[] days = ReflectionHelpers.getField(submitted, "toastData");
        // The last entry is the most recent day, and it must report one submitted homework.
        assertTrue(Arrays.toString(days), days.length >= 2 && days[days.length - 1].endsWith("提交了1份作业"));
    }

    @Test
    public void scoreTrendNamesTheGlobalRankAsGlobal() {
        LearnTrailActivity a = open(LearnTrailActivity.class, null);
        LineSheetViewV3 scores = a.findViewById(R.id.trend_score_ratio).findViewById(R.id.lsv_show_chart);
        await("chart", () -> ReflectionHelpers.getField(scores, "toastData") != null);

        String[] entries = ReflectionHelpers.getField(scores, "toastData");
        assertTrue(entries.length > 0);
        for (String entry : entries) {
            // The rank phrase must follow the global-average label. A missing label makes indexOf
            // return -1, and substring then throws, failing the test.
            assertTrue(entry, entry.substring(entry.indexOf("全球平均")).contains("(打败全球"));
        }
    }
}
