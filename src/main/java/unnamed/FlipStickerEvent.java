/*
 * When the finger lifts off the icon, asks the view to flip its current sticker.
 */
package unnamed;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

/** Mirrors the current sticker left to right when the finger lifts. */
public class FlipStickerEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}
