/*
 * Checks under Robolectric that packaged resources resolve through the generated R classes. The
 * refresh header layout inflates with a LottieAnimationView under animationView, and the string id
 * in com.up366.encrypt.R equals the app's own, resolving to "up366".
 */
package com.up366.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources that aapt packaged load under Robolectric through the generated R. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void refreshHeadInflatesWithTheViewRefreshViewLooksUp() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        View.inflate(context, R.layout.custom_refresh_head_layout, parent);
        assertTrue(parent.findViewById(R.id.animationView) instanceof LottieAnimationView);
    }

    @Test
    public void numericIdHeldByTheCodeKeepsItsValue() {
        Context context = RuntimeEnvironment.getApplication();
        // Code compiled against the other package's R holds this number, so both ids must be
        // equal.
        assertEquals(com.up366.encrypt.R.string.app_name, R.string.app_name);
        assertEquals("up366", context.getString(com.up366.encrypt.R.string.app_name));
    }
}
