// Stand-in for the support library's PagerAdapter: supplies the pages of a ViewPager.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    /** Adds the page to the container and returns the key object that stands for it. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** Whether the page view belongs to the key object. */
    public abstract boolean isViewFromObject(View view, Object object);

    /** Tells which page is now the current one. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    /** Ends a round of page changes. */
    public void finishUpdate(ViewGroup container) {
    }
}
