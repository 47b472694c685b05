package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the sticker view library's BitmapStickerIcon (com.xiaopo.flying.sticker): an icon
 * drawn at one corner of the current sticker (gravity 0 left-top, 1 right-top, 2 left-bottom,
 * 3 right-bottom) that runs its StickerIconEvent when touched.
 */
public class BitmapStickerIcon {

    private final Drawable drawable;
    final int gravity;
    StickerIconEvent iconEvent;
    /** Center on the view, set each time the icons are drawn. */
    float x, y;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    void draw(Canvas canvas, float radius, Paint backgroundPaint) {
        canvas.drawCircle(x, y, radius, backgroundPaint);
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }

    boolean isHit(float touchX, float touchY, float radius) {
        float dx = touchX - x;
        float dy = touchY - y;
        return dx * dx + dy * dy <= radius * radius;
    }
}
