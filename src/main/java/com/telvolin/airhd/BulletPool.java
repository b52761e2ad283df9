/*
 * Owns the coin images and a fixed array of 200 coins, filled from index 0 up by spawnAt.
 * loadImages must run before the first spawn, because each coin stores the images[0] array it is
 * given.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;
import com.telvolin.engine.ImageLoader;

/**
 * The coins dropped by killed enemies and by the ship when it dies. images[0] holds the six
 * frames of the spinning coin; GameScreen updates, picks up and draws bullets[0..count).
 */
public final class BulletPool {
    GameImage[][] images = new GameImage[1][];
    Bullet[] bullets = new Bullet[200];
    int count;

    public final void loadImages() {
        this.images[0] = new GameImage[6];
        for (int i = 0; i < this.images[0].length; ++i) {
            // Files are numbered from 1, so index 0 loads jb1.png.
            this.images[0][i] = ImageLoader.load("choi/jb" + (i + 1) + ".png");
        }
    }

    // Drops one coin at x, y while the pool has room.
    public final void spawnAt(float x, float y) {
        // A full pool drops the new coin silently instead of growing, and this method never lowers
        // count.
        if (this.count < this.bullets.length) {
            this.bullets[this.count] = new Bullet(this.images[0], x, y);
            ++this.count;
        }
    }
}
