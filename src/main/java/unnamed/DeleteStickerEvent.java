/*
 * When the finger lifts off the icon, asks the view to remove its current sticker.
 */
package unnamed;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

/** Removes the current sticker when the finger lifts. */
public class DeleteStickerEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
