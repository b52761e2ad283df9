/*
 * Base of every shot. A subclass sets x, y and radius when it is built, steps itself each update
 * through moveTo and draws through drawCentred. moveTo keeps endX, endY on the shot and ends it
 * once it is well off the field. alive only ever goes from true to false here, through moveTo or
 * onHit.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.Draw;
import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/**
 * A shot in one of the two pools: the player's (EffectManager2, tested against the enemies with
 * x, y and radius) or the enemies' (BulletManager, tested against the ship at endX, endY).
 * Headings are in degrees with 0 up and 90 right; shot images point up as they stand.
 */
public abstract class Projectile {
    public float x;
    public float y;
    /** How far round x, y the shot reaches in the enemies' hit test (the pools' last argument). */
    public float radius;
    /** The point that can hit the ship: where the shot is, or the tip of a beam. */
    public float endX;
    public float endY;
    public boolean alive = true;

    /** One frame; game is null in the ship screen's preview. */
    public abstract void update(GameScreen game);

    public abstract void draw();

    /** A player's shot that hit an enemy ends there with a spark. */
    public void onHit(GameScreen game) {
        this.alive = false;
        // game must not be null here, since effectBank is read from it.
        game.effectBank.spawn(10, this.x, this.y, 0, 0);
    }

    /** Puts the shot (and its end point) at x, y; it ends once it has left the 480 x 800 field. */
    final void moveTo(float x, float y) {
        this.x = x;
        this.y = y;
        this.endX = x;
        this.endY = y;
        // The margin is 50 past each edge and the tests are strict: y = -50 keeps the shot, while
        // y = -50.5 ends it.
        if (x < -50.0f || x > 530.0f || y < -50.0f || y > 850.0f) {
            this.alive = false;
        }
    }

    /** Draws img centred on the shot, turned by angle degrees. */
    final void drawCentred(GameImage img, float angle) {
        // Pivoting at half the width and half the height turns the image about its own centre.
        Draw.drawRotated(img, this.x, this.y, angle, img.size.width / 2f, img.size.height / 2f, -1);
    }

    /** The heading of a velocity, in degrees (0 up). */
    static float heading(float vx, float vy) {
        // atan2(vx, -vy) matches y growing down the field: vx 0, vy -1 gives 0, and vx 1, vy 0
        // gives 90.
        return (float) Math.toDegrees(Math.atan2(vx, -vy));
    }
}
