/*
 * Pairs a drawable with a corner and an event for StickerView; the drawable's bounds are reset at
 * every draw, so one drawable can be placed anew each frame.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An icon drawn on a corner of the current sticker's box (gravity 0 top left, 1 top right,
 * 2 bottom left, 3 bottom right); touching it hands the gesture to its event.
 */
public class StickerIcon {
    private final Drawable drawable;
    private final int gravity;
    /**
     * Null until setIconEvent is called; the event decides what touching the icon does.
     */
    private StickerIconEvent iconEvent;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    /** Draws the icon centred on x, y, filling a square of the given half side. */
    public void draw(Canvas canvas, float x, float y, float radius) {
        // Example: x 100, y 50 and radius 30 give bounds 70,20 to 130,80; the casts drop any
        // fractions.
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }
}
