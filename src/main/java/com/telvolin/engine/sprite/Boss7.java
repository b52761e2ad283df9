/*
 * Stage 7 boss fight in phases recomputed from hp every frame. Because hp only falls, phase only
 * steps up from 0 to 1 to 2, shaking the screen at each step. The phase field starts at 0, so full
 * health gives no shake. Each volley below is gated by the phase.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.GameActivity;
import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/**
 * Stage 7 (last) boss, in three phases by health with a shake at each change: spiral and aimed
 * needles, then fans and rings, then all of them faster.
 */
public final class Boss7 extends Boss {
    float spin;
    int phase;

    public Boss7(GameImage[] images, int src) {
        super(images, 900, src, 80000);
    }

    @Override
    void fight(GameScreen game) {
        // With maxHp 900, the phase is 0 down to hp 600, 1 from hp 599 and 2 from hp 299.
        final int now = this.hp * 3 < this.maxHp ? 2 : (this.hp * 3 < this.maxHp * 2 ? 1 : 0);
        if (now != this.phase) {
            this.phase = now;
            GameActivity.shakeTimer = 20;
        }
        this.x = 240.0f + 120.0f * (float) Math.sin(this.frame * 0.015f);
        // The spiral and the aimed fans run in phases 0 and 2, and the spiral fires every 3 frames
        // instead of 5 in phase 2. Fans of nine and rings of 18 run in phases 1 and 2, on shorter
        // periods in phase 2.
        if (this.phase != 1 && this.frame % (this.phase == 2 ? 3 : 5) == 0) {
            this.ring(game, 1, 3, this.spin, 4.0f);
            this.spin += 9.0f;
        }
        if (this.phase != 1 && this.frame % this.rate(60) == 0) {
            this.aimedFan(game, 2, 3, 10.0f, 8.0f);
        }
        if (this.phase != 0 && this.frame % this.rate(this.phase == 2 ? 35 : 50) == 0) {
            this.fan(game, 2, 9, 180.0f, 12.0f, 6.0f);
        }
        if (this.phase != 0 && (this.frame + 35) % this.rate(this.phase == 2 ? 70 : 90) == 0) {
            this.ring(game, 1, 18, this.frame, 4.0f);
        }
    }
}
