package com.up366.mobile.me.market;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of goods per sub-category. A state adapter, so that a new adapter made for another
 * stage shows its own fragments instead of the ones the manager kept for the same positions.
 */
public class LearningResPagerAdapter extends FragmentStatePagerAdapter {

    private List<LearningResListFragment> fragments = new ArrayList<>();

    public LearningResPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<LearningResListFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
