/*
 * Base of the stickers StickerView holds: a subclass supplies a size and draws inside its own box,
 * and this class maps that box into the view through one Matrix. draw, getCorners and contains all
 * go through that same matrix, so what is drawn, where the corner icons sit and what a touch hits
 * stay in step. Flipping changes only drawing; getCorners and contains ignore it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * A sticker on StickerView: content of getWidth() x getHeight() placed in the view by its matrix
 * (position, scale, rotation), and drawn mirrored left to right when flipped.
 */
public abstract class BaseSticker {
    /**
     * getMatrix returns this object itself, so the view moves the sticker by changing it in place.
     */
    private final Matrix matrix = new Matrix();
    boolean flipped;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the content in its own box, 0,0 to width,height. */
    protected abstract void onDraw(Canvas canvas);

    /** A new sticker of the same kind that looks the same; its place is left to StickerView. */
    abstract BaseSticker copy();

    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isFlipped() {
        return flipped;
    }

    /** Mirrors the content horizontally; the box and its corners stay where they are. */
    public void flip() {
        flipped = !flipped;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            // Mirrors about the box centre so the box stays put. Example: with width 200, x 0
            // draws at 200 and x 50 at 150.
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        onDraw(canvas);
        // Undoes both the matrix and the flip, so the next sticker starts from the view's own
        // coordinates.
        canvas.restore();
    }

    /** The box's corners in view coordinates as x, y pairs: top left, top right, bottom left, bottom right. */
    public float[] getCorners() {
        float[] p = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(p);
        return p;
    }

    /** Whether the view point x, y falls inside the box. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        // Maps the touch back into the box's own coordinates, so a rotated or scaled box is tested
        // as a plain rectangle; points on the edges count as inside.
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }
}
