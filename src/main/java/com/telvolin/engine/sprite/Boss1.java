/*
 * Stage 1 boss fight: x sways 140 px either side of 240, an aimed fan of three needles 12° apart
 * comes every rate(45) frames, and a ring comes every rate(120) frames, offset by 60.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/** Stage 1 boss: sways across the top, aimed three-way needles and rings of round shots. */
public final class Boss1 extends Boss {

    public Boss1(GameImage[] images, int src) {
        super(images, 300, src, 10000);
    }

    @Override
    void fight(GameScreen game) {
        this.x = 240.0f + 140.0f * (float) Math.sin(this.frame * 0.015f);
        if (this.frame % this.rate(45) == 0) {
            this.aimedFan(game, 2, 3, 12.0f, 7.0f);
        }
        if ((this.frame + 60) % this.rate(120) == 0) {
            // The ring's start angle is frame, so each ring is turned against the one before.
            this.ring(game, 1, this.angry() ? 16 : 12, this.frame, 4.0f);
        }
    }
}
