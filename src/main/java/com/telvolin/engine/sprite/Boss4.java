/*
 * Stage 4 boss fight: each frame x closes 3 percent of the gap to the ship's x, moving at most 3
 * px. Aimed needles and rings of 20 (28 when angry) at speed 3.5 run on separate timers.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.BattleView;
import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/** Stage 4 boss: shadows the ship's x, fires aimed bursts of five needles and rings of twenty. */
public final class Boss4 extends Boss {

    public Boss4(GameImage[] images, int src) {
        super(images, 600, src, 40000);
    }

    @Override
    void fight(GameScreen game) {
        this.x += Math.max(-3.0f, Math.min(3.0f, (BattleView.targetX - this.x) * 0.03f));
        final int p = this.frame % this.rate(70);
        // p of 0, 4, 8, 12 and 16 gives five needles at the start of each rate(70) period.
        if (p < 20 && p % 4 == 0) {
            game.sprites.spawnAtTarget(2, this.x, this.y, 10.0f, 0.0f);
        }
        if ((this.frame + 50) % this.rate(100) == 0) {
            this.ring(game, 1, this.angry() ? 28 : 20, this.frame, 3.5f);
        }
    }
}
