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

import com.up366.mobile.R;
import com.up366.mobile.ui.MainVKActivity;
import com.up366.mobile.ui.MidUiApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Browsing courses by knowledge point from the micro-course tab: the subjects and their tags, the
 * tag's courses one at a time; one is added to the favourites and taken out again (a button
 * whose id the code writes as a number).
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
        tap(main.findViewById(R.id.course_recommend_layout_content).findViewById(R.id.ads_explorer_questions_button));
        ScanQuestionActivity page = next(ScanQuestionActivity.class);
        View subjects = page.findViewById(R.id.subject_nav);
        assertTrue(within(subjects, RadioButton.class, "英语").isChecked());
        within(subjects, RadioButton.class, "语文");
        View tags = page.findViewById(R.id.sub_subject_listview);
        within(tags, RadioButton.class, "时态");
        within(tags, RadioButton.class, "从句");
        // One of the tag's courses (the pager starts at one of them).
        assertTrue(await(() -> text(page, R.id.scan_course_title).startsWith("一般现在时(")));
        String shown = text(page, R.id.scan_course_title);
        assertEquals(shown.endsWith("(1)") ? "易" : "中", text(page, R.id.scan_hard_level));

        tap(page, R.id.scan_collect);
        assertTrue(await(() -> "收藏成功!".equals(toast())));
        tap(page, R.id.scan_collect);
        assertTrue(await(() -> "取消收藏成功!".equals(toast())));
    }
}
