package com.up366.mobile.ui.vcourse.select.scan;

import static com.up366.mobile.ui.MidUiApp.next;
import static com.up366.mobile.ui.MidUiApp.tab;
import static com.up366.mobile.ui.MidUiApp.toast;
import static com.up366.mobile.ui.MidUiApp.within;
import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.tap;
import static com.up366.mobile.user.AppUnderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.up366.mobile.R;
import com.up366.mobile.ui.MainVKActivity;
import com.up366.mobile.ui.MidUiApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Browsing courses by knowledge point from the micro-course tab: the subjects and their tags, the
 * tag's courses one at a time; one is added to the favourites and taken out again, or the other
 * way round for the student's favourite (a button whose id the code writes as a number).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanQuestionActivityTest {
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
    public void browsesATagsCoursesAndKeepsOne() {
        MainVKActivity main = mid.start();
        tab(main, 2);
        // Once the store shows the tag's courses (the screen reads them from the phone's store).
        View store = main.findViewById(R.id.course_recommend_layout_content);
        within(store, TextView.class, "一般现在时(2)");
        tap(store.findViewById(R.id.ads_explorer_questions_button));
        ScanQuestionActivity page = next(ScanQuestionActivity.class);
        View subjects = page.findViewById(R.id.subject_nav);
        assertTrue(within(subjects, RadioButton.class, "英语").isChecked());
        within(subjects, RadioButton.class, "语文");
        View tags = page.findViewById(R.id.sub_subject_listview);
        within(tags, RadioButton.class, "时态");
        within(tags, RadioButton.class, "从句");
        // One of the tag's courses that the phone holds (the pager starts at any of them); the
        // student's favourite among them, "现在进行时", is taken out first.
        List<String> tagCourses = Arrays.asList("一般现在时(1)", "一般现在时(2)", "现在进行时");
        assertTrue(await(() -> tagCourses.contains(text(page, R.id.scan_course_title))));
        String shown = text(page, R.id.scan_course_title);
        assertEquals(shown.endsWith("(1)") ? "易" : "中", text(page, R.id.scan_hard_level));
        boolean favourite = shown.equals("现在进行时");

        tap(page, R.id.scan_collect);
        assertTrue(await(() -> (favourite ? "取消收藏成功!" : "收藏成功!").equals(toast())));
        tap(page, R.id.scan_collect);
        assertTrue(await(() -> (favourite ? "收藏成功!" : "取消收藏成功!").equals(toast())));
    }
}
