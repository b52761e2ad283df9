package com.telvolin.airhd;

import com.telvolin.engine.GameImage;
import com.telvolin.engine.effects.FlashEffect;
import com.telvolin.engine.effects.FrameEffect;
import com.telvolin.engine.effects.RingEffect;
import com.telvolin.engine.effects.SpiralEffect;
import com.telvolin.engine.effects.WaveEffect;

/**
 * Fixed pool of 100 effects. The count only grows here, so spawns after the 100th are ignored.
 */
public final class ParticlePool {

    GameImage[][] frames = new GameImage[16][];
    FrameEffect[] particles = new FrameEffect[100];
    int count;

    // Adds a particle of the given type while the pool still has room
    public final void spawn(int type, float x, float y, int variant, int subType) {
        if (this.count < this.particles.length) {
            switch (type) {
                case 1:
                    this.particles[this.count] = new FrameEffect(this.frames[0], x, y, variant, subType);
                    // Only type 1 plays a sound.
                    GameActivity.playSound(0);
                    break;
                case 2:
                    this.particles[this.count] = new FrameEffect(this.frames[6], x, y, variant, subType);
                    break;
                case 10:
                    // Type 10 ignores subType and uses a random value from random(4, 7)
                    // instead.
                    this.particles[this.count] = new FrameEffect(this.frames[1], x, y, variant, Draw.random(4, 7));
                    break;
                case 11:
                    this.particles[this.count] = new FrameEffect(this.frames[5], x, y, variant, subType);
                    break;
                case 20:
                    this.particles[this.count] = new WaveEffect(this.frames[3], x, y, variant, subType);
                    break;
                case 30:
                    this.particles[this.count] = new SpiralEffect(this.frames[4], x, y, variant, subType);
                    break;
                case 40:
                    this.particles[this.count] = new FlashEffect(this.frames[7], x, y, variant);
                    break;
                case 50:
                    this.particles[this.count] = new RingEffect(this.frames[8], x, y, variant, subType);
                    break;
                default:
                    break;
            }
            this.count++;
        }
    }

    /**
     * Swap-remove: the last live particle moves into the slot of an ended one and the count
     * shrinks. The index steps back so the moved particle is still updated this frame. Pool order
     * is not kept.
     */
    public final void update() {
        for (int n = 0; n < this.count; ++n) {
            this.particles[n].update();
            if (!this.particles[n].alive) {
                this.particles[n] = this.particles[this.count - 1];
                this.particles[this.count - 1] = null;
                --this.count;
                --n;
            }
        }
    }

    public final void draw() {
        for (int n = 0; n < this.count; ++n) {
            this.particles[n].draw();
        }
    }

    public final void clear() {
        for (int n = 0; n < this.particles.length; ++n) {
            this.particles[n] = null;
        }
        this.count = 0;
    }
}
