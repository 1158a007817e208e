/*
 * Stand-in for com.xiaopo.flying.sticker.StickerView, the sticker canvas library (not served here).
 * Written from MainActivity's calls and the sticker classes in package unnamed.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseSticker;
import unnamed.StickerIcon;

/**
 * The editor's canvas: draws its children, then the stickers over them, then the current
 * sticker's box with its icons on the corners. A touch picks, drags or taps a sticker, or works
 * an icon of the current one.
 */
public class StickerView extends FrameLayout {

    /** What happens to stickers: added, clicked, deleted, drag finished, touched down, zoom finished, flipped, double tapped. */
    public interface OnStickerOperationListener {
        void onStickerAdded(BaseSticker sticker);

        void onStickerClicked(BaseSticker sticker);

        void onStickerDeleted(BaseSticker sticker);

        void onStickerDragFinished(BaseSticker sticker);

        void onStickerTouchedDown(BaseSticker sticker);

        void onStickerZoomFinished(BaseSticker sticker);

        void onStickerFlipped(BaseSticker sticker);

        void onStickerDoubleTapped(BaseSticker sticker);
    }

    private final List<BaseSticker> stickers = new ArrayList<>();
    private List<StickerIcon> icons = Collections.emptyList();
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private final int touchSlop;
    private OnStickerOperationListener listener;
    private BaseSticker current;
    private boolean locked;
    private boolean constrained;

    // The gesture in progress: where it went down, the current sticker's matrix and centre then.
    private boolean touching;
    private boolean dragged;
    private StickerIcon activeIcon;
    private float downX, downY, midX, midY;
    private final Matrix downMatrix = new Matrix();
    // The last tap, for the double tap.
    private BaseSticker lastTapped;
    private long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        // The attributes go to FrameLayout only. The library's StickerView reads showIcons,
        // showBorder and bringToFrontCurrentSticker from them, while this one always draws the box
        // and icons and never reorders stickers.
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        boxPaint.setColor(Color.GRAY);
        boxPaint.setStrokeWidth(2 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** When true, touches leave the stickers alone. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** When true, a dragged sticker keeps its centre inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Puts this sticker in the current one's place, keeping the position, and redraws. */
    public void replace(BaseSticker sticker) {
        if (sticker != current) {
            sticker.getMatrix().set(current.getMatrix());
            stickers.set(stickers.indexOf(current), sticker);
            current = sticker;
        }
        invalidate();
    }

    /** Adds the sticker centred in the view and makes it current. */
    public void addSticker(BaseSticker sticker) {
        place(sticker);
        stickers.add(sticker);
        current = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    /** The path for empty text: nothing is added, the view is only redrawn. */
    public void e() {
        invalidate();
    }

    public BaseSticker getCurrentSticker() {
        return current;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void removeCurrentSticker() {
        stickers.remove(current);
        if (listener != null) {
            listener.onStickerDeleted(current);
        }
        current = null;
        invalidate();
    }

    public void flipCurrentSticker() {
        current.flip();
        if (listener != null) {
            listener.onStickerFlipped(current);
        }
        invalidate();
    }

    /**
     * Scales the current sticker about its centre by how far the finger now is from that centre,
     * against how far it went down; when the finger lifts, the zoom is finished.
     */
    public void zoomCurrentSticker(MotionEvent event) {
        float scale = (float) (Math.hypot(event.getX() - midX, event.getY() - midY)
                / Math.hypot(downX - midX, downY - midY));
        current.getMatrix().set(downMatrix);
        current.getMatrix().postScale(scale, scale, midX, midY);
        invalidate();
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            listener.onStickerZoomFinished(current);
        }
    }

    /** Writes the children and stickers, without box or icons, to the file as PNG. */
    public void save(File file) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // With no current sticker no box or icons are drawn.
        BaseSticker keep = current;
        current = null;
        draw(new Canvas(bitmap));
        current = keep;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("StickerView", "save failed: " + file, e);
        }
    }

