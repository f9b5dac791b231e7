/*
 * Adapter over a list of ready-made views supplied by the caller. Each page is the view at its
 * index: it is added to the pager when needed and removed when released, so the same view objects
 * come back rather than new ones.
 */
package com.up366.mobile.ui.flipbook.exercise;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the given views in order: the chapter's audio page and its questions page.
 */
public class ExecisePagerAdapter extends PagerAdapter {
    private List<View> viewList = new ArrayList<View>();

    /**
     * The list is held, not copied, so later changes to it need another notifyDataSetChanged.
     */
    public void setViewList(List<View> viewList) {
        this.viewList = viewList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
