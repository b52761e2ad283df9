/*
 * Orbiting shot: each frame only the centre's y and the angle change, and place turns them into
 * the shot's position through moveTo. The hit point and the off-field check therefore follow the
 * orbit, not the centre.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/**
 * A flame (player shot 40) circling 40 px round a centre that rises at vy: it starts at angle on
 * the circle and turns 12 degrees a frame, its frames in turn.
 */
public final class SpinEffect extends Projectile {
    final GameImage[] frames;
    final float vy;
    float centreX;
    float centreY;
    float angle;
    int frame;

    public SpinEffect(GameImage[] frames, float x, float y, float angle, float vy, float exHeight) {
        this.frames = frames;
        this.centreX = x;
        this.centreY = y;
        this.angle = angle;
        this.vy = vy;
        this.radius = exHeight;
        // The shot is placed at once, so x, y are on the circle before the first update or draw.
        this.place();
    }

    private void place() {
        final double rad = Math.toRadians(this.angle);
        // Angle 0 puts the shot 40 above the centre and 90 puts it 40 to the right; at 12 degrees
        // a frame, one turn takes 30 frames.
        this.moveTo(this.centreX + (float) (40.0 * Math.sin(rad)), this.centreY - (float) (40.0 * Math.cos(rad)));
    }

    @Override
    public void update(GameScreen game) {
        // An empty frames array makes this % throw ArithmeticException.
        this.frame = (this.frame + 1) % this.frames.length;
        this.centreY += this.vy;
        this.angle += 12.0f;
        this.place();
    }

    @Override
    public void draw() {
        this.drawCentred(this.frames[this.frame], 0.0f);
    }
}
