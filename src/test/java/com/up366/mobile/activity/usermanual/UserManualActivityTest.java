/*
 * Clicks each manual topic in turn and checks the page index that the started
 * ManualViewPagerActivity receives. It then checks that the back control finishes the list.
 */
package com.up366.mobile.activity.usermanual;

import static com.up366.mobile.user.AppUnderTest.show;
import static com.up366.mobile.user.AppUnderTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.up366.mobile.R;
import com.up366.mobile.ui.welcome.ManualViewPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The manual's topics: each opens the manual's pages at its own page; back closes the list.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManualActivityTest {

    @Test
    public void eachTopicOpensTheManualAtItsPage() {
        UserManualActivity manual = show(UserManualActivity.class, new Intent());
        // The position in this array is the page index expected in the "item" extra, so the fourth
        // topic must open page 3.
        int[] topics = {R.id.user_manual_how_to_vip, R.id.user_manual_how_join_class,
                R.id.user_manual_how_get_first_book, R.id.user_manual_how_use_software};
        for (int i = 0; i < topics.length; i++) {
            manual.findViewById(topics[i]).performClick();
            // The default of -1 makes a missing extra fail instead of matching topic 0.
            assertEquals(i, started(ManualViewPagerActivity.class).getIntExtra("item", -1));
        }
        manual.findViewById(R.id.user_manual_title_back).performClick();
        assertTrue(manual.isFinishing());
    }
}
