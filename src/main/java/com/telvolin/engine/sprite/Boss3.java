/*
 * Stage 3 boss fight: x swings 150 px about 240 and y swings 40 px about 170 at twice the x rate,
 * tracing a figure eight. Every rate(40) frames it fires a fan of seven shots 10° apart, and when
 * angry it adds an aimed shot at speed 6.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/** Stage 3 boss: a figure-of-eight path, downward fans of seven that shift each volley. */
public final class Boss3 extends Boss {

    public Boss3(GameImage[] images, int src) {
        super(images, 500, src, 30000);
    }

    @Override
    void fight(GameScreen game) {
        this.x = 240.0f + 150.0f * (float) Math.sin(this.frame * 0.02f);
        this.y = 170.0f + 40.0f * (float) Math.sin(this.frame * 0.04f);
        final int period = this.rate(40);
        if (this.frame % period == 0) {
            // The centre alternates between 180 and 185, a half step, so each fan's shots fall in
            // the gaps of the fan before.
            this.fan(game, 2, 7, this.frame / period % 2 == 0 ? 180.0f : 185.0f, 10.0f, 6.0f);
            if (this.angry()) {
                game.sprites.spawnAtTarget(1, this.x, this.y, 6.0f, 0.0f);
            }
        }
    }
}
