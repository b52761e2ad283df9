/*
 * Draws the current frame at full size with its alpha byte falling from 255 toward 0: with 4
 * frames (8 ticks), tick 4 gives 255 - 1020 / 8 = 128.
 */
package com.telvolin.engine.effects;

import com.telvolin.engine.GameImage;

/**
 * A flash at the pictures' own size that plays its frames while fading out.
 */
public final class FlashEffect extends FrameEffect {

    public FlashEffect(GameImage[] frames, float x, float y, int variant) {
        super(frames, x, y, variant, 10);
    }

    @Override
    public void draw() {
        if (this.delay <= 0) {
            this.drawFrame(this.frames[this.tick / 2], this.scale, 0, (255 - 255 * this.tick / this.length()) | 0xFFFFFF00);
        }
    }
}
