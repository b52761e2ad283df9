/*
 * Fills the engine's static state in three independent steps, of which prepare reads
 * maingame.instance and so needs the activity to have been created.
 */
package com.telvolin.engine;

import com.telvolin.airhd.maingame;

/**
 * Sets up what the pages' constructors rely on; GameActivity calls all three before it builds
 * any page (several pages load images in their constructors).
 */
public final class Bootstrap {
    private Bootstrap() {
    }

    /** Makes the Graphics instance that every page draws through. */
    public static void init() {
        // Replaces any earlier instance, so a canvas set on the old one is gone until maingame's
        // next onDraw sets it again.
        Graphics.instance = new Graphics();
    }

    /** Puts the screen back at rest, in case a shake was running when the last game ended. */
    public static void reset() {
        Graphics.shakeOffset = 0.0f;
    }

    /** Gives ImageLoader the asset manager of the running activity. */
    public static void prepare() {
        ImageLoader.assets = maingame.instance.getAssets();
    }
}
