/*
 * Adds nothing to LinearLayoutManager: its one constructor passes the context, orientation and
 * reverse flag straight to the parent.
 */
package com.obberex.worldcup2018b.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The LinearLayoutManager that StandingFragment's list uses.
 */
public class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
