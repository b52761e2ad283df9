/*
 * Wraps one decoded bitmap with its width and height, read once here, so callers can size and
 * centre it without asking the bitmap.
 */
package com.telvolin.engine;

import android.graphics.Bitmap;

/**
 * A decoded image and its size in pixels. Each ImageLoader.load makes its own, so releasing one
 * never touches another caller's copy.
 */
public final class GameImage {
    public final Bitmap bitmap;
    public final Size size;

    /**
     * A null bitmap throws here, so an asset BitmapFactory cannot decode fails at load time.
     */
    GameImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.size = new Size();
        this.size.width = bitmap.getWidth();
        this.size.height = bitmap.getHeight();
    }

    /** Width and height of the bitmap in pixels. */
    public static final class Size {
        public int width;
        public int height;
    }
}
