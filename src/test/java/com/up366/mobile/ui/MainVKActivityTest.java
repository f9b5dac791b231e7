package com.up366.mobile.ui;

import static com.up366.mobile.ui.MidUiApp.dialogText;
import static com.up366.mobile.ui.MidUiApp.tab;
import static com.up366.mobile.ui.MidUiApp.tapInDialog;
import static com.up366.mobile.ui.MidUiApp.toast;
import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.PackageUtils;

import com.up366.mobile.R;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.logic.mine.interal.IIntegralRuleMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.flipbook.bookshelf.MainFlipBookFragment;
import com.up366.mobile.ui.vcourse.custom_views.FlowViewPager;
import com.up366.mobile.user.AppUnderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The shell: a student in no class is asked to join one; the tabs switch (the shown one can't be
 * tapped again), the me tab shows the student with the profile's phone and e-mail; the back key
 * asks once more before it leaves; a newer version of the app is offered; without book banners the
 * shelf shows its placeholder page; a shell made again from its saved state holds one shelf; the
 * points rules it loads give each rule's description.
 */
@RunWith(RobolectricTestRunner.class)
public class MainVKActivityTest {
    private MidUiApp mid;

    @Before
    public void setUp() throws Exception {
        mid = new MidUiApp();
        mid.login("reader2", "Pass3012");
    }

    @After
    public void tearDown() {
        mid.stop();
    }

    @Test
    public void asksToJoinAClassSwitchesTabsAndLeavesOnTheSecondBack() {
        MainVKActivity main = mid.start();
        assertTrue(await(() -> dialogText(R.id.dialog_msg).contains("班级码")));
        tapInDialog(R.id.dialog_rightbtn);
        assertEquals(1, main.getCurrentTab());
        assertFalse(main.findViewById(R.id.bottom_menu_layout_flipbook).isEnabled());

        tab(main, 3);
        assertEquals(3, main.getCurrentTab());
        assertTrue(main.findViewById(R.id.bottom_menu_layout_flipbook).isEnabled());
        assertFalse(main.findViewById(R.id.bottom_menu_layout_me).isEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.menus_userinfo_has_login).getVisibility());
        assertTrue(await(() -> "周亮".equals(text(main, R.id.menus_userinfo_username))));
        assertTrue(await(() -> "13800000302".equals(text(main, R.id.menus_userinfo_mobile))));
        assertEquals("reader2@learnapp.example", text(main, R.id.menus_userinfo_email));
        tab(main, 2);
        assertEquals(2, main.getCurrentTab());
        assertFalse(main.findViewById(R.id.menus_userinfo_has_login).isShown());

        main.onBackPressed();
        assertEquals("再按一次返回键退出应用。", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The version check as the shell starts: the server's latest version, newer than the app's, is offered. */
    @Test
    public void aNewerVersionIsOffered() {
        ReflectionHelpers.<JSONObject>getField(mid.app.server.getStore(), "db").getJSONObject("miduiVersion")
                .put("version", PackageUtils.getVersionCode(RuntimeEnvironment.getApplication()) + 1);
        mid.start();
        assertTrue(await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && "首个版本\n请进行更新...".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))));
    }

    /** The server has banners only for the micro-courses: the shelf shows its placeholder page. */
    @Test
    public void theShelfShowsItsPlaceholderWithoutBookBanners() {
        ReflectionHelpers.<JSONObject>getField(mid.app.server.getStore(), "db").getJSONArray("miduiPictures")
                .removeIf(p -> ((JSONObject) p).getIntValue("type") == 0);
        MainVKActivity main = mid.start();
        FlowViewPager banner = main.findViewById(R.id.ads_flow_pager);
        assertTrue(await(() -> "nopic".equals(banner.getCurrentItem().picPath)));
    }

    /** The shell made again from its saved state (the phone turned, say) holds one bookshelf, not two. */
    @Test
    public void aRecreatedShellKeepsOneShelf() {
        MainVKActivity main = mid.start();
        ActivityController<?> shell = ReflectionHelpers.<Map<Activity, ActivityController<?>>>getStaticField(
                AppUnderTest.class, "SCREENS").get(main);
        shell.recreate();
        int shelves = 0;
        for (Fragment f : ((MainVKActivity) shell.get()).getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFlipBookFragment) {
                shelves++;
            }
        }
        assertEquals(1, shelves);
    }

    /** The points rules that the shell loads from the server give each rule's description. */
    @Test
    public void aPointsRuleGivesItsDescription() {
        IIntegralRuleMgr rules = ContextMgr.getService(IIntegralRuleMgr.class);
        rules.loadRuleFromWeb();
        assertTrue(await(() -> !PreferenceUtils.getString("rule_desc_010001", "").isEmpty()));
        assertEquals("每日登录", rules.getDescByRuleType("010001"));
    }
}
