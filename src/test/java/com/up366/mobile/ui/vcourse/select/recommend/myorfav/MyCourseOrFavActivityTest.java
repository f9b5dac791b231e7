/*
 * Drives the shell's micro-course tab through MidUiApp as student1. The "more" button under the
 * store's head opens a list screen whose title and rows follow the radio chosen in that head. With
 * "mine" chosen it lists the bought course. After the favourites radio is tapped, the same button
 * opens the favourites list, and tapping its row opens the course's buy page, where the course
 * shows as free.
 */
package com.up366.mobile.ui.vcourse.select.recommend.myorfav;

import static com.up366.mobile.ui.MidUiApp.listRow;
import static com.up366.mobile.ui.MidUiApp.next;
import static com.up366.mobile.ui.MidUiApp.tab;
import static com.up366.mobile.ui.MidUiApp.tapItem;
import static com.up366.mobile.user.AppUnderTest.tap;
import static com.up366.mobile.user.AppUnderTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.up366.mobile.R;
import com.up366.mobile.ui.MainVKActivity;
import com.up366.mobile.ui.MidUiApp;
import com.up366.mobile.ui.vcourse.coursedetail.BuyCourseDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * All of "my courses" and "my favourites", from the micro-course tab's "more": the bought course,
 * then the favourite (free, not yet the student's), whose page it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCourseOrFavActivityTest {
    /**
     * The helper the test drives: setUp makes it and logs in before the test, and tearDown stops
     * it after.
     */
    private MidUiApp mid;

    @Before
    public void setUp() throws Exception {
        mid = new MidUiApp();
        // Logged in before the shell starts, as the tab's lists are this student's own courses.
        mid.login("student1", "Pass1234");
    }

    @After
    public void tearDown() {
        mid.stop();
    }

    @Test
    public void listsMyCoursesAndMyFavourites() {
        MainVKActivity main = mid.start();
        tab(main, 2);
        View store = main.findViewById(R.id.course_recommend_layout_content);
        // Waits for the bought course to show in the store's head before tapping "more", so the
        // list screen has a row to find.
        MidUiApp.within(store, TextView.class, "定语从句");
        // With the head's first choice, "mine", the button opens the list titled my_vcourses.
        tap(store.findViewById(R.id.course_ads_fragment_more_button));
        MyCourseOrFavActivity mine = next(MyCourseOrFavActivity.class);
        assertEquals(mine.getString(R.string.my_vcourses), text(mine, R.id.course_title_text));
        listRow((ListView) mine.findViewById(R.id.course_listView), "定语从句");

        // Switching the head to favourites changes what the same "more" button opens; waiting for
        // 现在进行时 makes sure the head shows the favourites before the tap.
        tap(store.findViewById(R.id.my_fav_radio));
        MidUiApp.within(store, TextView.class, "现在进行时");
        tap(store.findViewById(R.id.course_ads_fragment_more_button));
        MyCourseOrFavActivity favourites = next(MyCourseOrFavActivity.class);
        assertEquals(favourites.getString(R.string.my_fav), text(favourites, R.id.course_title_text));
        // The favourite is free and not yet the student's, so its row opens the buy page, which
        // shows 免费 as the price.
        tapItem((ListView) favourites.findViewById(R.id.course_listView), "现在进行时");
        BuyCourseDetailActivity page = next(BuyCourseDetailActivity.class);
        assertEquals("免费", text(page, R.id.vcourse_price));
    }
}
