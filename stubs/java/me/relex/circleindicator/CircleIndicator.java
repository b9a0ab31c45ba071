// Stand-in for the page indicator library: a row of dots, one per page of a ViewPager, the current one selected.
package me.relex.circleindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class CircleIndicator extends LinearLayout {

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One dot per page of the pager's adapter; the current page's dot is selected (and white). */
    public void setViewPager(ViewPager pager) {
        removeAllViews();
        setGravity(Gravity.CENTER);
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        ColorStateList colors = new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}}, new int[]{Color.WHITE, 0x80FFFFFF});
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(colors);
            View view = new View(getContext());
            view.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(view, params);
        }
        select(pager.getCurrentItem());
        pager.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
