/*
 * Stage 5 boss fight: every 5 frames it fires a ring of four with spin stepping 7°, which draws
 * four spiral arms. An aimed fan of three shots 6° apart at speed 9 comes every rate(50) frames,
 * offset by 25.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/** Stage 5 boss: a four-armed spiral that turns back and forth once angry, and aimed shots. */
public final class Boss5 extends Boss {
    float spin;

    public Boss5(GameImage[] images, int src) {
        super(images, 700, src, 50000);
    }

    @Override
    void fight(GameScreen game) {
        this.x = 240.0f + 80.0f * (float) Math.sin(this.frame * 0.012f);
        if (this.frame % 5 == 0) {
            this.ring(game, 1, 4, this.spin, 4.0f);
            // Angry, the arms reverse every 120 frames.
            this.spin += (this.angry() && this.frame / 120 % 2 == 1) ? -7.0f : 7.0f;
        }
        if ((this.frame + 25) % this.rate(50) == 0) {
            this.aimedFan(game, 2, 3, 6.0f, 9.0f);
        }
    }
}
