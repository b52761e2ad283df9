/*
 * Weaving enemy: update advances timer, adds a cosine sideways step on top of the straight course,
 * then moves. Every rate(60) frames of timer it fires a spread, but only from the firing area.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/** Weaver (enemy set 1): sways from side to side along its heading and fires three-way spreads down. */
public final class EnemyType10 extends Npc {

    public EnemyType10(GameImage[] images, float x, float y, float angle, float speed, int src) {
        super(images, x, y, 8, src, 300, 4, 0);
        this.setCourse(angle, speed);
    }

    @Override
    public void update(GameScreen game) {
        this.timer++;
        // The sideways step is the slope of a 40 px sine sway.
        this.x += 3.2f * (float) Math.cos(this.timer * 0.08f);
        this.move();
        if (this.timer % this.rate(60) == 0 && this.canFire()) {
            // Three shots at headings 160, 180 and 200.
            this.fan(game, 1, 3, 180.0f, 20.0f, 5.0f);
        }
    }
}
