package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import java.io.File;

/**
 * Stand-in for the sticker view library's TextSticker (com.xiaopo.flying.sticker): text laid out
 * with a StaticLayout over a background drawable. When the drawable has an intrinsic size, that
 * is the sticker's box and the text shrinks until it fits; otherwise the box wraps the text at
 * the largest size. Every setter drops the layout, which resizeText (or the next draw) rebuilds.
 */
public class TextSticker extends Sticker {

    private final Context context;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private final float minTextSize;
    private final int padding;
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;
    private int width, height;

    public TextSticker(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, metrics);
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, metrics);
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
        textPaint.setColor(Color.BLACK);
    }

    public void setText(String text) {
        this.text = text;
        layout = null;
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        layout = null;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
    }

    /** Typeface from a font file, or from an asset when no file has that path. */
    public void setCustomFont(String typefacePath) {
        File file = new File(typefacePath);
        setTypeface(file.exists() ? Typeface.createFromFile(file)
            : Typeface.createFromAsset(context.getAssets(), typefacePath));
    }

    /** Typeface from a font resource; 0 names none and keeps the current typeface. */
    public void setDefaultFont(int fontResId) {
        if (fontResId != 0) {
            setTypeface(ResourcesCompat.getFont(context, fontResId));
        }
    }

    /** Lays the text out again and fixes the sticker's size (see the class comment). */
    public void resizeText() {
        textPaint.setTextSize(maxTextSize);
        int boxWidth = drawable != null ? drawable.getIntrinsicWidth() : -1;
        int boxHeight = drawable != null ? drawable.getIntrinsicHeight() : -1;
        if (boxWidth <= 0 || boxHeight <= 0) {
            int textWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(text, textPaint));
            layout = newLayout(Math.max(textWidth, 1));
            width = textWidth + 2 * padding;
            height = layout.getHeight() + 2 * padding;
            return;
        }
        width = boxWidth;
        height = boxHeight;
        int innerWidth = Math.max(boxWidth - 2 * padding, 1);
        layout = newLayout(innerWidth);
        float size = maxTextSize;
        while (layout.getHeight() > boxHeight - 2 * padding && size > minTextSize) {
            size = Math.max(size - 1, minTextSize);
            textPaint.setTextSize(size);
            layout = newLayout(innerWidth);
        }
    }

    @SuppressWarnings("deprecation")
    private StaticLayout newLayout(int layoutWidth) {
        // The constructor, not StaticLayout.Builder, because the app runs from API 21.
        return new StaticLayout(text, textPaint, layoutWidth, alignment, 1f, 0f, false);
    }

    @Override
    public void draw(Canvas canvas) {
        if (layout == null) {
            resizeText();
        }
        canvas.save();
        applyTransform(canvas);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        canvas.translate(padding, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        if (layout == null) {
            resizeText();
        }
        return width;
    }

    @Override
    public int getHeight() {
        if (layout == null) {
            resizeText();
        }
        return height;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        layout = null;
    }
}
