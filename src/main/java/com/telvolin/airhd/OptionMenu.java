/*
 * Runs an options screen in three phases: a ten-update fade-in, an interactive phase where taps
 * arm a four-update press, and a fade-out whose end depends on the code passed to start. When its
 * press completes, each of the two option rows opens a popup unless PlayerStats.demo is set. A
 * strip below the rows shows the next offer at once, and the bottom-left button leaves the screen.
 * draw takes the outer fade from its caller and also shows GameScreen.gold.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;

public final class OptionMenu {

    GameActivity game;
    GameImage titleImage;
    GameImage footerImage;
    GameImage panelImage;
    GameImage logoImage;
    GameImage backgroundImage;
    GameImage coinImage;
    GameImage hintImage;
    GameImage cursorImage;
    GameImage[] optionImages = new GameImage[3];
    GameImage[] buttonImages = new GameImage[4];

    /**
     * phase is 0 for fade-in, 1 for interactive and 10 for fade-out. selected is 0 for the leave
     * button, or 1 and 2 for the option rows.
     */
    int phase;
    int timer;
    int selected;
    int previousScreen;
    int alpha;
    int alphaStep;

    public OptionMenu(GameActivity act) {
        this.game = act;
    }

    public final void update() {
        this.game.menuPage.update();
        // The glow bounces between 50 and 255 in steps of 10, changing direction at each bound.
        this.alpha += this.alphaStep;
        if (this.alpha >= 255) {
            this.alpha = 255;
            this.alphaStep = -Math.abs(this.alphaStep);
        } else if (this.alpha <= 50) {
            this.alpha = 50;
            this.alphaStep = Math.abs(this.alphaStep);
        }
        switch (this.phase) {
            case 0:
                // After ten updates of fade-in, timer is cleared so no press is pending.
                this.timer++;
                if (this.timer >= 10) {
                    this.timer = 0;
                    this.phase = 1;
                    break;
                }
                break;
            case 1:
                if (this.timer > 0) {
                    this.timer--;
                    if (this.timer <= 0) {
                        // When a press completes, option 0 starts the exit. Options 1 and 2 start
                        // the popup with (30, 13) unless in demo mode, where they do nothing.
                        switch (this.selected) {
                            case 0:
                                this.timer = 10;
                                this.phase = 10;
                                break;
                            case 1:
                                if (!PlayerStats.demo) {
                                    this.game.popupPage.init(30, 13);
                                    break;
                                }
                                break;
                            case 2:
                                if (!PlayerStats.demo) {
                                    this.game.popupPage.init(30, 13);
                                    break;
                                }
                                break;
                        }
                    }
                }
                break;
            case 10:
                // The fade-out runs ten updates. With previousScreen 10 it ends on the menu page;
                // any other code switches no screen.
                this.timer--;
                if (this.timer <= 0) {
                    switch (this.selected) {
                        case 0:
                            switch (this.previousScreen) {
                                case 10:
                                    this.game.menuPage.show();
                                    return;
                                default:
                                    return;
                            }
                    }
                }
                break;
        }
    }

    public final void onTouch(float x, float y) {
        switch (this.phase) {
            case 1:
                // Touches count only while no press is counting down.
                if (this.timer == 0) {
                    if (y > 700.0f && x < 240.0f) {
                        this.selected = 0;
                        this.timer = 4;
                        GameActivity.playSound(1);
                        return;
                    }
                    // The option boxes span x 270-450, over the hint images drawn for the rows at
                    // y 190 and 390, and each box is 110 high.
                    if (x > 270.0f && x < 450.0f && y > 190.0f && y < 300.0f) {
                        this.selected = 1;
                        this.timer = 4;
                        GameActivity.playSound(1);
                        return;
                    }
                    if (x > 270.0f && x < 450.0f && y > 390.0f && y < 500.0f) {
                        this.selected = 2;
                        this.timer = 4;
                        GameActivity.playSound(1);
                        return;
                    }
                    // Tapping this strip shows the next offer at once, with no press countdown
                    // and no sound.
                    if (x > 70.0f && x < 410.0f && y > 500.0f && y < 590.0f) {
                        this.game.showNextOffer();
                        return;
                    }
                    return;
                }
                break;
        }
    }

    /**
     * Opens this page. The code is kept for the exit branch in phase 10.
     */
    public final void start(int code) {
        this.previousScreen = code;
        this.phase = 0;
        this.timer = 0;
        this.selected = 0;
        this.alpha = 255;
        this.alphaStep = 10;
        this.game.screen = 13;
    }

    public final void draw(int alpha) {
        int mask = (alpha & 255) | -256;
        Draw.drawImage(this.titleImage, 43.0f, 158.0f, mask);
        Draw.drawFlippedHorizontal(this.titleImage, 240.0f, 158.0f, mask);
        Draw.drawImage(this.panelImage, 89.0f, 171.0f, mask);
        Draw.drawImage(this.panelImage, 89.0f, 595.0f, mask);
        // Row 0 draws option image 1 at y 190 and row 1 draws option image 2 at y 390, so row + 1
        // matches the selected value set by the touch boxes.
        for (int row = 0; row < 2; row++) {
            Draw.drawImage(this.optionImages[row + 1], 60.0f, ((row * 200) + 190), mask);
            Draw.drawImage(this.hintImage, 270.0f, (((row * 200) + 190)), mask);
            if (this.phase == 1 && this.timer > 0 && row + 1 == this.selected) {
                // The cursor fades with the countdown: at fade 255, timer 4 gives 255 and timer 2
                // gives 127.
                Draw.drawImage(this.cursorImage, 270.0f, ((row * 200) + 190), ((this.timer * alpha) / 4 | -256));
            }
        }
        // One image is drawn twice in the same place: a fixed layer at 120/255 of the fade, and a
        // layer scaled by the shared GameActivity.pulseAlpha.
        Draw.drawImage(this.backgroundImage, 86.0f, 470.0f, ((alpha * 120) / 255) | -256);
        Draw.drawImage(this.backgroundImage, 86.0f, 470.0f, ((GameActivity.pulseAlpha * alpha) / 255) | -256);
        Draw.drawImage(this.game.menuPage.panelImages[0], 321.0f, 715.0f, mask);
        Draw.drawImage(this.game.menuPage.panelImages[2], 359.0f, 722.0f, mask);
        // The gold total is cast to int and drawn as digits with coinImage.
        Draw.drawNumber(this.coinImage, 397.0f, 724.0f, (int) GameScreen.gold, mask);
        Draw.drawImage(this.buttonImages[0], 80.0f, 717.0f, mask);
        if (this.timer > 0 && this.selected == 0 && this.phase == 1) {
            // Pressed fade for the leave button at full fade: timer 4 gives 255 and timer 1 gives
            // 75.
            int alpha2 = (((this.timer * 60) + 15) * alpha) / 255;
            Draw.drawImage(this.game.menuPage.smallButtonPressed, 42.0f, 697.0f, ((alpha2 & 255) | -256));
            Draw.drawFlippedHorizontal(this.game.menuPage.smallButtonPressed, 120.0f, 697.0f, 78, ((alpha2 & 255) | -256));
            Draw.drawImage(this.buttonImages[2], 59.0f, 681.0f, ((alpha2 & 255) | -256));
        } else {
            Draw.drawImage(this.game.menuPage.smallButton, 42.0f, 697.0f, mask);
            Draw.drawFlippedHorizontal(this.game.menuPage.smallButton, 120.0f, 697.0f, 78, mask);
        }
        // The frame brightness is the glow field scaled by the outer fade.
        int alpha2 = ((this.alpha * alpha) / 255) | -256;
        Draw.drawImage(this.game.menuPage.glowFrame, 114.0f, 627.0f, alpha2);
        Draw.drawFlippedHorizontal(this.game.menuPage.glowFrame, 240.0f, 627.0f, 126, alpha2);
        Draw.drawFlippedVertical(this.game.menuPage.glowFrame, 114.0f, 128.0f, 28, alpha2);
        Draw.drawRotated(this.game.menuPage.glowFrame, 240.0f, 128.0f, 180.0f, 126.0f, 28.0f, alpha2);
    }
}
