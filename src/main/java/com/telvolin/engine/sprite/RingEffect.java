/*
 * A ring whose velocity is fixed when it is built. Each update flips its image, grows its scale by
 * 0.05 up to the cap and recomputes radius before it moves.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.Draw;
import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/**
 * A ring (player shot 20) thrown at 18 a frame along angle, growing from half to one and a half
 * times its size and reaching as far as it is drawn. It flickers between images[2] and
 * images[3], the only two its set holds.
 */
public final class RingEffect extends Projectile {
    final GameImage[] images;
    final float reach;
    final float vx;
    final float vy;
    float scale = 0.5f;
    int frame;

    public RingEffect(GameImage[] images, float x, float y, float angle, float exHeight) {
        this.images = images;
        this.x = x;
        this.y = y;
        this.reach = exHeight;
        // sin and minus cos turn the heading into a velocity: angle 0 gives vx 0, vy -18, and
        // angle 90 gives vx 18, vy about 0.
        this.vx = (float) (18.0 * Math.sin(Math.toRadians(angle)));
        this.vy = (float) (-18.0 * Math.cos(Math.toRadians(angle)));
        // At scale 0.5, an image 64 wide with exHeight 10 gives a radius of 10 + 16 = 26.
        this.radius = exHeight + this.scale * images[2].size.width / 2f;
    }

    @Override
    public void update(GameScreen game) {
        this.frame = 1 - this.frame;
        // Starting from 0.5 in steps of 0.05, scale reaches the cap after about 20 frames and then
        // stays there.
        if (this.scale < 1.5f) {
            this.scale += 0.05f;
        }
        this.radius = this.reach + this.scale * this.images[2].size.width / 2f;
        this.moveTo(this.x + this.vx, this.y + this.vy);
    }

    @Override
    public void draw() {
        final GameImage img = this.images[2 + this.frame];
        Draw.drawScaled(img, this.x, this.y, img.size.width / 2f, img.size.height / 2f, this.scale, this.scale, -1);
    }
}
