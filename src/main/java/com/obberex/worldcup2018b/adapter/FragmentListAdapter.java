package com.obberex.worldcup2018b.adapter;

import android.support.v4.b.j;
import android.support.v4.b.o;
import android.support.v4.b.s;

import java.util.List;

/**
 * Class FragmentListAdapter
 * manage the fragments in
 * an collection
 */
public class FragmentListAdapter extends s {
    List<j> fragments;

    public FragmentListAdapter(o fm, List<j> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Returns the fragment at the given position in the supplied list.
     */
    @Override
    public j a(int position) {
        return this.fragments.get(position);
    }

    /**
     * The page count is the size of the list.
     */
    @Override
    public int b() {
        return this.fragments.size();
    }
}
