package com.up366.mobile.ui.vcourse.select;

import static com.up366.mobile.ui.MidUiApp.next;
import static com.up366.mobile.ui.MidUiApp.tab;
import static com.up366.mobile.ui.MidUiApp.within;
import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.up366.mobile.R;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.vcourse.IVCourseMgr;
import com.up366.mobile.ui.MainVKActivity;
import com.up366.mobile.ui.MidUiApp;
import com.up366.mobile.ui.mine.user.message.MessageDetailActivity;
import com.up366.mobile.ui.vcourse.custom_views.SubjectView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The micro-course tab: the subjects, the ads, the student's own and favourite courses and each
 * subject's recommended ones; a subject's knowledge tags list its courses by unit; an ad opens its
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCourseFragmentTest {
    private MidUiApp mid;

    @Before
    public void setUp() throws Exception {
        mid = new MidUiApp();
        mid.login("student1", "Pass1234");
    }

    @After
    public void tearDown() {
        mid.stop();
    }

    @Test
    public void showsTheStoreAndListsATagsCourses() {
        MainVKActivity main = mid.start();
        tab(main, 2);
        View store = main.findViewById(R.id.course_recommend_layout_content);
        ViewGroup subjects = main.findViewById(R.id.course_layout_top_subject);
        assertTrue(await(() -> subjects.getChildCount() == 3));
        assertEquals("推荐", ((TextView) subjects.getChildAt(0)).getText().toString());
        assertEquals("英语", ((TextView) subjects.getChildAt(1)).getText().toString());

        // Mine (the bought course), then my favourites: the store's head that holds them comes once
        // the tab's subjects are read (the bar may show them first, from the same read).
        assertTrue(await(() -> main.findViewById(R.id.my_couser_list) != null));
        ViewGroup mine = main.findViewById(R.id.my_couser_list);
        within(mine, TextView.class, "定语从句");
        tap(main, R.id.my_fav_radio);
        within(mine, TextView.class, "现在进行时");
        // Each subject's recommended courses: free ones to play, the paid one to look at.
        assertEquals("免费", MidUiApp.<TextView>inRow(store, "一般现在时(1)", R.id.btn_play).getText().toString());
        assertEquals("查看", MidUiApp.<TextView>inRow(store, "一般现在时(2)", R.id.btn_play).getText().toString());
        within(store, TextView.class, "静夜思");

        // English, its tag "时态": the courses by unit.
        tap(within(subjects, SubjectView.class, "英语"));
        tap(within(main.findViewById(R.id.select_course_fragment_layout_table), TextView.class, "时态"));
        View list = main.findViewById(R.id.course_list_content);
        within(list, TextView.class, "一般现在时(2)");
        within(list, TextView.class, "现在进行时");

        // Back to the recommendations; the first ad (of two) opens its page. The ads turn by the
        // shell's timer and a finger on one holds them: it goes down while the first shows.
        tap(within(subjects, SubjectView.class, "推荐"));
        ViewPager ads = store.findViewById(R.id.pic_flow_pager);
        assertEquals(4, ads.getAdapter().getCount());
        View picture = ads.getChildAt(0);
        long[] down = new long[1];
        assertTrue(await(() -> {
            if (down[0] == 0 && ads.getCurrentItem() == 1) {
                down[0] = SystemClock.uptimeMillis();
                picture.dispatchTouchEvent(MotionEvent.obtain(down[0], down[0], MotionEvent.ACTION_DOWN, 1, 1, 0));
            }
            return down[0] > 0;
        }));
        picture.dispatchTouchEvent(MotionEvent.obtain(down[0], down[0] + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        MessageDetailActivity page = next(MessageDetailActivity.class);
        assertEquals("http://www.learnapp.example/news/1", shadowOf((WebView) page.findViewById(R.id.message_body)).getLastLoadedUrl());
    }

    @Test
    public void aRefreshBringsAStoredCoursesNewPriceAndKeepsWhereTheStudentWatched() throws Exception {
        IVCourseMgr courses = ContextMgr.getService(IVCourseMgr.class);
        courses.getAllRecommendCourseFromWeb();
        assertTrue(await(() -> courses.getCourseByUClassid("vc-2") != null));
        // The course as stored before the server raised its price to 2, watched for 30 s.
        VCourseInfo stored = courses.getCourseByUClassid("vc-2");
        stored.setPrice(1f);
        stored.setWatchProgress(30000);
        ContextMgr.getDbUtils().update(stored, "price", "watch_progress");

        courses.getAllRecommendCourseFromWeb();
        assertTrue(await(() -> courses.getCourseByUClassid("vc-2").getPrice() == 2f));
        assertEquals(30000, courses.getCourseByUClassid("vc-2").getWatchProgress());
    }
}
