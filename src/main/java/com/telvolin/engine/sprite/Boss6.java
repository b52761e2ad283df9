/*
 * Stage 6 boss fight timed by frame % 240 alone, so every round keeps the same timing however much
 * hp is left. Only the ring size depends on angry().
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.BattleView;
import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/**
 * Stage 6 boss: in each 240-frame round it sways firing fans for 120 frames, lines up over the
 * ship, dives to y 500, bursts a ring at the bottom and climbs back.
 */
public final class Boss6 extends Boss {

    public Boss6(GameImage[] images, int src) {
        super(images, 800, src, 60000);
    }

    @Override
    void fight(GameScreen game) {
        final int p = this.frame % 240;
        if (p < 120) {
            // Steps of 2 cos(0.03 frame) sway x by about 67 px either way.
            this.x += 2.0f * (float) Math.cos(this.frame * 0.03f);
            if (p % this.rate(30) == 0) {
                // A fan of five shots 18° apart, at headings 144 to 216.
                this.fan(game, 2, 5, 180.0f, 18.0f, 6.0f);
            }
        } else if (p < 150) {
            // x closes 10 percent of the gap each frame; after these 30 frames about 4 percent of
            // the gap is left.
            this.x += (BattleView.targetX - this.x) * 0.1f;
        } else if (p < 191) {
            // 41 frames at 8 px take y from 170 down to 498.
            this.y += 8.0f;
            if (p == 190) {
                this.ring(game, 1, this.angry() ? 24 : 16, this.frame, 4.0f);
            }
        } else {
            // 49 frames at 7 px climb 343 px, more than the 328 px dive, and the max holds y at
            // 170.
            this.y = Math.max(170.0f, this.y - 7.0f);
        }
    }
}
