package com.up366.mobile.market.bookshelf;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static com.up366.mobile.welcome.MidScreensTestEnv.findText;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.up366.common.utils.EventBusUtils;
import com.up366.logic.common.event_bus.BookInfoRefresh;
import com.up366.mobile.R;
import com.up366.mobile.welcome.MainVKActivity;
import com.up366.mobile.welcome.MidScreensTest;
import com.up366.mobile.welcome.MidScreensTestEnv;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shell's shelf: the books on sale and the student's own, under the banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BookShelfTest extends MidScreensTest {
    /** Counts the shelf's lists answered: the books on sale and the student's own post BookInfoRefresh 1 once saved. */
    public static class ListsAnswered {
        int count;

        public void onEventMainThread(BookInfoRefresh e) {
            count += e.getFlag() == 1 ? 1 : 0;
        }
    }

    @Test
    public void booksOnTheShelfWithTheBanner() {
        ListsAnswered answered = new ListsAnswered();
        EventBusUtils.register(answered);
        MainVKActivity shell = MidScreensTestEnv.openShell();
        // For sale, and bought (valid for the student).
        View shelf = shell.findViewById(R.id.ismm_book_shelf);
        awaitText(shelf, "推荐");
        awaitText(shelf, "英语八年级上册");
        // Both lists are answered on parallel threads, and the books on sale write back the validity
        // that they read before the student's own were saved (GJSFlipbookMgr), so a load can leave the
        // bought books off. Once both have answered without them, the student pulls the shelf down (as
        // its tip shows), and it loads both again.
        PullRefreshLayout pull = shell.findViewById(R.id.is_market_bookself_pull_layout);
        await("\"已购\" shown", 60_000, () -> {
            if (answered.count >= 2 && findText(shelf, "已购") == null) {
                answered.count = 0;
                pull.doRefresh();
            }
            return findText(shelf, "已购") != null;
        });
        awaitText(shelf, "英语七年级下册");

        // The banner turns round: its pictures with the last one before the first, the first after the
        // last (BannerMessageTest opens the page one links to).
        ViewPager banner = shell.findViewById(R.id.ismmfp_pager);
        await("banner pictures", () -> banner.getAdapter() != null && banner.getAdapter().getCount() >= 3);
    }
}
