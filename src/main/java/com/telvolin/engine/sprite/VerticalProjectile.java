/*
 * Moves along y only, so angle turns the image but never the path.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/** A single image moving straight up or down at vy (player shot 5, ship 4's missiles). */
public final class VerticalProjectile extends Projectile {
    final GameImage image;
    final float vy;
    final float angle;

    public VerticalProjectile(GameImage image, float x, float y, float vy, float angle, float exHeight) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.vy = vy;
        this.angle = angle;
        this.radius = exHeight;
    }

    @Override
    public void update(GameScreen game) {
        // A negative vy climbs the field until moveTo ends the shot past y -50; a positive vy ends
        // it past 850.
        this.moveTo(this.x, this.y + this.vy);
    }

    @Override
    public void draw() {
        this.drawCentred(this.image, this.angle);
    }
}
