/*
 * Draws each frame turned tick * 30, so twelve ticks make one full turn, while the size stays at
 * subType tenths.
 */
package com.telvolin.engine.effects;

import com.telvolin.engine.GameImage;

/**
 * Plays its frames while turning 30 degrees a tick.
 */
public final class SpiralEffect extends FrameEffect {

    public SpiralEffect(GameImage[] frames, float x, float y, int variant, int subType) {
        super(frames, x, y, variant, subType);
    }

    @Override
    public void draw() {
        if (this.delay <= 0) {
            this.drawFrame(this.frames[this.tick / 2], this.scale, this.tick * 30, -1);
        }
    }
}
