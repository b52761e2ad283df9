/*
 * Straight player shot: the constructor fixes the velocity from angle, and each update advances
 * the frame index and moves by that velocity. draw turns the current frame by the same angle that
 * set the course.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/** A burst of energy (player shot 30) flying at 20 a frame along angle, its frames in turn. */
public final class BurstEffect extends Projectile {
    final GameImage[] frames;
    final float angle;
    final float vx;
    final float vy;
    int frame;

    public BurstEffect(GameImage[] frames, float x, float y, float angle, float exHeight) {
        this.frames = frames;
        this.x = x;
        this.y = y;
        this.angle = angle;
        // Angle 0 flies up because y grows downward. At 30°, vx is 10 and vy about -17.3.
        this.vx = (float) (20.0 * Math.sin(Math.toRadians(angle)));
        this.vy = (float) (-20.0 * Math.cos(Math.toRadians(angle)));
        this.radius = exHeight;
    }

    @Override
    public void update(GameScreen game) {
        this.frame = (this.frame + 1) % this.frames.length;
        this.moveTo(this.x + this.vx, this.y + this.vy);
    }

    @Override
    public void draw() {
        this.drawCentred(this.frames[this.frame], this.angle);
    }
}
