/*
 * Decodes asset images into new GameImage objects and frees them; load needs assets to be set
 * first or it throws a NullPointerException.
 */
package com.telvolin.engine;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads images from the app's assets. There is no cache: every load decodes a new bitmap, so a
 * page may release its images while other pages keep drawing their own copies of the same file.
 */
public final class ImageLoader {
    /** Set by Bootstrap.prepare before any page loads an image. */
    static AssetManager assets;
    /** How far the ship's shadow lies from the ship (down and to the right). */
    public static float offsetX = 8.0f;
    public static float offsetY = 12.0f;

    private ImageLoader() {
    }

    public static GameImage load(String assetPath) {
        // The stream is closed whether decoding works or fails; an unreadable asset becomes an
        // unchecked exception naming the path.
        try (InputStream in = ImageLoader.assets.open(assetPath)) {
            return new GameImage(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            throw new RuntimeException("missing asset " + assetPath, e);
        }
    }

    /** Frees the bitmap; a null image is ignored. */
    public static void release(GameImage img) {
        if (img != null) {
            // After recycle the bitmap can no longer be drawn, so each page releases only the
            // images it loaded itself.
            img.bitmap.recycle();
        }
    }
}
