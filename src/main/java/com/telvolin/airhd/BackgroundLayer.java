/*
 * Keeps two looping scroll positions for one stage's ground and cloud pictures. reset reloads the
 * pair when the round's stage differs from the loaded one and rewinds both offsets. update
 * advances them once a frame. draw and drawOverlay each paint one picture twice, one copy 800 px
 * above the other, so the field is always covered. load must run before the first draw, and
 * release leaves both images null until the next load.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;
import com.telvolin.engine.ImageLoader;

/**
 * The stage's scrolling background: a 480 x 800 ground picture (choi/bg0N_1.jpg) drawn twice,
 * one above the other, moving down the screen, and a cloud layer (choi/bg0N_2.png) moving faster
 * that drawOverlay puts between the ground enemies and the flying ones. N is the stage, 1..8.
 */
public final class BackgroundLayer {
    GameImage ground;
    GameImage clouds;
    int stage;
    float groundY;
    float cloudY;

    public final void load(int stage) {
        this.stage = stage;
        this.ground = ImageLoader.load("choi/bg0" + stage + "_1.jpg");
        this.clouds = ImageLoader.load("choi/bg0" + stage + "_2.png");
    }

    public final void release() {
        ImageLoader.release(this.ground);
        ImageLoader.release(this.clouds);
        this.ground = null;
        this.clouds = null;
    }

    /**
     * A round starts at the top of the picture. The images are loaded once at the splash for
     * stage 1, so a round on another stage swaps them here.
     */
    public final void reset() {
        if (this.stage != GameScreen.stage) {
            this.release();
            this.load(GameScreen.stage);
        }
        this.groundY = 0.0f;
        this.cloudY = 0.0f;
    }

    public final void update() {
        // Ground moves 2 px a frame and clouds 6, so the clouds pass three times as fast.
        this.groundY += 2.0f;
        if (this.groundY >= 800.0f) {
            this.groundY -= 800.0f;
        }
        this.cloudY += 6.0f;
        // The wrap subtracts 800 instead of zeroing, so no step is lost: 798 + 6 = 804 wraps to 4,
        // not 0.
        if (this.cloudY >= 800.0f) {
            this.cloudY -= 800.0f;
        }
    }

    public final void draw() {
        // One copy ends where the other starts; with groundY 300 they cover -500..300 and
        // 300..1100, which fills 0..800.
        Draw.drawImage(this.ground, 0.0f, this.groundY - 800.0f, -1);
        Draw.drawImage(this.ground, 0.0f, this.groundY, -1);
    }

    public final void drawOverlay() {
        Draw.drawImage(this.clouds, 0.0f, this.cloudY - 800.0f, -1);
        Draw.drawImage(this.clouds, 0.0f, this.cloudY, -1);
    }
}
