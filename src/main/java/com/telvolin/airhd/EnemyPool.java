/*
 * Loads the twelve orb pictures and keeps up to 20 orbs in a fixed array, filled from index 0 by
 * spawnAt. Each orb keeps a reference back to this pool to reach the images.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;
import com.telvolin.engine.ImageLoader;

/**
 * The coloured power orbs. images holds 4 ships x 3 colours (ship * 3 - 3 + colour), the same
 * choi/djSC.png pictures the ship screen circles its preview with; GameScreen updates, picks up
 * and draws enemies[0..count).
 */
public final class EnemyPool {
    GameImage[] images = new GameImage[12];
    Enemy[] enemies = new Enemy[20];
    int count;

    public final void loadImages() {
        for (int ship = 0; ship < 4; ++ship) {
            for (int colour = 0; colour < 3; ++colour) {
                // Files are numbered from 1 on both axes, so ship 0, colour 1 in the loop loads
                // dj12.png into index 1.
                this.images[ship * 3 + colour] = ImageLoader.load("choi/dj" + (ship + 1) + (colour + 1) + ".png");
            }
        }
    }

    // Drops one orb at x, y while the pool has room.
    public final void spawnAt(float x, float y) {
        // A full pool of 20 ignores further drops, and count is never lowered here.
        if (this.count < this.enemies.length) {
            this.enemies[this.count] = new Enemy(this, x, y);
            ++this.count;
        }
    }
}
