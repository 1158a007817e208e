/*
 * Wraps a Drawable as a sticker whose box is the drawable's intrinsic size; the bounds are set
 * once, so drawing fills exactly that box.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A sticker showing a drawable at its intrinsic size. */
public class ImageSticker extends BaseSticker {
    private final Drawable drawable;

    public ImageSticker(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    BaseSticker copy() {
        // The copy shares the same Drawable object; the constructor sets it to the same bounds, so
        // sharing it moves neither sticker.
        ImageSticker copy = new ImageSticker(drawable);
        copy.flipped = flipped;
        return copy;
    }
}
