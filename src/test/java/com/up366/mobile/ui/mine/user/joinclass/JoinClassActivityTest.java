/*
 * Tests changing class with an invitation code, for a student signed in during setUp. The first
 * test tries an empty code, then an unknown one and then a known one. Unknown and known codes each
 * open a JoinClassTipActivity over the join page. Joining the known class updates the join page
 * and, after the next sign-in, the student's class id. The second test first edits the stub
 * server's stored data so the class has an empty name, then joins it.
 */
package com.up366.mobile.ui.mine.user.joinclass;

import static com.up366.mobile.ui.MidUiApp.next;
import static com.up366.mobile.ui.MidUiApp.tab;
import static com.up366.mobile.ui.MidUiApp.toast;
import static com.up366.mobile.ui.MidUiApp.type;
import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.tap;
import static com.up366.mobile.user.AppUnderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.up366.mobile.R;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.MainVKActivity;
import com.up366.mobile.ui.MidUiApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Changing class from the me tab by an invitation code: an empty code is asked for, an unknown one
 * is reported by the server and can't be joined, a known one shows its school and class and is
 * joined.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinClassActivityTest {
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
    public void findsAClassByItsCodeAndJoinsIt() {
        MainVKActivity main = mid.start();
        tab(main, 3);
        tap(main, R.id.menus_userinfo_join_class_button);
        JoinClassActivity page = next(JoinClassActivity.class);
        // The join page opens showing the signed-in student's name.
        assertEquals("李明", text(page, R.id.join_class_username));
        // The change button brings up the invitation code entry used below.
        tap(page, R.id.join_class_change_btn);

        type(page, R.id.join_class_invitation_editbox, "");
        tap(page, R.id.join_class_find_btn);
        // An empty code is refused on the screen, so the toast is read at once.
        assertEquals("请输入班级邀请码", toast());

        type(page, R.id.join_class_invitation_editbox, "C9999");
        tap(page, R.id.join_class_find_btn);
        // An unknown code still opens the tip page: the school-name field carries the server's
        // not-found text, and joining is disabled.
        JoinClassTipActivity unknown = next(JoinClassTipActivity.class);
        assertEquals("班级码不存在", text(unknown, R.id.show_class_info_school_name));
        assertFalse(unknown.findViewById(R.id.join_class_button).isEnabled());
        tap(unknown, R.id.btn_close);
        // Closing the tip is local, so the page is already finishing with no await.
        assertTrue(unknown.isFinishing());

        type(page, R.id.join_class_invitation_editbox, "C2002");
        tap(page, R.id.join_class_find_btn);
        JoinClassTipActivity tip = next(JoinClassTipActivity.class);
        // The school and class names come from the stub server's entry for C2002.
        assertEquals("示例第一中学", text(tip, R.id.show_class_info_school_name));
        assertEquals("初二(2)班", text(tip, R.id.show_class_info_class_name));
        tap(tip, R.id.join_class_button);
        // Joining calls the server, and the tip closes when it is done; after that the toast and
        // the join page's org line are updated, with school and class joined by one space.
        assertTrue(await(tip::isFinishing));
        assertEquals("加入成功", toast());
        assertEquals("示例第一中学 初二(2)班", text(page, R.id.join_class_user_org_info));
        // The server has the student in the new class: the sign-in after joining says so.
        IAuthMgr auth = ContextMgr.getService(IAuthMgr.class);
        // 2002 is the class id behind code C2002 in the stub data.
        assertTrue(await(() -> auth.getStudentInfo().getClassId() == 2002));
    }

    /** A class the server names with an empty name: joining it shows the school alone. */
    @Test
    public void joinsAClassWithAnEmptyName() {
        // The stub store keeps its data in a private JSON field, db, reached here by reflection.
        // The class with code C2002 has its className blanked before the app starts, so the app
        // reads the empty name from the server.
        ReflectionHelpers.<JSONObject>getField(mid.app.server.getStore(), "db").getJSONArray("classes")
                .stream().map(c -> (JSONObject) c).filter(c -> "C2002".equals(c.getString("classCode")))
                .forEach(c -> c.put("className", ""));
        MainVKActivity main = mid.start();
        tab(main, 3);
        tap(main, R.id.menus_userinfo_join_class_button);
        JoinClassActivity page = next(JoinClassActivity.class);
        tap(page, R.id.join_class_change_btn);
        type(page, R.id.join_class_invitation_editbox, "C2002");
        tap(page, R.id.join_class_find_btn);
        JoinClassTipActivity tip = next(JoinClassTipActivity.class);
        tap(tip, R.id.join_class_button);
        assertTrue(await(tip::isFinishing));
        // With an empty class name, the org line is the school followed by the joining space, with
        // nothing trimmed.
        assertEquals("示例第一中学 ", text(page, R.id.join_class_user_org_info));
    }
}
