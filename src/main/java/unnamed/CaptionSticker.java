/*
 * A sticker that draws text with one TextPaint in a box sized from the screen width at
 * construction. The text is wrapped by a StaticLayout built anew from the current text, paint,
 * width and alignment each time it is measured or drawn, so any change shows at the next draw.
 * resizeText shrinks the paint's size until that layout fits the box; setTypeface calls it, while
 * setText and setTextAlign don't.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text sticker. Its box is fixed: 3/5 of the screen width, half as high. The text is laid out
 * in that width and centred vertically; resizeText picks the largest size whose lines fit the box.
 */
public class CaptionSticker extends BaseSticker {
    private final Context context;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

    public CaptionSticker(Context context) {
        this.context = context;
        // Example: a screen 1080 px wide gives width 648 and height 324; both are fixed at
        // construction.
        width = context.getResources().getDisplayMetrics().widthPixels * 3 / 5;
        height = width / 2;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Does not refit the size; resizeText has to run afterwards for longer text to fit the
        // box.
        this.text = text;
    }

    public int getTextColor() {
        return paint.getColor();
    }

    /** The colour shows when there is no texture; with one, the texture paints the text. */
    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    /** Sets the font and fits the text to the box again, as the font changes its width. */
    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        resizeText();
    }

    /** Largest text size, from the box height down, at which the laid-out text fits the box. */
    public void resizeText() {
        // Starts at the box height and steps down by 5% until the layout height fits. Example:
        // height 324 tries 324, then 307.8, then 292.4, rebuilding the layout at each step.
        float size = height;
        paint.setTextSize(size);
        // size > 1 ends the loop for text too long to fit at any size; the final size may then
        // still overflow the box.
        while (size > 1 && layout().getHeight() > height) {
            size *= 0.95f;
            paint.setTextSize(size);
        }
    }

    /** Paints the text with this bitmap, repeated over the box. */
    public void setTextureBitmap(Bitmap bitmap) {
        // Tiles in the canvas coordinates at draw time, which onDraw sets to the sticker's matrix,
        // so the texture moves and turns with the sticker.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    /** The texture in force, null without one. */
    public Shader getShader() {
        return paint.getShader();
    }

    public void clearTexture() {
        paint.setShader(null);
    }

    private StaticLayout layout() {
        return new StaticLayout(text, paint, width, alignment, 1f, 0f, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        StaticLayout layout = layout();
        // Centres the text vertically. Example: box 324 high, layout 200 high, shifted down (324 -
        // 200) / 2 = 62; a layout taller than the box shifts up.
        canvas.translate(0, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
    }

    @Override
    BaseSticker copy() {
        CaptionSticker copy = new CaptionSticker(context);
        // Copies colour, size, typeface and shader into the copy's own paint, so a later colour or
        // size change on one leaves the other alone; the copy's box comes from the screen width
        // when it is copied.
        copy.paint.set(paint);
        copy.text = text;
        copy.alignment = alignment;
        copy.flipped = flipped;
        return copy;
    }
}
