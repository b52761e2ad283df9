/*
 * Moves by the same vx, vy on every update and always draws at the angle given at construction,
 * whatever the direction of travel.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/** A single image flying straight at vx, vy, drawn turned to angle (player shots 1..8 but 5, enemy type 2). */
public final class AngledProjectile extends Projectile {
    final GameImage image;
    final float vx;
    final float vy;
    final float angle;

    public AngledProjectile(GameImage image, float x, float y, float vx, float vy, float angle, float exHeight) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.angle = angle;
        // exHeight is kept as the radius field; nothing else in this class reads it.
        this.radius = exHeight;
    }

    @Override
    public void update(GameScreen game) {
        this.moveTo(this.x + this.vx, this.y + this.vy);
    }

    @Override
    public void draw() {
        this.drawCentred(this.image, this.angle);
    }
}
