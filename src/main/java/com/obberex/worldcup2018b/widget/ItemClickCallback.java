package com.obberex.worldcup2018b.widget;

import android.view.View;

/**
 * Receives taps and long presses on list rows from RecyclerItemClickListener.
 */
public interface ItemClickCallback {

    /**
     * The position comes from getChildAdapterPosition and can be RecyclerView.NO_POSITION (-1).
     */
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
