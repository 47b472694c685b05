package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the sticker view library's StickerView (com.xiaopo.flying.sticker), written from
 * the editors' calls. A FrameLayout that draws its stickers over its children, so drawing the
 * view into a Canvas puts the stickers into the image. The current sticker gets a border and the
 * icons at its corners. A touch selects the topmost sticker under it and a drag moves it; a touch
 * on an icon of the current sticker runs the icon's event (delete removes it, flip mirrors it,
 * zoom scales and rotates it as the icon is dragged). A locked view draws no border or icons and ignores touches;
 * a constrained view keeps a dragged sticker's center inside the view.
 */
public class StickerView extends FrameLayout {

    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_ICON = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    /** Stickers added before the view had a size; they are placed in onSizeChanged. */
    private final List<Sticker> unplaced = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private boolean locked;
    private boolean constrained;

    /** State of the touch in progress, taken at ACTION_DOWN. */
    private int mode = MODE_NONE;
    private float downX, downY;
    private final Matrix downMatrix = new Matrix();
    private final PointF midPoint = new PointF();
    private float oldDistance, oldRotation;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(density);
        iconPaint.setColor(Color.argb(160, 0, 0, 0));
        // The view's own icons until setIcons replaces them: delete, flip and zoom.
        setIcons(Arrays.asList(
            newIcon(android.R.drawable.ic_menu_close_clear_cancel, 0, new DeleteIconEvent()),
            newIcon(android.R.drawable.ic_menu_revert, 1, new FlipIconEvent()),
            newIcon(android.R.drawable.ic_menu_zoom, 3, new ZoomIconEvent())));
    }

    private BitmapStickerIcon newIcon(int drawableId, int gravity, StickerIconEvent event) {
        BitmapStickerIcon icon = new BitmapStickerIcon(getContext().getDrawable(drawableId), gravity);
        icon.setIconEvent(event);
        return icon;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    /** Locking ends a gesture in progress; unlocking an unlocked view leaves it alone. */
    public void setLocked(boolean locked) {
        if (locked) {
            mode = MODE_NONE;
        }
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /** Adds the sticker centered, at half the scale that would fit it in the view, and selects it. */
    public void addSticker(Sticker sticker) {
        if (getWidth() > 0 && getHeight() > 0) {
            fitToView(sticker);
        } else {
            unplaced.add(sticker);
        }
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    private void fitToView(Sticker sticker) {
        float width = sticker.getWidth();
        float height = sticker.getHeight();
        float scale = Math.min(getWidth() / width, getHeight() / height) / 2f;
        sticker.matrix.reset();
        sticker.matrix.postTranslate((getWidth() - width) / 2f, (getHeight() - height) / 2f);
        sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            for (Sticker sticker : unplaced) {
                fitToView(sticker);
            }
            unplaced.clear();
        }
    }

    /**
     * Puts the sticker in the place of the current one, at the same center, transform and flip.
     * Given the current sticker itself (after a change such as a new typeface), it redraws it.
     */
    public void replace(Sticker sticker) {
        if (handlingSticker == null) {
            return;
        }
        if (sticker != handlingSticker) {
            sticker.matrix.set(handlingSticker.matrix);
            sticker.matrix.preTranslate((handlingSticker.getWidth() - sticker.getWidth()) / 2f,
                (handlingSticker.getHeight() - sticker.getHeight()) / 2f);
            sticker.flippedHorizontally = handlingSticker.flippedHorizontally;
            stickers.set(stickers.indexOf(handlingSticker), sticker);
            handlingSticker = sticker;
        }
        invalidate();
    }

    void removeCurrentSticker() {
        stickers.remove(handlingSticker);
        unplaced.remove(handlingSticker);
        handlingSticker = null;
        invalidate();
    }

    void flipCurrentSticker() {
        if (handlingSticker != null) {
            handlingSticker.flippedHorizontally = !handlingSticker.flippedHorizontally;
            invalidate();
        }
    }

    /** Scales and rotates the current sticker about its center as the touch moves from where it went down. */
    void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker == null || oldDistance == 0) {
            return;
        }
        float scale = distance(event.getX(), event.getY()) / oldDistance;
        Matrix matrix = handlingSticker.matrix;
        matrix.set(downMatrix);
        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
        matrix.postRotate(rotation(event.getX(), event.getY()) - oldRotation, midPoint.x, midPoint.y);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || handlingSticker == null) {
            return;
        }
        float[] c = handlingSticker.getMappedCorners();
        canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
        canvas.drawLine(c[0], c[1], c[4], c[5], borderPaint);
        canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
        canvas.drawLine(c[4], c[5], c[6], c[7], borderPaint);
        placeIcons();
        for (BitmapStickerIcon icon : icons) {
            icon.draw(canvas, iconRadius, iconPaint);
        }
    }

    /** Moves each icon to its corner of the current sticker. */
    private void placeIcons() {
        float[] corners = handlingSticker.getMappedCorners();
        for (BitmapStickerIcon icon : icons) {
            icon.x = corners[icon.gravity * 2];
            icon.y = corners[icon.gravity * 2 + 1];
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    handlingSticker.matrix.set(downMatrix);
                    handlingSticker.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    if (constrained) {
                        keepCenterInside(handlingSticker);
                    }
                    invalidate();
                } else if (mode == MODE_ICON && currentIcon.iconEvent != null) {
                    currentIcon.iconEvent.onActionMove(this, event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_ICON && currentIcon.iconEvent != null) {
                    currentIcon.iconEvent.onActionUp(this, event);
                }
                mode = MODE_NONE;
                currentIcon = null;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                currentIcon = null;
                return true;
            default:
                return true;
        }
    }

    /**
     * An icon of the current sticker wins over the stickers; otherwise the topmost sticker under
     * the touch becomes current (none when the touch misses them all, and then the touch is left to
     * the views beneath).
     */
    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        mode = MODE_NONE;
        currentIcon = null;
        if (handlingSticker != null) {
            placeIcons();
            for (BitmapStickerIcon icon : icons) {
                if (icon.isHit(downX, downY, iconRadius)) {
                    currentIcon = icon;
                    mode = MODE_ICON;
                    break;
                }
            }
        }
        if (mode == MODE_NONE) {
            handlingSticker = null;
            for (int i = stickers.size() - 1; i >= 0; i--) {
                if (stickers.get(i).contains(downX, downY)) {
                    handlingSticker = stickers.get(i);
                    mode = MODE_DRAG;
                    break;
                }
            }
        }
        if (handlingSticker != null) {
            downMatrix.set(handlingSticker.matrix);
            midPoint.set(handlingSticker.getMappedCenter());
            oldDistance = distance(downX, downY);
            oldRotation = rotation(downX, downY);
        }
        invalidate();
        return mode != MODE_NONE;
    }

    private void keepCenterInside(Sticker sticker) {
        PointF center = sticker.getMappedCenter();
        float x = Math.max(0, Math.min(getWidth(), center.x));
        float y = Math.max(0, Math.min(getHeight(), center.y));
        sticker.matrix.postTranslate(x - center.x, y - center.y);
    }

    private float distance(float x, float y) {
        return (float) Math.hypot(x - midPoint.x, y - midPoint.y);
    }

    private float rotation(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - midPoint.y, x - midPoint.x));
    }
}
