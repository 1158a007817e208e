/*
 * An AppCompatImageView with the constructors used from code and from layouts, plus setBitmap as a
 * plain alias for setImageBitmap.
 */
package com.quanetor.CouplePhotoSuit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** Shows a face photo in its slot. */
public class CustomImageVIew extends AppCompatImageView {

    public CustomImageVIew(Context context) {
        super(context);
    }

    public CustomImageVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds no scaling or copying; the bitmap is shown as given.
     */
    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
