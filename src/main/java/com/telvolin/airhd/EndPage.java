/*
 * Works a tutorial step with GameActivity. show records the pointer kind and the screen to return
 * to, then switches to screen 5. update runs the fade-in and the delayed hand-back, and draw
 * places the pointer from the POINT tables. touchX and touchY must hold the kept tap before state
 * 10 runs out, because they are replayed to the page below.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;

/**
 * The tutorial pointer (screen 5), drawn over the screen it was opened from. Kinds 0 to 2 point
 * at an upgrade, the shield and the start button of the upgrade screen (17); kinds 3 and 4 at the
 * Noah and bomb buttons in play (20), on the side the play buttons stand. State 0 fades in over 5
 * updates and 1 waits for a tap on the pointed place; GameActivity then keeps the tap and sets
 * state 10 with timer 5. When that runs out the tutorial moves on a step, is saved, and the tap
 * goes to the screen below, so the pointed button does its job.
 */
public final class EndPage {

    /** Where the pointer's tip (the image's top-left corner) goes for each kind, left side. */
    static final float[] POINT_X = new float[]{240.0f, 240.0f, 240.0f, 60.0f, 60.0f};
    /**
     * Both tables are indexed by kind 0..4. For kinds 3 and 4 with the buttons on the right,
     * POINT_X is not used; POINT_Y applies either way.
     */
    static final float[] POINT_Y = new float[]{200.0f, 435.0f, 645.0f, 690.0f, 585.0f};

    GameActivity game;
    GameImage pointerImage;
    int state;
    int timer;
    int kind;
    int previousScreen;
    float touchX;
    float touchY;

    public EndPage(GameActivity game) {
        this.game = game;
    }

    public final void show(int kind, int previousScreen) {
        this.kind = kind;
        this.previousScreen = previousScreen;
        this.state = 0;
        this.timer = 0;
        this.game.screen = 5;
    }

    public final void update() {
        switch (this.state) {
            case 0:
                // The timer only counts to 5 here; the fade itself comes from the alpha the caller
                // passes to draw.
                this.timer++;
                if (this.timer >= 5) {
                    this.state = 1;
                }
                break;
            case 10:
                this.timer--;
                if (this.timer <= 0) {
                    // The screen is switched back before the tap is replayed, so onTouch runs with
                    // its own page active.
                    this.game.screen = (byte) this.previousScreen;
                    PlayerStats.tutorialStep++;
                    PlayerStats.save();
                    // Only screens 17 and 20 get the tap; from any other screen the step still
                    // advances and is saved, but the tap is dropped.
                    switch (this.previousScreen) {
                        case 17:
                            this.game.upgradePage.onTouch(this.touchX, this.touchY);
                            break;
                        case 20:
                            this.game.gameScreen.onTouch(this.touchX, this.touchY);
                            break;
                    }
                }
                break;
        }
    }

    /** On the right side the pointer is mirrored, its tip at x 420. */
    public final void draw(int alpha) {
        final int color = (alpha & 255) | 0xFFFFFF00;
        if (this.kind >= 3 && MainMenu.buttonsOnRight) {
            // 420 minus the width puts the mirrored image's right edge, where its tip now is, on
            // 420; a 100 px pointer is drawn from 320.
            Draw.drawFlippedHorizontal(this.pointerImage, 420.0f - this.pointerImage.size.width, POINT_Y[this.kind], color);
        } else {
            Draw.drawImage(this.pointerImage, POINT_X[this.kind], POINT_Y[this.kind], color);
        }
    }
}
