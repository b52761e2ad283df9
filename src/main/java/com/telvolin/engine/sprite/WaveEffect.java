/*
 * Weaving shot. courseX, courseY advance in a straight line each frame, and the shot's real
 * position is that point pushed sideways by a sine of tick. moveTo's hit point and off-field test
 * follow the weave, not the course.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/**
 * A wave (player shot 41) heading along angle at vy a frame upwards (so sideways at -vy times
 * tan angle, the spawnAimed split), weaving 20 px either side of its course, its frames in turn
 * and turned to its heading.
 */
public final class WaveEffect extends Projectile {
    final GameImage[] frames;
    final float angle;
    final float vx;
    final float vy;
    float courseX;
    float courseY;
    int tick;
    int frame;

    public WaveEffect(GameImage[] frames, float x, float y, float angle, float vy, float exHeight) {
        this.frames = frames;
        this.x = x;
        this.y = y;
        this.courseX = x;
        this.courseY = y;
        this.angle = angle;
        this.vy = vy;
        // vy -15 at angle 0 gives vx 0, which is a straight upward course.
        this.vx = (float) (-vy * Math.tan(Math.toRadians(angle)));
        this.radius = exHeight;
    }

    @Override
    public void update(GameScreen game) {
        this.frame = (this.frame + 1) % this.frames.length;
        this.courseX += this.vx;
        this.courseY += this.vy;
        ++this.tick;
        // The weave runs across the course: along (cos, sin) of the heading.
        final float side = (float) (20.0 * Math.sin(this.tick * 0.4));
        final double rad = Math.toRadians(this.angle);
        // At angle 0, cos is 1 and sin is 0, so an upward course weaves in x only.
        this.moveTo(this.courseX + side * (float) Math.cos(rad), this.courseY + side * (float) Math.sin(rad));
    }

    @Override
    public void draw() {
        this.drawCentred(this.frames[this.frame], this.angle);
    }
}
