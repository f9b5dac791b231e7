/*
 * Drives the edit dialog through each of its three states in one loop. Each case row gives the
 * state, a value the dialog refuses, the toast it refuses it with, and a value it accepts. The
 * OldestApp.Heard listener collects whatever the dialog posts, so the test can check two things:
 * nothing is posted on a refusal, and one notification carrying the state and the accepted text is
 * posted on acceptance. A fresh OldestApp is built before each test and stopped after it.
 */
package com.up366.mobile.activity.userinfo;

import static com.up366.mobile.user.AppUnderTest.show;
import static com.up366.mobile.user.AppUnderTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.up366.mobile.R;
import com.up366.mobile.activity.OldestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The oldest app's edit dialog for the phone number (state 1), e-mail (2) and QQ (3): a value of the
 * wrong form is refused with its message and the dialog stays; a right one is posted as
 * CustomDialogNotification with its state, and the dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {
    private OldestApp oldest;

    @Before
    public void setUp() throws Exception {
        oldest = new OldestApp();
    }

    @After
    public void tearDown() {
        oldest.stop();
    }

    @Test
    public void checksEachKindOfValue() {
        // Started once before the loop, so its names and intents lists span all three cases. Each
        // accepted case removes its own entry at index 0, which leaves the lists empty for the
        // next case's refusal check.
        OldestApp.Heard heard = new OldestApp.Heard().listen();
        // Columns are state, refused text, expected toast and accepted text. For example, the
        // phone row is refused with ten digits (1380013800) and accepted with eleven
        // (13800138000).
        String[][] cases = {
                {"1", "1380013800", "手机号格式不正确", "13800138000"},
                {"2", "student1.example", "邮箱格式不正确", "student1@mail.example"},
                {"3", "0123", "QQ号格式不正确", "12345678"},
        };
        for (String[] c : cases) {
            int state = Integer.parseInt(c[0]);
            CustomDialog dialog = show(CustomDialog.class, new Intent().putExtra("state", state)
                    .putExtra("title", "修改").putExtra("text", c[1]));
            tap(dialog, R.id.custom_dialog_ok_button);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isFinishing());
            assertTrue(heard.names.isEmpty());

            ((EditText) dialog.findViewById(R.id.custom_dialog_edit_text)).setText(c[3]);
            tap(dialog, R.id.custom_dialog_ok_button);
            assertTrue(dialog.isFinishing());
            assertEquals("CustomDialogNotification", heard.names.remove(0));
            Intent posted = heard.intents.remove(0);
            assertEquals(state, posted.getIntExtra("state", 0));
            assertEquals(c[3], posted.getStringExtra("text"));
        }
    }
}
