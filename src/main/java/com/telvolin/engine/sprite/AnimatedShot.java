/*
 * Player shot that re-aims every frame: update advances the frame index and, given a GameScreen,
 * keeps its target while it is alive or picks a new one from game.spawner.findTarget(), points the
 * velocity straight at it at unchanged speed, then moves. draw turns the current frame to the
 * velocity's heading. Target and velocity are the only state carried between frames; with game
 * null neither changes.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/**
 * The homing shot (player shot 10): leaves at vx, vy, then turns at the same speed towards an
 * enemy picked by spawner.findTarget(), picking another when that one is gone. Its frames play
 * in turn; it is drawn turned to its heading. With no game (the preview) it flies straight.
 */
public final class AnimatedShot extends Projectile {
    final GameImage[] frames;
    float vx;
    float vy;
    int frame;
    Npc target;

    public AnimatedShot(GameImage[] frames, float x, float y, float vx, float vy, float exHeight) {
        this.frames = frames;
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.radius = exHeight;
    }

    @Override
    public void update(GameScreen game) {
        // The index wraps to 0 after the last image, so frames must hold at least one.
        this.frame = (this.frame + 1) % this.frames.length;
        if (game != null) {
            if (this.target == null || !this.target.alive) {
                this.target = game.spawner.findTarget();
            }
            if (this.target != null) {
                // The turn is immediate, not gradual: the speed is kept and only the direction
                // changes. For example, vx 0 and vy -12 with the target 30 px right and 40 px up
                // (dist 50) give vx 7.2 and vy -9.6.
                final float speed = (float) Math.sqrt(this.vx * this.vx + this.vy * this.vy);
                final float dx = this.target.x - this.x;
                final float dy = this.target.y - this.y;
                final float dist = (float) Math.sqrt(dx * dx + dy * dy);
                this.vx = dx * speed / dist;
                this.vy = dy * speed / dist;
            }
        }
        this.moveTo(this.x + this.vx, this.y + this.vy);
    }

    @Override
    public void draw() {
        this.drawCentred(this.frames[this.frame], heading(this.vx, this.vy));
    }
}
