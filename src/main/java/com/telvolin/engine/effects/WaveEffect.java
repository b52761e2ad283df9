/*
 * Fixes the length at 12 ticks whatever the frame count, and only ever draws the first frame.
 */
package com.telvolin.engine.effects;

import com.telvolin.engine.GameImage;

/**
 * A shock wave: one picture that grows from a fifth of the size to subType tenths and fades out
 * over 12 ticks.
 */
public final class WaveEffect extends FrameEffect {

    public WaveEffect(GameImage[] frames, float x, float y, int variant, int subType) {
        super(frames, x, y, variant, subType);
    }

    @Override
    protected int length() {
        return 12;
    }

    @Override
    public void draw() {
        if (this.delay <= 0) {
            // With subType 10, tick 6 gives 0.2 + 0.8 * 6 / 12 = 0.6, and the alpha byte is 255 -
            // 1530 / 12 = 128.
            final float grown = 0.2f + (this.scale - 0.2f) * this.tick / this.length();
            this.drawFrame(this.frames[0], grown, 0, (255 - 255 * this.tick / this.length()) | 0xFFFFFF00);
        }
    }
}
