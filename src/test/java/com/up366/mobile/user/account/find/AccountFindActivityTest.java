/*
 * Follows the account-finding screens in order, each a new AccountFindActivity started by the one
 * before: city, school search, real name, class, classmates, and then the found account. Rows are
 * found with row, which waits until a view of the given item class showing the text is on screen,
 * so each step waits for the server's answer before clicking. The found account's login button
 * hands the username to the login screen.
 */
package com.up366.mobile.user.account.find;

import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.next;
import static com.up366.mobile.user.AppUnderTest.row;
import static com.up366.mobile.user.AppUnderTest.show;
import static com.up366.mobile.user.AppUnderTest.submit;
import static com.up366.mobile.user.AppUnderTest.tap;
import static com.up366.mobile.user.AppUnderTest.tapLink;
import static com.up366.mobile.user.AppUnderTest.toast;
import static com.up366.mobile.user.AppUnderTest.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.up366.mobile.R;
import com.up366.mobile.common.views.AccountCityItemView;
import com.up366.mobile.common.views.AccountColoredSchoolItemView;
import com.up366.mobile.common.views.AccountSelectClassItemView;
import com.up366.mobile.common.views.AccountUserInfoItemView;
import com.up366.mobile.common.views.AccountValidClassmatesItemView;
import com.up366.mobile.common.views.AppEditTextView;
import com.up366.mobile.user.AppUnderTest;
import com.up366.mobile.user.account.AccountActivity;
import com.up366.mobile.user.account.login.AccountLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Find a forgotten account: city, school, real name (found in two classes), class, three
 * classmates (a wrong pick is refused), then the account, which the login screen fills in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFindActivityTest {
    /**
     * setUp starts a fresh server for each test, and tearDown stops it and clears the screen map.
     */
    private AppUnderTest app;

    @Before
    public void setUp() throws Exception {
        app = new AppUnderTest();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void findsTheAccountByCitySchoolNameClassAndClassmates() throws Exception {
        AccountActivity howToGet = show(AccountActivity.class, new Intent().putExtra("page", AccountActivity.PAGE_GET_ACCOUNT));
        // The first link in text1 starts the finding flow at the city list.
        tapLink(howToGet.findViewById(R.id.text1));

        row(next(AccountFindActivity.class), AccountCityItemView.class, "北京市").performClick();
        AccountFindActivity school = next(AccountFindActivity.class);
        type(school, R.id.edit, "第一");
        // Sends the field's keyboard action key, which starts the school search for "第一".
        submit(school, R.id.edit);
        row(school, AccountColoredSchoolItemView.class, "示例第一中学").performClick();

        AccountFindActivity realName = next(AccountFindActivity.class);
        type(realName, R.id.edit, "李明");
        // The real name is found in two classes, so the next screen asks which class.
        tap(realName, R.id.btn_next);
        row(next(AccountFindActivity.class), AccountSelectClassItemView.class, "初二(1)班").performClick();

        AccountFindActivity classmates = next(AccountFindActivity.class);
        // One of these three is not the student's classmate, so the check is refused and the page
        // stays.
        for (String name : new String[]{"王芳", "张伟", "赵磊"}) {
            row(classmates, AccountValidClassmatesItemView.class, name).performClick();
        }
        tap(classmates, R.id.btnNext);
        await(() -> "验证失败:请重新选择你的三位同学！".equals(toast()));
        assertEquals("验证失败:请重新选择你的三位同学！", toast());
        // With 刘洋 in place of 赵磊 the check passes, and the found account's screen opens.
        for (String name : new String[]{"王芳", "张伟", "刘洋"}) {
            row(classmates, AccountValidClassmatesItemView.class, name).performClick();
        }
        tap(classmates, R.id.btnNext);

        // The found account's own login button opens the login screen with the username filled in.
        row(next(AccountFindActivity.class), AccountUserInfoItemView.class, "student1").findViewById(R.id.btn_login).performClick();
        AccountLoginActivity login = next(AccountLoginActivity.class);
        assertEquals("student1", ((AppEditTextView) login.findViewById(R.id.username)).getTrimText());
    }
}
