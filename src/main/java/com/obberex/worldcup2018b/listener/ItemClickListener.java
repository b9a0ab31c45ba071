/*
 * Callback receiving the clicked view and its integer position.
 */
package com.obberex.worldcup2018b.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int pos);
}
