/*
 * Feeds a view pager one page per entry of a caller-supplied fragment list, reading both the page
 * count and each page straight from that list.
 */
package com.obberex.worldcup2018b.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Class FragmentListAdapter
 * manage the fragments in
 * an collection
 */
public class FragmentListAdapter extends FragmentStatePagerAdapter {
    List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Position runs from zero to size minus one; the list throws outside that range.
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
