/*
 * Shows the "account cannot be found" step: it clears the collapsing toolbar title and inflates a
 * fixed layout into the host's content frame.
 */
package com.up366.mobile.user.account.find;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;

public class PageCanNotFindAccount {

    public PageCanNotFindAccount(Activity activity,
                                 FrameLayout content,
                                 CollapsingToolbarLayout toolbarLayout,
                                 AppBarLayout appBar,
                                 TextView pager) {
        toolbarLayout.setTitle("");
        // Inflating with attachToRoot set to true adds the layout to content straight away, so the
        // returned binding does not need to be kept.
        DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.account_find_activity_can_not_find_account_layout, content, true);
    }
}
