/*
 * Runs the pause menu as a state machine that update steps once a frame. open resets it and stops
 * the round following the finger. onTouch starts a 4-update press on a row, and update acts on the
 * choice when the press ends. It borrows the menu page's buttons and glow art and calls its update
 * so the backdrop keeps moving. alpha and alphaStep drive a glow pulse from 50 to 255 that runs
 * whatever the state.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;
import com.telvolin.engine.ImageLoader;

/**
 * The pause menu over play (screen 25). State 0 opens over 10 updates, 1 takes taps, 10 closes
 * back to play, 20 fades out towards the settings page or the main menu, and 30 comes back from
 * the settings page (MainMenu sets it with timer 10). Rows: resume, settings, main menu.
 */
public final class GameOverPage {

    GameActivity game;
    GameImage titleImage;
    GameImage[] labelImages = new GameImage[3];

    int state;
    int timer;
    int selected;
    /**
     * alpha is the glow pulse, not the page fade; draw multiplies in its own alpha argument.
     */
    int alpha;
    int alphaStep;

    public GameOverPage(GameActivity game) {
        this.game = game;
    }

    public final void loadImages() {
        this.titleImage = ImageLoader.load("choi/pause_title.png");
        this.labelImages[0] = ImageLoader.load("choi/pause_resume.png");
        this.labelImages[1] = ImageLoader.load("choi/pause_settings.png");
        this.labelImages[2] = ImageLoader.load("choi/pause_menu.png");
    }

    public final void open() {
        this.state = 0;
        this.timer = 0;
        this.selected = 0;
        this.alpha = 255;
        // The first update clamps 265 back to 255 and turns the step negative, so the pulse starts
        // by dimming.
        this.alphaStep = 10;
        // The finger that tapped pause is not followed any more.
        this.game.gameScreen.pause();
        this.game.screen = 25;
    }

    /** Rows are 95 px apart from y 385; resume holds (240, 417), where the back key taps. */
    public final void draw(int alpha) {
        final int color = (alpha & 255) | 0xFFFFFF00;
        Draw.drawImage(this.titleImage, 90.0f, 270.0f, color);
        for (int row = 0; row < 3; row++) {
            final float y = 385.0f + row * 95;
            if (this.state == 1 && this.timer > 0 && this.selected == row) {
                // A pressed row fades with the press timer: timer 4 at alpha 255 gives 255, and
                // timer 1 gives 75.
                final int fade = ((((this.timer * 60) + 15) * alpha) / 255 & 255) | 0xFFFFFF00;
                Draw.drawImage(this.game.menuPage.largeButtonPressed, 96.0f, y - 5.0f, fade);
                // The right half is the same button mirrored into 240..389, meeting the left half
                // at the centre line; the unpressed one fills 240..384.
                Draw.drawFlippedHorizontal(this.game.menuPage.largeButtonPressed, 240.0f, y - 5.0f, 149, fade);
            } else {
                Draw.drawImage(this.game.menuPage.largeButton, 96.0f, y, color);
                Draw.drawFlippedHorizontal(this.game.menuPage.largeButton, 240.0f, y, 144, color);
            }
            Draw.drawImage(this.labelImages[row], 180.0f, y + 12.0f, color);
        }
        final int pulse = ((this.alpha * alpha) / 255) | 0xFFFFFF00;
        Draw.drawImage(this.game.menuPage.glowFrame, 114.0f, 665.0f, pulse);
        Draw.drawFlippedHorizontal(this.game.menuPage.glowFrame, 240.0f, 665.0f, 126, pulse);
        // All four corners come from one image. It is mirrored on x for the lower right and on y
        // for the upper left. For the upper right it is turned 180 degrees about its (126, 28)
        // point, placed at (240, 230), so it lies right of x 240 and below y 230.
        Draw.drawFlippedVertical(this.game.menuPage.glowFrame, 114.0f, 230.0f, 28, pulse);
        Draw.drawRotated(this.game.menuPage.glowFrame, 240.0f, 230.0f, 180.0f, 126.0f, 28.0f, pulse);
    }

    public final void update() {
        this.game.menuPage.update();
        // The pulse bounces between 50 and 255. Setting the step's sign with Math.abs, not
        // negating it, keeps the direction right even if the step has already been turned.
        this.alpha += this.alphaStep;
        if (this.alpha >= 255) {
            this.alpha = 255;
            this.alphaStep = -Math.abs(this.alphaStep);
        } else if (this.alpha <= 50) {
            this.alpha = 50;
            this.alphaStep = Math.abs(this.alphaStep);
        }
        switch (this.state) {
            case 0:
                this.timer++;
                if (this.timer >= 10) {
                    this.timer = 0;
                    this.state = 1;
                }
                break;
            case 1:
                // A timer above 0 in state 1 means a press is counting down; onTouch refuses taps
                // until it reaches 0.
                if (this.timer > 0) {
                    this.timer--;
                    if (this.timer <= 0) {
                        if (this.selected == 0) {
                            // Resume counts back down from 10 in steps of 2, so play returns after
                            // 5 updates.
                            this.timer = 10;
                            this.state = 10;
                        } else {
                            // The timer is already 0 here, and state 20 counts it up to 10 in 5
                            // updates before leaving.
                            this.state = 20;
                        }
                    }
                }
                break;
            case 10:
                this.timer -= 2;
                if (this.timer <= 0) {
                    this.game.screen = 20;
                }
                break;
            case 20:
                this.timer += 2;
                if (this.timer >= 10) {
                    if (this.selected == 1) {
                        // 25 is this page's own screen number, passed as the place to come back
                        // to.
                        this.game.settingsPage.start(25);
                    } else {
                        // Leaving the round: its music stops, the gold it brought is kept, and
                        // the main menu brings the menu music back.
                        if (GameActivity.gameMusic.isPlaying()) {
                            GameActivity.gameMusic.pause();
                        }
                        if (GameActivity.bossMusic.isPlaying()) {
                            GameActivity.bossMusic.pause();
                        }
                        PlayerStats.save();
                        this.game.menuPage.show();
                    }
                }
                break;
            case 30:
                this.timer--;
                if (this.timer <= 0) {
                    this.timer = 0;
                    this.state = 1;
                }
                break;
        }
    }

    public final void onTouch(float x, float y) {
        // The hit box covers the three rows, x 96 to 384 and y 385 to 670. Dividing y - 385 by 95
        // and truncating picks the row: y 500 gives 1, settings.
        if (this.state == 1 && this.timer == 0 && x > 96.0f && x < 384.0f && y > 385.0f && y < 385.0f + 3 * 95) {
            this.selected = (int) ((y - 385.0f) / 95.0f);
            // The row shows pressed for 4 updates before update acts on it.
            this.timer = 4;
            GameActivity.playSound(1);
        }
    }
}
