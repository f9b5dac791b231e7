package com.up366.mobile.mine;

import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitToast;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.up366.mobile.welcome.MidScreensTestEnv.follow;
import static com.up366.mobile.welcome.MidScreensTestEnv.root;
import static com.up366.mobile.welcome.MidScreensTestEnv.tap;

import com.up366.mobile.R;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.mobile.mine.user.userinfo.AlertSchoolClassActivity;
import com.up366.mobile.ui.mine.login.LoginActivity;
import com.up366.mobile.ui.mine.register.RegisterActivity;
import com.up366.mobile.welcome.MainVKActivity;
import com.up366.mobile.welcome.MidScreensTest;
import com.up366.mobile.welcome.MidScreensTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Me: changing class by its code (no code and a code no class has are refused; editing the code
 * looks the class up again), and, signed out, the shell's ways to the login and register screens
 * (the ui generation's, which these join).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MeTest extends MidScreensTest {
    @Test
    public void changeClassByItsCode() {
        AlertSchoolClassActivity change = MidScreensTestEnv.open(AlertSchoolClassActivity.class, new Intent());
        tap(change.findViewById(R.id.alert_class_change));
        awaitToast("请输入班级码");
        ((EditText) change.findViewById(R.id.alert_class_code)).setText("C9999");
        tap(change.findViewById(R.id.alert_class_change));
        awaitToast("查找班级失败：没有找到这个班级");
        EditText code = change.findViewById(R.id.alert_class_code);
        code.setText("C2002");
        tap(change.findViewById(R.id.alert_class_change));
        awaitText(root(change), "示例第一中学");
        awaitText(root(change), "初二(2)班");
        // Clearing the code starts over (its SchoolSearchWatcher): the class is looked up again.
        code.setText("");
        assertEquals("查找班级", ((TextView) change.findViewById(R.id.alert_class_change)).getText().toString());
        assertEquals("班级信息", ((TextView) change.findViewById(R.id.alert_class_class)).getText().toString());
        assertFalse(change.findViewById(R.id.alert_class_school).isShown());
        code.setText("C2002");
        tap(change.findViewById(R.id.alert_class_change));
        awaitText(root(change), "初二(2)班");
        tap(change.findViewById(R.id.alert_class_change));
        awaitToast("申请班级成功,待审核！");
        assertTrue("the page closes", change.isFinishing());
    }

    @Test
    public void loginAndRegisterFromTheShellSignedOut() {
        ContextMgr.getService(IAuthMgr.class).logout();
        MainVKActivity shell = MidScreensTestEnv.openShell();
        tap(shell.findViewById(R.id.mvk_tab_errorque));
        tap(awaitView(shell, R.id.btn_error_que));
        follow(shell, LoginActivity.class);
        tap(shell.findViewById(R.id.mvk_tab_book));
        tap(awaitView(shell, R.id.ismm_register));
        follow(shell, RegisterActivity.class);
    }
}
