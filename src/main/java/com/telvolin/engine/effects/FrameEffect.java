/*
 * update counts down the start delay, then advances tick until it reaches twice the frame count
 * and clears alive. draw shows frame tick / 2 only once the delay is over, and subclasses change
 * only the scale, turn or fade they pass to drawFrame.
 */
package com.telvolin.engine.effects;

import com.telvolin.airhd.Draw;
import com.telvolin.engine.GameImage;

/**
 * A short animation that plays its frames once, two ticks each, centred on x, y, and ends.
 * variant is a wait in ticks before the first frame shows (for chains of explosions), subType
 * the size in tenths (10 is the pictures' own size, 4..6 the small hit sparks).
 */
public class FrameEffect {
    public boolean alive;
    protected final GameImage[] frames;
    protected final float x;
    protected final float y;
    protected int delay;
    protected final float scale;
    protected int tick;

    public FrameEffect(GameImage[] frames, float x, float y, int variant, int subType) {
        this.frames = frames;
        this.x = x;
        this.y = y;
        this.delay = variant;
        // subType 5 gives 0.5, half the picture's size.
        this.scale = subType / 10.0f;
        this.alive = true;
    }

    // Ticks the whole animation lasts.
    protected int length() {
        return this.frames.length * 2;
    }

    public void update() {
        if (this.delay > 0) {
            --this.delay;
            return;
        }
        if (++this.tick >= this.length()) {
            this.alive = false;
        }
    }

    public void draw() {
        if (this.delay <= 0) {
            // -1 sets every byte of the colour, so its alpha byte is 255.
            this.drawFrame(this.frames[this.tick / 2], this.scale, 0, -1);
        }
    }

    protected final void drawFrame(GameImage image, float scale, int angle, int color) {
        // The pivot is the image's centre, so x, y is where the picture's middle lands.
        Draw.drawRotated(image, this.x, this.y, image.size.width / 2.0f, image.size.height / 2.0f, scale, scale, angle, color);
    }
}
