/*
 * Opens a version-1 question page and calls openQuestionText. It then checks that ViewTextActivity
 * loads the question's analysis page and that its play button switches between the pause and start
 * drawables on each tap. The second test calls playResVedio on a version-4 page and waits for the
 * video file to appear in the book's tem folder. It then counts the LDXVideoResult events posted
 * while AnswerVideoActivity is paused, stopped and destroyed.
 */
package com.up366.mobile.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.up366.common.EventBusUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.book.activity.AnswerVideoActivity;
import com.up366.mobile.book.activity.ViewTextActivity;
import com.up366.mobile.book.jsinterface.JSInterfaceV1;
import com.up366.mobile.book.jsinterface.JSInterfaceV4;
import com.up366.mobile.book.studyviews.StudyV1View;
import com.up366.mobile.book.studyviews.StudyV4View;
import com.up366.mobile.common.event.LDXVideoResult;
import com.up366.mobile.common.utils.AppFileUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A question's text with its audio (ViewTextActivity), and a video explanation that
 * downloads and plays (AnswerVideoActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTextAndVideoTest extends StudyTestSupport {
    /**
     * Filled by onEvent only while the test is registered on the event bus.
     */
    private final List<LDXVideoResult> results = new ArrayList<>();

    @Subscribe
    public void onEvent(LDXVideoResult result) {
        results.add(result);
    }

    @Test
    public void questionTextShowsAndPlaysItsAudio() {
        StudyActivity study = openBook("B1001", 3001, "ch-1", "p-1");
        StudyV1View v1 = shownView(study, StudyV1View.class);
        ((JSInterfaceV1) shadowOf(webView(v1)).getJavascriptInterface("jsObj")).openQuestionText();
        ViewTextActivity text = startedActivity(study, ViewTextActivity.class).get();
        assertTrue(loadedUrl(text.getWindow().getDecorView()).endsWith("/B1001/ch-1/questions/q1/analysis.html"));

        View play = text.findViewById(R.id.question_text_activity_play_button);
        // After the first tap the button shows the pause drawable; after the second it shows start
        // again.
        tap(play);
        assertEquals(R.drawable.zuoti_play_btn_pause, shadowOf(play.getBackground()).getCreatedFromResId());
        tap(play);
        assertEquals(R.drawable.zuoti_play_btn_start, shadowOf(play.getBackground()).getCreatedFromResId());
    }

    @Test
    public void videoExplanationDownloadsThenReportsItsPlayTime() {
        StudyActivity study = openBook("B1006", -1, "c1", "v4-p1");
        StudyV4View v4 = shownView(study, StudyV4View.class);
        ((JSInterfaceV4) shadowOf(webView(v4)).getJavascriptInterface("jsObj")).playResVedio("V-1.mp4");
        ActivityController<AnswerVideoActivity> video = startedActivity(study, AnswerVideoActivity.class);
        File file = new File(AppFileUtils.getFilpbookDir(), "B1006/tem/V-1.mp4");
        // The file path is inside the book's own folder, under tem, named as passed to
        // playResVedio.
        waitFor(file::isFile);

        // Registered only after the download, so results posted earlier are not counted. Exactly
        // one is expected from the teardown.
        EventBusUtilsUp.register(this);
        // Pause, stop and destroy, in that order, take the activity through its end of life,
        // during which the result is posted.
        video.pause().stop().destroy();
        assertEquals(1, results.size());
        EventBusUtilsUp.unregister(this);
    }
}
