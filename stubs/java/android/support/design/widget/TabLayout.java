// Stand-in for the design library's TabLayout: a row of text tabs, the selected one bold and underlined.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs share the width equally. The first tab added is selected; a tap selects a tab and tells
 * the listener.
 */
public class TabLayout extends LinearLayout {

    public static final int GRAVITY_FILL = 0;
    public static final int MODE_FIXED = 1;

    /** Tab selection listener: a selected, b unselected, c reselected. */
    public interface a_2 {
        void a(c tab);

        void b(c tab);

        void c(c tab);
    }

    /** A tab. */
    public static class c {
        private final TextView view;
        private int position = -1;

        c(TextView view) {
            this.view = view;
        }

        /** Sets the text. */
        public c a(CharSequence text) {
            view.setText(text);
            return this;
        }

        /** The tab's position. */
        public int c() {
            return position;
        }
    }

    /** Selects the tab of the pager's current page. */
    public static class d implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public d(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position < tabLayout.tabs.size()) {
                tabLayout.select(tabLayout.tabs.get(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private final List<c> tabs = new ArrayList<>();
    private final Paint indicator = new Paint();
    private c selected;
    private a_2 listener;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        indicator.setColor(theme.getColor(0, 0xFFFFFFFF));
        theme.recycle();
    }

    /** A new tab, not yet added. */
    public c a() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setAllCaps(true);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return new c(view);
    }

    /** Adds the tab at the end. */
    public void a(final c tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tab);
            }
        });
        mark(tab, false);
        if (selected == null) {
            select(tab);
        }
    }

    public void setOnTabSelectedListener(a_2 listener) {
        this.listener = listener;
    }

    /** Tabs always fill the width. */
    public void setTabGravity(int gravity) {
    }

    /** Tabs are always fixed, never scrolling. */
    public void setTabMode(int mode) {
    }

    private void select(c tab) {
        if (tab == selected) {
            if (listener != null) {
                listener.c(tab);
            }
            return;
        }
        c old = selected;
        selected = tab;
        if (old != null) {
            mark(old, false);
            if (listener != null) {
                listener.b(old);
            }
        }
        mark(tab, true);
        invalidate();
        if (listener != null) {
            listener.a(tab);
        }
    }

    private static void mark(c tab, boolean isSelected) {
        tab.view.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
        tab.view.setAlpha(isSelected ? 1f : 0.7f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected != null) {
            View view = selected.view;
            float height = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(view.getLeft(), getHeight() - height, view.getRight(), getHeight(), indicator);
        }
    }
}
