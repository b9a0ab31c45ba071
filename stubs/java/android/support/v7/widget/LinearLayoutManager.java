// Stand-in for the support library's LinearLayoutManager: a vertical list, which RecyclerView always lays out.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    /** Only VERTICAL and no reversing occur in the app. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
