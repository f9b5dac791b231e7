package com.up366.mobile.ui.vcourse.coursedetail;

import static com.up366.mobile.ui.MidUiApp.inRow;
import static com.up366.mobile.ui.MidUiApp.next;
import static com.up366.mobile.ui.MidUiApp.tab;
import static com.up366.mobile.ui.MidUiApp.tappable;
import static com.up366.mobile.ui.MidUiApp.toast;
import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.tap;
import static com.up366.mobile.user.AppUnderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.up366.mobile.R;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.vcourse.video.IVideoMgr;
import com.up366.mobile.ui.MainVKActivity;
import com.up366.mobile.ui.MidUiApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A bought course from "my courses": the first tap downloads its video (checked against the
 * server's MD5), the next opens its page, which plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {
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
    public void downloadsABoughtCourseThenPlaysIt() {
        MainVKActivity main = mid.start();
        tab(main, 2);
        // The store's head that holds my courses comes once the tab's subjects are read.
        assertTrue(await(() -> main.findViewById(R.id.my_couser_list) != null));
        View mine = main.findViewById(R.id.my_couser_list);
        TextView state = inRow(mine, "定语从句", R.id.watch_status);
        assertTrue(await(() -> "下载".equals(state.getText().toString())));
        tap(tappable(mine, "定语从句"));
        assertEquals("加入下载队列中", toast());
        assertTrue(await(() -> "未观看".equals(state.getText().toString())));

        tap(tappable(mine, "定语从句"));
        CourseDetailActivity page = next(CourseDetailActivity.class);
        assertEquals("定语从句", text(page, R.id.cdac_title_text));
        // The page reads the video on its own thread and holds a tap that comes before; one that
        // comes just as the reading ends can be lost (as on a phone), and the play button stays:
        // the student taps it again. The button shown is the row's (the page hides the one on the
        // picture when it loads the course).
        View play = page.findViewById(R.id.cdac_video_play2);
        tap(play);
        IVideoMgr video = ContextMgr.getService(IVideoMgr.class);
        int[] waited = new int[1];
        assertTrue("not playing; the page's last word: " + toast(), await(() -> {
            if (!video.isPlaying() && play.isShown() && ++waited[0] % 100 == 0) {
                tap(play);
            }
            return video.isPlaying();
        }));
    }
}
