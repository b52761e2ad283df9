/*
 * Slow gunship on a fixed course: each frame it moves, then counts timer and fires aimed needles
 * at speed 9.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/** Gunship (enemy set 3): slow and straight along its heading, fires aimed bursts of three needles. */
public final class EnemyType30 extends Npc {

    public EnemyType30(GameImage[] images, float x, float y, float angle, float speed, int src) {
        super(images, x, y, 35, src, 800, 8, 1);
        this.setCourse(angle, speed);
    }

    @Override
    public void update(GameScreen game) {
        this.move();
        // A burst is three shots five frames apart at the start of each period.
        final int p = ++this.timer % this.rate(90);
        // At level 0 (period 90), shots come at timer 5 and 10, then 90, 95, 100, 180 and on. The
        // first burst is therefore two shots.
        if ((p == 0 || p == 5 || p == 10) && this.canFire()) {
            game.sprites.spawnAtTarget(2, this.x, this.y, 9.0f, 0.0f);
        }
    }
}
