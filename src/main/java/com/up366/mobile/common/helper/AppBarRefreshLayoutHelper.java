package com.up366.mobile.common.helper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

/**
 * Lets a pull-to-refresh layout under an app bar refresh only while the bar is fully open, so a
 * pull on a collapsed bar opens the bar first.
 */
public class AppBarRefreshLayoutHelper {

    public void binding(AppBarLayout appBar, PullRefreshLayout refreshLayout) {
        binding(appBar, refreshLayout, null);
    }

    /** The recycler view, when given, is the list whose top the pull waits for. */
    public void binding(AppBarLayout appBar, PullRefreshLayout refreshLayout, RecyclerView recyclerView) {
        if (recyclerView != null) {
            refreshLayout.setContentView(recyclerView);
        }
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (bar, verticalOffset) ->
                refreshLayout.setEnable(verticalOffset == 0));
    }
}
