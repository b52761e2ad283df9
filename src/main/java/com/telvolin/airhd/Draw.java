/*
 * Wraps Graphics.drawRegion in static helpers. Each public method picks a source rectangle, pivot,
 * scale and angle, then calls region, which turns the canvas about the target point only when the
 * angle is not zero. Mirroring uses a negative scale, which is why the flipped helpers move the
 * anchor by the box size. The number helpers share one right-to-left digit loop and differ only in
 * where they put the right edge.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;
import com.telvolin.engine.Graphics;

/**
 * Static drawing helpers over Graphics.drawRegion. Positions are in the 480 x 800 design space,
 * angles in degrees clockwise, colours 0xRRGGBBAA (only the alpha byte shows).
 */
public final class Draw {
    private Draw() {
    }

    /** Draws a source rectangle with its pivot at (x, y), scaled, then turned about that point. */
    private static void region(GameImage img, float left, float top, float right, float bottom, float x, float y,
                               float pivotX, float pivotY, float scaleX, float scaleY, float angle, int color) {
        final Graphics graphics = Graphics.getInstance();
        if (angle != 0.0f) {
            graphics.canvas.save();
            // The turning centre is offset by Graphics.shakeOffset on both axes. save and restore
            // keep the turn from staying on the canvas for later draws, and at angle 0 both are
            // skipped.
            graphics.canvas.rotate(angle, x + Graphics.shakeOffset, y + Graphics.shakeOffset);
        }
        graphics.drawRegion(img, left, top, right, bottom, x, y, pivotX, pivotY, scaleX, scaleY, color);
        if (angle != 0.0f) {
            graphics.canvas.restore();
        }
    }

    /** The whole image with its pivot at (x, y). */
    private static void whole(GameImage img, float x, float y, float pivotX, float pivotY,
                              float scaleX, float scaleY, float angle, int color) {
        // The full image is passed as left, top, right, bottom, not as width and height.
        region(img, 0.0f, 0.0f, img.size.width, img.size.height, x, y, pivotX, pivotY, scaleX, scaleY, angle, color);
    }

    /** Top-left corner at (x, y). */
    public static void drawImage(GameImage img, float x, float y, int color) {
        whole(img, x, y, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, color);
    }

    /** Mirrored left to right, left edge at x. */
    public static void drawFlippedHorizontal(GameImage img, float x, float y, int color) {
        drawFlippedHorizontal(img, x, y, img.size.width, color);
    }

    /** Mirrored inside the box from x to x + width: the image's left edge lands on x + width. */
    public static void drawFlippedHorizontal(GameImage img, float x, float y, int width, int color) {
        // Scale -1 on x makes the picture extend left from its anchor, so the anchor at x + width
        // puts it between x and x + width; width 144 from x 240 spans 240..384.
        whole(img, x + width, y, 0.0f, 0.0f, -1.0f, 1.0f, 0.0f, color);
    }

    /** Mirrored top to bottom inside the box from y to y + height. */
    public static void drawFlippedVertical(GameImage img, float x, float y, int height, int color) {
        whole(img, x, y + height, 0.0f, 0.0f, 1.0f, -1.0f, 0.0f, color);
    }

    /** Turned by angleDeg about its pivot, which lands at (x, y). */
    public static void drawRotated(GameImage img, float x, float y, float angleDeg, float pivotX, float pivotY, int color) {
        whole(img, x, y, pivotX, pivotY, 1.0f, 1.0f, angleDeg, color);
    }

    /** Scaled and turned about its pivot, which lands at (x, y). */
    public static void drawRotated(GameImage img, float x, float y, float pivotX, float pivotY,
                                   float scaleX, float scaleY, int angleDeg, int color) {
        whole(img, x, y, pivotX, pivotY, scaleX, scaleY, angleDeg, color);
    }

    /** Scaled about its pivot, which lands at (x, y). */
    public static void drawScaled(GameImage img, float x, float y, float pivotX, float pivotY,
                                  float scaleX, float scaleY, int color) {
        whole(img, x, y, pivotX, pivotY, scaleX, scaleY, 0.0f, color);
    }

    /** Stretched to fill w x h from (x, y). */
    public static void drawStretched(GameImage img, float x, float y, float w, float h, int color) {
        // Each scale is the target size over the image size; a 100 px wide image stretched to 240
        // gets scaleX 2.4.
        whole(img, x, y, 0.0f, 0.0f, w / img.size.width, h / img.size.height, 0.0f, color);
    }

    /** The part srcW x srcH from (srcX, srcY) of the image, its top-left at (x, y). */
    public static void clippedImage(GameImage img, float x, float y, float srcX, float srcY, float srcW, float srcH, int color) {
        region(img, srcX, srcY, srcX + srcW, srcY + srcH, x, y, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, color);
    }

    /** A number read left to right from x; the atlas holds ten equal cells 0..9 side by side. */
    public static void drawNumber(GameImage digits, float x, float y, int value, int color) {
        // Turns the left edge into the right edge the loop needs: three digits in 20 px cells
        // start drawing 60 px right of x.
        drawNumber(digits, x + digitCount(value, 1) * (digits.size.width / 10.0f), y, value, 1, color);
    }

    /** A number padded with zeros to minDigits, its right edge at x (as a clock's fields stand). */
    public static void drawNumber(GameImage digits, float x, float y, int value, int minDigits, int color) {
        final float cell = digits.size.width / 10.0f;
        final int count = digitCount(value, minDigits);
        int rest = value;
        // Digits come off the low end with % 10 and are placed right to left, digit i ending at x
        // - (i - 1) * cell. Once rest reaches 0 the remaining passes draw 0, which is how
        // minDigits pads: 7 with minDigits 2 draws 7 at x - cell and 0 at x - 2 * cell.
        for (int i = 1; i <= count; i++) {
            final int digit = rest % 10;
            region(digits, digit * cell, 0.0f, digit * cell + cell, digits.size.height, x - i * cell, y,
                    0.0f, 0.0f, 1.0f, 1.0f, 0.0f, color);
            rest /= 10;
        }
    }

    /** A number centred on x. */
    public static void centeredNumber(GameImage digits, float x, float y, int value, int color) {
        // Moves the right edge by half the number's width; three 20 px digits put it 30 px right
        // of x.
        drawNumber(digits, x + digitCount(value, 1) * (digits.size.width / 10.0f) / 2.0f, y, value, 1, color);
    }

    /** A number whose right edge is at x. */
    public static void drawNumberRight(GameImage digits, float x, float y, int value, int color) {
        drawNumber(digits, x, y, value, 1, color);
    }

    private static int digitCount(int value, int minDigits) {
        int count = 1;
        // Counts digits by dividing the quotient down; 0 counts as one digit because the loop
        // needs rest above 0.
        for (int rest = value / 10; rest > 0; rest /= 10) {
            count++;
        }
        return Math.max(count, minDigits);
    }

    /** min inclusive, max exclusive. */
    public static int random(int min, int max) {
        // nextInt needs a positive bound, so max must exceed min; random(8, 16) returns 8 to 15.
        return min + GameActivity.random.nextInt(max - min);
    }
}
