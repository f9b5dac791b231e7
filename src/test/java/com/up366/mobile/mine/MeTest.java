package com.up366.mobile.mine;

import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitToast;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.follow;
import static com.up366.mobile.welcome.MidScreensTestEnv.root;
import static com.up366.mobile.welcome.MidScreensTestEnv.tap;

import com.up366.mobile.R;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.mobile.mine.user.userinfo.AlertSchoolClassActivity;
import com.up366.mobile.mine.login.LoginActivity;
import com.up366.mobile.mine.register.RegisterActivity;
import com.up366.mobile.welcome.MainVKActivity;
import com.up366.mobile.welcome.MidScreensTest;
import com.up366.mobile.welcome.MidScreensTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Me: changing class by its code (no code and a code no class has are refused; editing the code
 * looks the class up again), and, signed out, signing in and registering from the shell, after which
 * the shell shows the student (a wrong password and a wrong code refused).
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
    public void signInFromTheShellSignedOut() {
        IAuthMgr auth = ContextMgr.getService(IAuthMgr.class);
        auth.logout();
        MainVKActivity shell = MidScreensTestEnv.openShell();
        tap(shell.findViewById(R.id.mvk_tab_errorque));
        tap(awaitView(shell, R.id.btn_error_que));
        LoginActivity login = follow(shell, LoginActivity.class);
        type(login, R.id.login_username, "student1");
        type(login, R.id.login_password, "Pass1234");
        MidScreensTestEnv.ListsAnswered answered = MidScreensTestEnv.countShelfLists();
        tap(login.findViewById(R.id.login_button));
        // The calls the signed-out shell made may still be retrying. The stand-in is one address for
        // all hosts, so each retry with a service ticket drops the sign-on cookie that the others need,
        // and they sign on again: this can take longer than usual.
        await("signed in", 60_000, login::isFinishing);
        assertEquals(10001, auth.getUserInfo().getUid());
        // The shell shows the student: her wrong-question subjects, and on the shelf her bought books.
        MidScreensTestEnv.awaitText(shell.findViewById(R.id.is_error_que_pull_refresh_list), "初中英语", 60_000);
        assertFalse(shell.findViewById(R.id.ll_error_que_no_login).isShown());
        tap(shell.findViewById(R.id.mvk_tab_book));
        View shelf = shell.findViewById(R.id.ismm_book_shelf);
        MidScreensTestEnv.awaitBoughtBooks(shell, answered);
        awaitText(shelf, "英语七年级下册");
        assertFalse("no login bar", shelf.findViewById(R.id.ismm_login_register_layout).isShown());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        ContextMgr.getService(IAuthMgr.class).logout();
        LoginActivity login = MidScreensTestEnv.open(LoginActivity.class, new Intent());
        type(login, R.id.login_username, "student1");
        type(login, R.id.login_password, "wrong");
        tap(login.findViewById(R.id.login_button));
        awaitToast("登录失败：用户名或密码错误");
        assertFalse("the screen stays for another try", login.isFinishing());
    }

    @Test
    public void registerFromTheShellSignedOut() {
        IAuthMgr auth = ContextMgr.getService(IAuthMgr.class);
        auth.logout();
        MainVKActivity shell = MidScreensTestEnv.openShell();
        tap(awaitView(shell, R.id.ismm_register));
        RegisterActivity register = follow(shell, RegisterActivity.class);
        String mobile = "13900000021";
        type(register, R.id.reg_text_telphone, mobile);
        tap(register.findViewById(R.id.reg_btn_getactivecode));
        awaitToast("验证码已发送");
        type(register, R.id.reg_text_realname, "赵六");
        type(register, R.id.reg_text_pwd, "Pass9999");
        type(register, R.id.reg_text_activecode, "000000");
        tap(register.findViewById(R.id.regidit_button));
        awaitToast("注册失败：验证码错误");

        type(register, R.id.reg_text_activecode, server.getStore().smsCode(mobile));
        tap(register.findViewById(R.id.regidit_button));
        await("registered and signed in", register::isFinishing);
        assertEquals(mobile, auth.getUserInfo().getUsername());
        assertEquals("赵六", auth.getUserInfo().getRealname());
        // The shell shows her signed in: no login bar on the shelf.
        View shelf = shell.findViewById(R.id.ismm_book_shelf);
        await("login bar gone", () -> !shelf.findViewById(R.id.ismm_login_register_layout).isShown());
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
