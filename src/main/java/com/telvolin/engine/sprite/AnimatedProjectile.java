/*
 * Advances one frame and one dx, dy step on each update, looping through the frames for as long as
 * the bullet lives.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/** An enemy bullet (type 1): its frames play in turn while it flies straight at dx, dy. */
public final class AnimatedProjectile extends Projectile {
    final GameImage[] frames;
    final float dx;
    final float dy;
    int frame;

    public AnimatedProjectile(GameImage[] frames, float x, float y, float dx, float dy) {
        this.frames = frames;
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public void update(GameScreen game) {
        // The frame wraps back to 0 after the last one; frames must not be empty, or the modulo
        // throws an ArithmeticException.
        this.frame = (this.frame + 1) % this.frames.length;
        this.moveTo(this.x + this.dx, this.y + this.dy);
    }

    @Override
    public void draw() {
        // Always drawn unturned, at angle 0.
        this.drawCentred(this.frames[this.frame], 0.0f);
    }
}
