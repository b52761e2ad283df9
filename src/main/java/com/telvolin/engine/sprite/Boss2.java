/*
 * Stage 2 boss fight: every 4 frames it fires a ring of 2 opposite shots (4 when angry), each ring
 * turned 11° past the last, which traces spiral arms. An aimed pair 8° apart comes every rate(60)
 * frames, offset by 30.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/** Stage 2 boss: a two-armed spiral (four arms when angry) and aimed needle pairs. */
public final class Boss2 extends Boss {
    float spin;

    public Boss2(GameImage[] images, int src) {
        super(images, 400, src, 20000);
    }

    @Override
    void fight(GameScreen game) {
        this.x = 240.0f + 100.0f * (float) Math.sin(this.frame * 0.01f);
        if (this.frame % 4 == 0) {
            this.ring(game, 1, this.angry() ? 4 : 2, this.spin, 4.0f);
            this.spin += 11.0f;
        }
        if ((this.frame + 30) % this.rate(60) == 0) {
            this.aimedFan(game, 2, 2, 8.0f, 8.0f);
        }
    }
}
