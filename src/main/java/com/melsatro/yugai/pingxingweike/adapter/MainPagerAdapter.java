package com.melsatro.yugai.pingxingweike.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * MainActivity's pages over a fixed Fragment array. notifyDataSetChanged() rebuilds every page's
 * view (the fragments are detached and attached again), e.g. after a login or logout.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;

    public MainPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
