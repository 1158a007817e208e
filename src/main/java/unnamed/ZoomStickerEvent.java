/*
 * Forwards both finger moves and the final lift to zoomCurrentSticker, so the zoom follows the
 * finger and the release position is applied as well.
 */
package unnamed;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

/** Scales the current sticker about its centre as the finger moves away from or towards it. */
public class ZoomStickerEvent implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.zoomCurrentSticker(event);
    }
}
