// Stand-in for the support library's ViewPager: shows one page of its adapter at a time.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Every page is made when the adapter is set, or at the first layout if it is set before; the
 * current page's view is shown and the others are gone. A horizontal drag past a quarter of the
 * width moves one page.
 */
public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private Object[] pages = new Object[0];
    private int current;
    private float downX, downY;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        for (int i = 0; i < pages.length; i++) {
            adapter.destroyItem(this, i, pages[i]);
        }
        if (adapter != null) {
            adapter.finishUpdate(this);
        }
        adapter = newAdapter;
        current = 0;
        pages = new Object[0];
        // As the real pager: pages are made now once laid out, else at the next layout.
        if (isLaidOut()) {
            populate();
        } else {
            requestLayout();
        }
    }

    private void populate() {
        pages = new Object[adapter == null ? 0 : adapter.getCount()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = adapter.instantiateItem(this, i);
        }
        if (pages.length > 0) {
            adapter.setPrimaryItem(this, 0, pages[0]);
            adapter.finishUpdate(this);
        }
        showCurrent();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adapter != null && pages.length != adapter.getCount()) {
            populate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        a(item, true);
    }

    /** Makes the page current and tells the listeners when it changed. */
    public void a(int item, boolean smoothScroll) {
        if (pages.length == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, pages.length - 1));
        if (item == current) {
            return;
        }
        current = item;
        adapter.setPrimaryItem(this, item, pages[item]);
        showCurrent();
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    /** Adds a page-change listener. */
    public void a(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = pages.length > 0 && adapter.isViewFromObject(child, pages[current]);
            child.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && !canScroll(this, (int) -dx, (int) ev.getX(), (int) ev.getY())) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > getWidth() / 4f) {
                    a(current + (dx < 0 ? 1 : -1), true);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    /** Whether a view under (x, y), in the view's own coordinates, can itself scroll that way. */
    private boolean canScroll(View view, int direction, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int cx = x + group.getScrollX() - child.getLeft();
                int cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cx < child.getWidth() && cy >= 0
                        && cy < child.getHeight() && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return view != this && view.canScrollHorizontally(direction);
    }
}
