/*
 * Keeps one shared Paint and two rectangles that every call overwrites, so all drawing must stay
 * on one thread, and canvas must be set before any call.
 */
package com.telvolin.engine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws into the canvas of the frame being drawn, in the 480 x 800 design space (maingame scales
 * the canvas). Colours are 0xRRGGBBAA. shakeOffset moves every image drawn.
 */
public final class Graphics {
    static Graphics instance;
    public static float shakeOffset;
    /** The canvas of the current frame; maingame sets it before each render. */
    public Canvas canvas;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final RectF dst = new RectF();

    /** The instance Bootstrap.init made. */
    public static Graphics getInstance() {
        return Graphics.instance;
    }

    /** Fills a rectangle; a colour like 150 is black at alpha 150. */
    public void fillRect(float x, float y, float w, float h, int color) {
        // Moves the low alpha byte to the top and shifts RGB down into Android's ARGB order:
        // 0xFF0000FF (opaque red) becomes 0xFFFF0000, and 150 becomes 0x96000000.
        this.paint.setColor((color << 24) | (color >>> 8));
        this.canvas.drawRect(x, y, x + w, y + h, this.paint);
    }

    /**
     * Draws the source rectangle (left, top, right, bottom) so that its pivot, in source pixels
     * from the rectangle's top-left, lands at (x, y), scaled by scaleX and scaleY (a negative
     * scale mirrors). Only the alpha byte of the colour is applied.
     */
    public void drawRegion(GameImage img, float left, float top, float right, float bottom, float x, float y,
                           float pivotX, float pivotY, float scaleX, float scaleY, int color) {
        this.src.set((int) left, (int) top, (int) right, (int) bottom);
        // The destination is laid out around the origin with the pivot at 0, 0, so the translate
        // below puts the pivot at x, y and the scale turns about it; a 64 x 32 region with pivot
        // 32, 16 spans -32, -16 to 32, 16.
        this.dst.set(-pivotX, -pivotY, right - left - pivotX, bottom - top - pivotY);
        this.paint.setAlpha(color & 0xFF);
        // save and restore keep this translate and scale from leaking into the next draw.
        this.canvas.save();
        this.canvas.translate(x + Graphics.shakeOffset, y + Graphics.shakeOffset);
        this.canvas.scale(scaleX, scaleY);
        this.canvas.drawBitmap(img.bitmap, this.src, this.dst, this.paint);
        this.canvas.restore();
    }
}
