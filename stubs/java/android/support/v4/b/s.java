// Stand-in for the support library's FragmentStatePagerAdapter (obfuscated as s): a PagerAdapter of fragments.
package android.support.v4.b;

import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Each page is a fragment added into the pager (which needs an id). Only the current page's
 * fragment is user-visible and shows its menu.
 */
public abstract class s extends PagerAdapter {

    private final o manager;
    private j current;
    private FragmentTransaction transaction;

    public s(o manager) {
        this.manager = manager;
    }

    /** The fragment of a page. */
    public abstract j a(int position);

    /** The page count. */
    public abstract int b();

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        j fragment = a(position);
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        transaction().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction().remove((j) object);
    }

    private FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = manager.manager.beginTransaction();
        }
        return transaction;
    }

    /** Runs the pages' adds and removes now, so their views exist when the pager is done. */
    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        j fragment = (j) object;
        if (fragment == current) {
            return;
        }
        if (current != null) {
            current.setMenuVisibility(false);
            current.setUserVisibleHint(false);
        }
        fragment.setMenuVisibility(true);
        fragment.setUserVisibleHint(true);
        current = fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((j) object).getView() == view;
    }
}
