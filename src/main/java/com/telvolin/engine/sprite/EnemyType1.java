/*
 * Straight-flying small enemy: the constructor sets a fixed course and turns the drawn craft to
 * face along it. update moves the craft and counts timer down to its next aimed needle at speed 8.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.Draw;
import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/** Small fighter (enemy set 0): flies straight along its heading and fires single aimed needles. */
public final class EnemyType1 extends Npc {

    public EnemyType1(GameImage[] images, float x, float y, float angle, float speed, int src) {
        // Base hp is 3, score 100 and coins 2. There is one orb only when Draw.random(0, 15)
        // returns 0.
        super(images, x, y, 3, src, 100, 2, Draw.random(0, 15) == 0 ? 1 : 0);
        this.setCourse(angle, speed);
        this.facing = angle - 180.0f;
        this.timer = Draw.random(15, 45);
    }

    @Override
    public void update(GameScreen game) {
        this.move();
        if (--this.timer <= 0) {
            // The period restarts even when canFire is false, so a craft outside the firing area
            // skips that shot.
            this.timer = this.rate(70);
            if (this.canFire()) {
                game.sprites.spawnAtTarget(2, this.x, this.y, 8.0f, 0.0f);
            }
        }
    }
}
