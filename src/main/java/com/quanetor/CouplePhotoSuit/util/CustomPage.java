/*
 * A blank view whose one behaviour is a touch switch set through setPenModeSelected.
 */
package com.quanetor.CouplePhotoSuit.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The brush page over the canvas. Out of pen mode it takes no touches, so the canvas gets them. */
public class CustomPage extends View {

    /**
     * False by default, so a new page lets touches through until pen mode is selected.
     */
    private boolean penMode;

    public CustomPage(Context context) {
        super(context);
    }

    public CustomPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPenModeSelected(boolean selected) {
        penMode = selected;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the gesture so it goes to the views below; returning true keeps
        // the whole gesture here.
        return penMode;
    }
}
