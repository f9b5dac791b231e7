/*
 * Drives one student path through a course's activities on the Robolectric device. openCourse goes
 * from the shell's course tab to a course page, and the test then follows that page into a vote
 * and a show. Each screen is reached by tapping a view and then taking the activity the previous
 * screen started with follow, so the steps must run in this order. The vote and the show's publish
 * are each first sent empty to get the refusal toast, then done properly. The vote is checked on
 * screen, and the show is checked by reopening it from its own intent.
 */
package com.up366.mobile.course.detail;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitToast;
import static com.up366.mobile.welcome.MidScreensTestEnv.find;
import static com.up366.mobile.welcome.MidScreensTestEnv.findText;
import static com.up366.mobile.welcome.MidScreensTestEnv.follow;
import static com.up366.mobile.welcome.MidScreensTestEnv.root;
import static com.up366.mobile.welcome.MidScreensTestEnv.rowOf;
import static com.up366.mobile.welcome.MidScreensTestEnv.tap;
import static org.junit.Assert.assertNotNull;

import android.widget.CheckBox;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;

import com.up366.mobile.R;
import com.up366.mobile.course.detail.active.show.ActShowActivity;
import com.up366.mobile.course.detail.active.vote.ActVoteActivity;
import com.up366.mobile.course.detail.question.publish.QuestionPublishActivity;
import com.up366.mobile.welcome.MainVKActivity;
import com.up366.mobile.welcome.MidScreensTest;
import com.up366.mobile.welcome.MidScreensTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A course's activities, from the shell's course tab: voting (nothing chosen is refused) and a
 * show, handing in a work (an empty one is refused).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CourseActivitiesTest extends MidScreensTest {
    /** The course's page on the tab that its row's button opens. */
    public static DetailCourseMainActivity openCourse(String courseName, int button) {
        MainVKActivity shell = MidScreensTestEnv.openShell();
        tap(shell.findViewById(R.id.mvk_tab_course));
        // awaitText waits until the course list shows the name, rowOf climbs to the row that holds
        // it, and the tap goes to that row's button, so button must be an id inside a course row.
        tap(rowOf(awaitText(shell.findViewById(R.id.iscm_list), courseName)).findViewById(button));
        return follow(shell, DetailCourseMainActivity.class);
    }

    @Test
    public void voteAndHandInAShow() {
        DetailCourseMainActivity course = openCourse("初二英语(1)班", R.id.is_course_list_btn_activity_layout);
        RecyclerView current = find(root(course), RecyclerView.class);
        awaitText(current, "英语手抄报展示");
        tap(rowOf(awaitText(current, "最喜欢的课文投票")));

        ActVoteActivity vote = follow(course, ActVoteActivity.class);
        awaitText(root(vote), "Unit 1 My family（2票）");
        tap(vote.findViewById(R.id.act_vote_submit));
        awaitToast("请选择投票选项");
        // The found text is cast straight to CheckBox, so the option's label must be the check box
        // itself; checking it sends nothing until submit is tapped.
        CheckBox festivals = (CheckBox) awaitText(root(vote), "Unit 3 Festivals（0票）");
        festivals.setChecked(true);
        tap(vote.findViewById(R.id.act_vote_submit));
        awaitToast("投票成功");
        // The count moving from 0 to 1 shows the vote was saved and the option list was bound
        // again.
        awaitText(root(vote), "Unit 3 Festivals（1票）");

        tap(rowOf(awaitText(current, "英语手抄报展示")));
        ActShowActivity show = follow(course, ActShowActivity.class);
        awaitText(root(show), "我的手抄报主题是 My Hometown。");
        tap(show.findViewById(R.id.act_show_publish));
        QuestionPublishActivity publish = follow(show, QuestionPublishActivity.class);
        tap(publish.findViewById(R.id.question_publish_send));
        awaitToast("请填写内容后再发布");
        ((EditText) publish.findViewById(R.id.question_publish_content)).setText("My hand-written newspaper about animals.");
        tap(publish.findViewById(R.id.question_publish_send));
        awaitToast("发布成功");

        // A fresh show screen built from the first one's intent must load the posted text itself,
        // so finding it there shows the reply was stored, not only typed.
        ActShowActivity again = MidScreensTestEnv.open(ActShowActivity.class, show.getIntent());
        awaitText(root(again), "My hand-written newspaper about animals.");
        assertNotNull(findText(root(again), "Festivals around the world!"));
    }
}
