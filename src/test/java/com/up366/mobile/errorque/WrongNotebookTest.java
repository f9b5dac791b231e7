package com.up366.mobile.errorque;

import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static com.up366.mobile.welcome.MidScreensTestEnv.follow;
import static com.up366.mobile.welcome.MidScreensTestEnv.root;
import static com.up366.mobile.welcome.MidScreensTestEnv.rowOf;
import static com.up366.mobile.welcome.MidScreensTestEnv.tap;

import com.up366.mobile.R;
import com.up366.mobile.errorque.errorquedetail.ErrorQueDetailActivity;
import com.up366.mobile.welcome.MainVKActivity;
import com.up366.mobile.welcome.MidScreensTest;
import com.up366.mobile.welcome.MidScreensTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shell's wrong-question notebook: its subjects, one subject's knowledge points and its class ranking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class WrongNotebookTest extends MidScreensTest {
    @Test
    public void subjectsAndOneSubjectsQuestions() {
        MainVKActivity shell = MidScreensTestEnv.openShell();
        tap(shell.findViewById(R.id.mvk_tab_errorque));
        tap(rowOf(awaitText(shell.findViewById(R.id.is_error_que_pull_refresh_list), "初中英语")));
        ErrorQueDetailActivity subject = follow(shell, ErrorQueDetailActivity.class);
        awaitText(root(subject), "一般过去时");
        awaitText(root(subject), "情态动词");
        tap(subject.findViewById(R.id.error_que_detail_tab_rank));
        // The class of the subject's wrong questions, its members by what they cleared.
        awaitText(root(subject), "王芳");
        awaitText(root(subject), "刘洋");
    }
}
