package com.up366.mobile.me.teacherclass;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.up366.mobile.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a fixed list of fragments, one page each, in list order.
 */
public class MeTeachingClassAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragments = new ArrayList<>();

    public MeTeachingClassAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * behavior is FragmentPagerAdapter's: 1 resumes only the current page.
     */
    public MeTeachingClassAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void setmFragments(List<BaseFragment> fragments) {
        mFragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
