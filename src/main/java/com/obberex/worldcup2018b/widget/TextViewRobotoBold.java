/*
 * A TextView that sets a bold sans-serif typeface from every constructor, so the font applies
 * whether the view is built in code or inflated from XML.
 */
package com.obberex.worldcup2018b.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the system sans-serif font, bold.
 */
public class TextViewRobotoBold extends TextView {

    public TextViewRobotoBold(Context context) {
        super(context);
        init();
    }

    public TextViewRobotoBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewRobotoBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after super, so it replaces any typeface set through XML attributes.
     */
    private void init() {
        setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
    }
}
