/*
 * Builds on MidScreensTest for its setup, opens the MainVKActivity shell and switches to its
 * course tab, checking the list by the texts it shows. Through the selection panel the test then
 * tries three codes in turn: one no course has, one joined at once, and one that needs approval.
 * It reads the panel's text after each attempt, and the list afterwards.
 */
package com.up366.mobile.course.courselist;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static com.up366.mobile.welcome.MidScreensTestEnv.findText;
import static com.up366.mobile.welcome.MidScreensTestEnv.idle;
import static com.up366.mobile.welcome.MidScreensTestEnv.root;
import static com.up366.mobile.welcome.MidScreensTestEnv.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.up366.mobile.R;
import com.up366.mobile.welcome.MainVKActivity;
import com.up366.mobile.welcome.MidScreensTest;
import com.up366.mobile.welcome.MidScreensTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shell's course tab: the student's courses, and joining one by its code (a code no course
 * has is told so; the find button waits for a code; one that needs approval waits for it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CourseListJoinTest extends MidScreensTest {
    @Test
    public void coursesListedAndOneJoinedByCode() {
        MainVKActivity shell = MidScreensTestEnv.openShell();
        tap(shell.findViewById(R.id.mvk_tab_course));
        View list = shell.findViewById(R.id.iscm_list);
        awaitText(list, "初二英语(1)班");
        awaitText(list, "初二英语阅读");
        // The (2) class is absent before joining, so its later appearance proves the join.
        assertNull("not a member", findText(list, "初二英语(2)班"));

        idle(500);
        tap(shell.findViewById(R.id.is_course_main_select_btn));
        EditText code = shell.findViewById(R.id.isscf_course_code);
        View find = shell.findViewById(R.id.isscf_find);
        idle(400);
        // With the code field empty the find button is invisible, not just disabled.
        assertEquals("no code, nothing to find", View.INVISIBLE, find.getVisibility());

        // EN9999 matches no course, and the panel says so.
        code.setText("EN9999");
        tap(find);
        awaitText(shell.findViewById(R.id.iscm_sel_coursse), "没有找到这个课程");

        // EN3003 finds the (2) class, and joining it adds it to the list.
        code.setText("EN3003");
        tap(find);
        awaitText(shell.findViewById(R.id.iscm_sel_coursse), "初二英语(2)班");
        tap(shell.findViewById(R.id.isscf_join));
        awaitText(shell.findViewById(R.id.iscm_sel_coursse), "加入成功");
        await("joined course listed", () -> findText(list, "初二英语(2)班") != null);

        // A course that needs the teacher's approval waits for it, and is not listed yet.
        await("the panel closed", () -> !shell.findViewById(R.id.iscm_sel_coursse).isShown());
        tap(shell.findViewById(R.id.is_course_main_select_btn));
        code.setText("EN3002");
        tap(find);
        awaitText(shell.findViewById(R.id.iscm_sel_coursse), "初二英语听说");
        tap(shell.findViewById(R.id.isscf_join));
        awaitText(shell.findViewById(R.id.iscm_sel_coursse), "已提交申请，请耐心等候老师审核。");
        // While approval is pending the course stays out of the list.
        assertNull(findText(list, "初二英语听说"));
    }
}