    /** Centres the sticker, scaled down if it is bigger than the view; at 0,0 before the view has a size. */
    private void place(BaseSticker sticker) {
        Matrix m = sticker.getMatrix();
        m.reset();
        if (getWidth() > 0 && getHeight() > 0) {
            float k = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(),
                    (float) getHeight() / sticker.getHeight()));
            m.postScale(k, k);
            m.postTranslate((getWidth() - sticker.getWidth() * k) / 2, (getHeight() - sticker.getHeight() * k) / 2);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stickers added before the first layout are centred now.
        if (oldw == 0 || oldh == 0) {
            for (BaseSticker sticker : stickers) {
                place(sticker);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (BaseSticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (current != null) {
            float[] p = current.getCorners();
            canvas.drawLine(p[0], p[1], p[2], p[3], boxPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], boxPaint);
            canvas.drawLine(p[6], p[7], p[4], p[5], boxPaint);
            canvas.drawLine(p[4], p[5], p[0], p[1], boxPaint);
            for (StickerIcon icon : icons) {
                icon.draw(canvas, p[2 * icon.getGravity()], p[2 * icon.getGravity() + 1], iconRadius);
            }
        }
    }

    /** The icon of the current sticker under x, y, or null. */
    private StickerIcon iconAt(float x, float y) {
        if (current != null) {
            float[] p = current.getCorners();
            for (StickerIcon icon : icons) {
                int g = icon.getGravity();
                if (Math.hypot(x - p[2 * g], y - p[2 * g + 1]) <= iconRadius) {
                    return icon;
                }
            }
        }
        return null;
    }

    /** The topmost sticker under x, y, or null. */
    private BaseSticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /** Stickers lie over the children, so a touch on one of them or on an icon is taken from the children. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (iconAt(ev.getX(), ev.getY()) != null || stickerAt(ev.getX(), ev.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            activeIcon = iconAt(x, y);
            if (activeIcon == null) {
                BaseSticker touched = stickerAt(x, y);
                if (touched != current) {
                    current = touched;
                    invalidate();
                }
                if (touched == null) {
                    touching = false;
                    return false;
                }
                if (listener != null) {
                    listener.onStickerTouchedDown(touched);
                }
            }
            touching = true;
            dragged = false;
            downX = x;
            downY = y;
            downMatrix.set(current.getMatrix());
            float[] p = current.getCorners();
            midX = (p[0] + p[6]) / 2;
            midY = (p[1] + p[7]) / 2;
            if (activeIcon != null) {
                activeIcon.getIconEvent().onActionDown(this, event);
            }
            return true;
        }
        if (!touching) {
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            if (activeIcon != null) {
                activeIcon.getIconEvent().onActionMove(this, event);
            } else if (dragged || Math.hypot(x - downX, y - downY) > touchSlop) {
                dragged = true;
                drag(x - downX, y - downY);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            touching = false;
            if (activeIcon != null) {
                activeIcon.getIconEvent().onActionUp(this, event);
                activeIcon = null;
            } else if (dragged) {
                lastTapped = null;
                if (listener != null) {
                    listener.onStickerDragFinished(current);
                }
            } else {
                if (listener != null) {
                    listener.onStickerClicked(current);
                }
                if (current == lastTapped && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                    lastTapped = null;
                    if (listener != null) {
                        listener.onStickerDoubleTapped(current);
                    }
                } else {
                    lastTapped = current;
                    lastTapTime = event.getEventTime();
                }
            }
        }
        return true;
    }

    /** Moves the current sticker by dx, dy from where the gesture began. */
    private void drag(float dx, float dy) {
        Matrix m = current.getMatrix();
        m.set(downMatrix);
        m.postTranslate(dx, dy);
        if (constrained) {
            float cx = midX + dx;
            float cy = midY + dy;
            m.postTranslate(Math.min(Math.max(cx, 0), getWidth()) - cx, Math.min(Math.max(cy, 0), getHeight()) - cy);
        }
        invalidate();
    }
}
