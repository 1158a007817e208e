/*
 * A TabLayout subclass that adds nothing; its three constructors pass straight through, so it can
 * be created from code, from XML, or with a style attribute.
 */
package com.quanetor.CouplePhotoSuit.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/** The design library's TabLayout, named for use in layouts. */
public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
