/*
 * Handlers for touches on a sticker's icon; down and move default to doing nothing, so a tap-only
 * action such as copy, delete or flip implements only onActionUp.
 */
package unnamed;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

/** What a StickerIcon does to the current sticker as the finger goes down on it, moves and lifts. */
public interface StickerIconEvent {
    default void onActionDown(StickerView view, MotionEvent event) {
    }

    default void onActionMove(StickerView view, MotionEvent event) {
    }

    void onActionUp(StickerView view, MotionEvent event);
}
