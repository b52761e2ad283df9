/*
 * Runs a short intro screen as a small state machine advanced by update, while draw takes an outer
 * fade value from its caller. Mode 0 counts ten updates. Mode 1 waits for a tap on the bottom-left
 * button, which starts a four-update press countdown. Mode 10 then counts ten more updates before
 * handing control to the menu page. Alongside the modes, a glow value bounces between 50 and 255
 * and tints a frame drawn around the screen. reset sets the starting values and sets game.screen
 * to 12.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;

public final class IntroScene {

    GameActivity game;
    GameImage[] icons = new GameImage[4];
    GameImage logo;
    GameImage panel;
    GameImage hint;
    GameImage glow;
    GameImage shade;

    /**
     * mode selects the branch in update and onTouch (0, 1 or 10), and timer is the counter that
     * every mode reuses.
     */
    int mode;
    int timer;
    /**
     * stage records which button was pressed; only 0 is ever assigned in this class.
     */
    int stage;
    /**
     * alpha is the glow level, which update keeps within 50..255; alphaStep is its signed change
     * per update, and its sign flips at each bound.
     */
    int alpha;
    int alphaStep;

    public IntroScene(GameActivity act) {
        this.game = act;
    }

    /**
     * alpha starts at 255 with a positive step, so the first update clamps it and turns the step
     * negative.
     */
    public final void reset() {
        this.mode = 0;
        this.timer = 0;
        this.stage = 0;
        this.alpha = 255;
        this.alphaStep = 10;
        this.game.screen = 12;
    }

    /**
     * Only mode 1 with no press pending reacts: a tap with y over 700 and x under 240 arms button
     * 0 for four updates and plays sound 1. Every other touch changes nothing.
     */
    public final void onTouch(float x, float y) {
        switch (this.mode) {
            case 1:
                if (this.timer == 0) {
                    if (y > 700.0f && x < 240.0f) {
                        this.stage = 0;
                        this.timer = 4;
                        GameActivity.playSound(1);
                        return;
                    }
                    if (this.timer > 80 && x < 400.0f && y > 460.0f && y < 610.0f) {
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }

    public final void draw(int alpha) {
        // Low byte carries the fade value, upper bits are forced on
        int mask = (alpha & 255) | -256;
        Draw.drawImage(this.logo, 43.0f, 158.0f, mask);
        Draw.drawFlippedHorizontal(this.logo, 240.0f, 158.0f, mask);
        Draw.drawImage(this.panel, 89.0f, 171.0f, mask);
        Draw.drawImage(this.panel, 89.0f, 595.0f, mask);
        Draw.drawImage(this.hint, 60.0f, 200.0f, mask);
        // The glow layer takes a fixed 120/255 of the outer fade, so at fade 255 it is drawn at
        // 120.
        Draw.drawImage(this.glow, 86.0f, 460.0f, ((alpha * 120) / 255) | -256);
        Draw.drawImage(this.shade, 86.0f, 460.0f, ((GameActivity.pulseAlpha * alpha) / 255) | -256);
        Draw.drawImage(this.icons[0], 80.0f, 717.0f, mask);
        // While the press countdown runs, the button is drawn with its pressed images and an extra
        // icon, dimming as timer drops.
        if (this.timer > 0 && this.stage == 0 && this.mode == 1) {
            // At fade 255, timer 4 gives (240+15)*255/255 = 255 and timer 1 gives 75.
            int fade = (((this.timer * 60) + 15) * alpha) / 255;
            Draw.drawImage(this.game.menuPage.smallButtonPressed, 42.0f, 697.0f, ((fade & 255) | -256));
            Draw.drawFlippedHorizontal(this.game.menuPage.smallButtonPressed, 120.0f, 697.0f, 78, ((fade & 255) | -256));
            Draw.drawImage(this.icons[2], 59.0f, 681.0f, ((fade & 255) | -256));
        } else {
            Draw.drawImage(this.game.menuPage.smallButton, 42.0f, 697.0f, mask);
            Draw.drawFlippedHorizontal(this.game.menuPage.smallButton, 120.0f, 697.0f, 78, mask);
        }
        // The frame brightness is the bouncing glow scaled by the outer fade: glow 50 at fade 255
        // gives 50, and glow 255 at fade 127 gives 127.
        int pulse = ((this.alpha * alpha) / 255) | -256;
        // The same frame image is drawn four times, plain, mirrored left-right, mirrored
        // top-bottom and rotated 180 degrees, all at one brightness.
        Draw.drawImage(this.game.menuPage.glowFrame, 114.0f, 627.0f, pulse);
        Draw.drawFlippedHorizontal(this.game.menuPage.glowFrame, 240.0f, 627.0f, 126, pulse);
        Draw.drawFlippedVertical(this.game.menuPage.glowFrame, 114.0f, 128.0f, 28, pulse);
        Draw.drawRotated(this.game.menuPage.glowFrame, 240.0f, 128.0f, 180.0f, 126.0f, 28.0f, pulse);
    }

    public final void update() {
        // The shared menu page is advanced first, so it keeps animating while this scene runs.
        this.game.menuPage.update();
        // Ping-pong: from 255 with step -10 the glow falls through 245, 235 and on to 55. Then 45
        // clamps to 50 and the step becomes +10.
        this.alpha += this.alphaStep;
        if (this.alpha >= 255) {
            this.alpha = 255;
            this.alphaStep = -Math.abs(this.alphaStep);
        } else if (this.alpha <= 50) {
            this.alpha = 50;
            this.alphaStep = Math.abs(this.alphaStep);
        }
        switch (this.mode) {
            case 0:
                // After ten updates timer is cleared, so mode 1 starts with no press pending.
                this.timer++;
                if (this.timer >= 10) {
                    this.timer = 0;
                    this.mode = 1;
                    break;
                }
                break;
            case 1:
                // A positive timer means a press is counting down; when it reaches 0, stage 0
                // moves to mode 10 with ten more updates.
                if (this.timer > 0) {
                    this.timer--;
                    if (this.timer <= 0) {
                        switch (this.stage) {
                            case 0:
                                this.timer = 10;
                                this.mode = 10;
                                return;
                            default:
                                return;
                        }
                    }
                }
                break;
            case 10:
                // When this countdown ends, stage 0 hands control to the menu page.
                this.timer--;
                if (this.timer <= 0) {
                    switch (this.stage) {
                        case 0:
                            this.game.menuPage.show();
                        default:
                    }
                }
                break;
        }
    }
}
