/*
 * When the finger lifts off the icon, asks the view to add a copy of its current sticker.
 */
package unnamed;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

/** Adds a copy of the current sticker when the finger lifts; the copy becomes current. */
public class CopyStickerEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.addSticker(view.getCurrentSticker().copy());
    }
}
