/*
 * Scales the frame by 1 + 0.5 * tick / length of its base size: with 4 frames (8 ticks) and
 * subType 10, tick 4 draws at 1.25.
 */
package com.telvolin.engine.effects;

import com.telvolin.engine.GameImage;

/**
 * Plays its frames while the ring widens to half as large again.
 */
public final class RingEffect extends FrameEffect {

    public RingEffect(GameImage[] frames, float x, float y, int variant, int subType) {
        super(frames, x, y, variant, subType);
    }

    @Override
    public void draw() {
        if (this.delay <= 0) {
            this.drawFrame(this.frames[this.tick / 2], this.scale * (1.0f + 0.5f * this.tick / this.length()), 0, -1);
        }
    }
}
