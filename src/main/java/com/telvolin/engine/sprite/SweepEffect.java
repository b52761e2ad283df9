/*
 * Straight-moving blade. Its velocity and drawing angle are fixed when it is built, and each
 * update only flips between images[0] and images[1] and steps through moveTo.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/**
 * A blade of the sweeping fire (player shot 50; the Painter swings the angle from volley to
 * volley): it heads along angle at vy a frame upwards (sideways at -vy times tan angle, the
 * spawnAimed split), turned to its heading and flickering between its two images.
 */
public final class SweepEffect extends Projectile {
    final GameImage[] images;
    final float angle;
    final float vx;
    final float vy;
    int frame;

    public SweepEffect(GameImage[] images, float x, float y, float vy, float angle, float exHeight) {
        this.images = images;
        this.x = x;
        this.y = y;
        this.angle = angle;
        this.vy = vy;
        // vy -20 at angle 45 gives vx 20, so the blade moves up and right along the heading it is
        // drawn at; angle 0 gives no sideways motion.
        this.vx = (float) (-vy * Math.tan(Math.toRadians(angle)));
        this.radius = exHeight;
    }

    @Override
    public void update(GameScreen game) {
        this.frame = 1 - this.frame;
        this.moveTo(this.x + this.vx, this.y + this.vy);
    }

    @Override
    public void draw() {
        this.drawCentred(this.images[this.frame], this.angle);
    }
}
