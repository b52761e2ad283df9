/*
 * Runs the Noah crossing as shared static state. trigger spends an item, empties game.sprites,
 * places the hull at y 800 and raises both flags. update moves it up each frame and drops both
 * flags once it has gone. drawBack and drawFront are drawn on either side of the other layers.
 * Because the flags are static, reset clears them for a new round, however far a crossing had got.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;
import com.telvolin.engine.ImageLoader;

/**
 * The Noah ship (item 3): a 480 px wide carrier that flies up across the whole field. It clears
 * the enemy shots when it comes and blocks new ones (bulletsBlocked, read by BulletManager) until
 * it has left the top of the screen.
 */
public final class EffectManager {
    public static boolean active;
    public static boolean bulletsBlocked;
    GameScreen game;
    GameImage body;
    GameImage flame;
    float y;

    public EffectManager(GameScreen game) {
        this.game = game;
    }

    public static void reset() {
        EffectManager.active = false;
        EffectManager.bulletsBlocked = false;
    }

    /**
     * Spends one Noah item and starts the crossing from below the field.
     */
    public final void trigger() {
        --UpgradePanel.upgradeLevels[3];
        this.y = 800.0f;
        this.game.sprites.clear();
        EffectManager.active = true;
        EffectManager.bulletsBlocked = true;
    }

    public final void loadImages() {
        this.body = ImageLoader.load("choi/ny_1.png");
        this.flame = ImageLoader.load("choi/ny_2.png");
    }

    public final void releaseImages() {
        ImageLoader.release(this.body);
        ImageLoader.release(this.flame);
        this.body = null;
        this.flame = null;
    }

    /**
     * 8 px a frame: the 640 px hull and its 120 px flames take 195 frames (about 6.5 seconds) to
     * cross the 800 px field from below it to above it.
     */
    public final void update() {
        this.y -= 8.0f;
        // At -760 the flame image, drawn from y + 630, starts at y -130, so the whole carrier is
        // above the field.
        if (this.y < -760.0f) {
            EffectManager.active = false;
            EffectManager.bulletsBlocked = false;
        }
    }

    public final void drawBack() {
        Draw.drawImage(this.body, 0.0f, this.y, -1);
    }

    /**
     * The engine flames under the tail flicker in front of everything else.
     */
    public final void drawFront() {
        // nextInt(101) gives 0..100, so the alpha varies each frame from 155 to 255; OR with
        // 0xFFFFFF00 fills the colour bytes.
        Draw.drawImage(this.flame, 140.0f, this.y + 630.0f, (155 + GameActivity.random.nextInt(101)) | 0xFFFFFF00);
    }
}
