package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * Stand-in for the sticker view library's StickerIconEvent (com.xiaopo.flying.sticker): what a
 * BitmapStickerIcon does while it is dragged and when the touch that began on it ends.
 */
public interface StickerIconEvent {

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
