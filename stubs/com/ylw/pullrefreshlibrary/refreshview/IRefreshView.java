// Stand-in for com.ylw.pullrefreshlibrary: the head that PullRefreshLayout drives through a refresh.
package com.ylw.pullrefreshlibrary.refreshview;

import android.content.Context;
import android.view.View;

import com.ylw.pullrefreshlibrary.PullRefreshLayout;

public interface IRefreshView {
    /** Adds the head view to the layout. */
    void init(Context context, PullRefreshLayout pullRefreshLayout);

    /** Gets the head view that init added. */
    default void initView(View headView) {
    }

    /** Gets the head view and, where init added one after it, the bottom view. */
    default void initView(View headView, View bottomView) {
        initView(headView);
    }

    /** The user starts pulling. */
    void toStep1(Context context, int previousState, int currentState);

    /** Refreshing. */
    void toStep2(Context context, int previousState, int currentState);

    /** The refresh is complete; the head goes back. */
    void toStep3(Context context, int previousState, int currentState);

    /** The head is hidden again. */
    void toStep4(Context context);

    void setRefreshTime(String time);

    /** How far the head is pulled out, 0 to 1. */
    void updatePercent(float percent);
}
