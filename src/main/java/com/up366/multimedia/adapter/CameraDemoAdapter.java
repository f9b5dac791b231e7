/*
 * Pages a ViewPager through a list of drawable ids, creating a fresh centred ImageView for each
 * page and removing it when the pager releases it.
 */
package com.up366.multimedia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera guide's pages: one full-size picture per drawable id.
 */
public class CameraDemoAdapter extends PagerAdapter {

    private final Context context;
    private final List<Integer> data = new ArrayList<>();

    public CameraDemoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the ids into its own list, so later changes to the caller's list do not show until
     * setData is called again.
     */
    public void setData(List<Integer> drawableIds) {
        data.clear();
        data.addAll(drawableIds);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, so an identity check is all that is needed.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(data.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
