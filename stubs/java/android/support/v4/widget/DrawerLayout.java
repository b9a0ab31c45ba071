// Stand-in for the support library's DrawerLayout: content plus a start-side drawer shown over it.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The child whose layout_gravity is start (or left) is the drawer: laid out at the left edge,
 * hidden until opened, then drawn over the dimmed content. A touch beside the open drawer closes
 * it.
 */
public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private static final int SCRIM_COLOR = 0x99000000;
    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /** The drawer child, or null. */
    public View findDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i))) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private static boolean isDrawer(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return (Gravity.getAbsoluteGravity(gravity, LAYOUT_DIRECTION_LTR) & Gravity.HORIZONTAL_GRAVITY_MASK)
                == Gravity.LEFT;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(GONE);
        }
    }

    public void openDrawer(View drawer) {
        if (j(drawer)) {
            return;
        }
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
        if (listener != null) {
            listener.onDrawerSlide(drawer, 1f);
            listener.onDrawerOpened(drawer);
        }
    }

    /** Closes the drawer. */
    public void i(View drawer) {
        if (!j(drawer)) {
            return;
        }
        drawer.setVisibility(GONE);
        if (listener != null) {
            listener.onDrawerSlide(drawer, 0f);
            listener.onDrawerClosed(drawer);
        }
    }

    /** Whether the drawer is open. */
    public boolean j(View drawer) {
        return drawer.getVisibility() == VISIBLE;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (isDrawer(child)) {
            canvas.drawColor(SCRIM_COLOR);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View drawer = findDrawer();
        if (drawer != null && j(drawer) && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && ev.getX() > drawer.getRight()) {
            i(drawer);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
