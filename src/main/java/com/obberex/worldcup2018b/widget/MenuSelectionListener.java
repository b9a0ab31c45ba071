package com.obberex.worldcup2018b.widget;

import android.view.View;

/**
 * Told by NavigationDrawerFragment which drawer row was tapped.
 */
public interface MenuSelectionListener {

    /**
     * The position is the index of the tapped drawer row.
     */
    void onItemClick(View view, int position);
}
