/*
 * Drives a menu screen whose phase field steps through a fade-in, an interactive phase, a
 * full-screen picture that fades in and out, and a fade-out that routes on to the screen code
 * given to start. onTouch only arms a press or flips a setting, and update advances timers and
 * phases, so a button takes effect a few updates after the tap, when its countdown ends. draw
 * renders according to the current phase. The layout flag and the GameActivity sound settings are
 * static and shared with other code. loadImages must run before drawing, because drawMenu uses
 * every image it loads.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;
import com.telvolin.engine.ImageLoader;

public final class MainMenu {

    GameActivity game;
    GameImage titleImage;
    GameImage menuImage;
    GameImage logoImage;
    GameImage startImage;
    GameImage optionImage;
    GameImage[] buttons = new GameImage[4];
    GameImage background;
    /**
     * This flag is static, so it is shared by all instances. Play stands its buttons on the right
     * while it is set; here it chooses where logoImage and startImage are drawn.
     */
    public static boolean buttonsOnRight = false;
    /**
     * phase: 0 fade-in, 1 interactive, 2 picture fading in, 3 picture shown, 4 picture fading out,
     * 10 fade-out. timer is the counter for the current phase, and selected is the armed button (0
     * bottom-left, 1 the wide band).
     */
    int phase;
    int timer;
    int selected;
    /**
     * previousScreen is the code passed to start and is read when the fade-out ends. alpha and
     * alphaStep form the glow that bounces between 50 and 255.
     */
    int previousScreen;
    int alpha;
    int alphaStep;

    public MainMenu(GameActivity act) {
        this.game = act;
    }

    /**
     * Most masks come from the alpha parameter, which shadows the glow field; the field only
     * scales the frame drawn at the end.
     */
    private void drawMenu(int alpha) {
        int mask = (alpha & 255) | -256;
        Draw.drawImage(this.titleImage, 88.0f, 140.0f, mask);
        Draw.drawImage(this.menuImage, 83.0f, 430.0f, mask);
        // The logo and start images move together with the shared flag, which a tap on the
        // start-image box toggles.
        if (buttonsOnRight) {
            Draw.drawImage(this.logoImage, 289.0f, 150.0f, mask);
            Draw.drawImage(this.startImage, 240.0f, 362.0f, mask);
        } else {
            Draw.drawImage(this.logoImage, 135.0f, 150.0f, mask);
            Draw.drawImage(this.startImage, 179.0f, 362.0f, mask);
        }
        // The indicator sits over the sound-on touch zone (x 140-240) when sound is enabled and
        // over the sound-off zone (x 240-340) when it is not.
        if (GameActivity.soundEnabled) {
            Draw.drawImage(this.optionImage, 182.0f, 487.0f, mask);
        } else {
            Draw.drawImage(this.optionImage, 301.0f, 487.0f, mask);
        }
        Draw.drawImage(this.buttons[0], 80.0f, 717.0f, mask);
        if (this.timer > 0 && this.selected == 0 && this.phase == 1) {
            // Pressed fade for the bottom-left button at full fade: timer 4 gives 255 and timer 2
            // gives 135.
            int fade = (((this.timer * 60) + 15) * alpha) / 255;
            Draw.drawImage(this.game.menuPage.smallButtonPressed, 42.0f, 697.0f, ((fade & 255) | -256));
            Draw.drawFlippedHorizontal(this.game.menuPage.smallButtonPressed, 120.0f, 697.0f, 78, ((fade & 255) | -256));
            Draw.drawImage(this.buttons[2], 59.0f, 681.0f, ((fade & 255) | -256));
        } else {
            Draw.drawImage(this.game.menuPage.smallButton, 42.0f, 697.0f, mask);
            Draw.drawFlippedHorizontal(this.game.menuPage.smallButton, 120.0f, 697.0f, 78, mask);
        }
        Draw.drawImage(this.buttons[1], 180.0f, 581.0f, mask);
        // The wide button gets the same countdown fade when it is the armed selection.
        if (this.timer > 0 && this.selected == 1 && this.phase == 1) {
            int fade = (((this.timer * 60) + 15) * alpha) / 255;
            Draw.drawFlippedHorizontal(this.game.menuPage.largeButtonPressed, 240.0f, 558.0f, 149, ((fade & 255) | -256));
            Draw.drawImage(this.buttons[3], 146.0f, 546.0f, ((fade & 255) | -256));
            Draw.drawImage(this.game.menuPage.largeButtonPressed, 96.0f, 558.0f, ((fade & 255) | -256));
        } else {
            Draw.drawImage(this.game.menuPage.largeButton, 96.0f, 563.0f, mask);
            Draw.drawFlippedHorizontal(this.game.menuPage.largeButton, 240.0f, 563.0f, 144, mask);
        }
        int pulse = ((this.alpha * alpha) / 255) | -256;
        Draw.drawImage(this.game.menuPage.glowFrame, 114.0f, 650.0f, pulse);
        Draw.drawFlippedHorizontal(this.game.menuPage.glowFrame, 240.0f, 650.0f, 126, pulse);
        Draw.drawFlippedVertical(this.game.menuPage.glowFrame, 114.0f, 98.0f, 28, pulse);
        Draw.drawRotated(this.game.menuPage.glowFrame, 240.0f, 98.0f, 180.0f, 126.0f, 28.0f, pulse);
    }

    /**
     * Loads nine fixed images. background is not loaded here; update loads it on demand when the
     * wide button's press completes.
     */
    public final void loadImages() {
        this.titleImage = ImageLoader.load("choi/rfqvx8w.png");
        this.menuImage = ImageLoader.load("choi/wgyruqb.png");
        this.logoImage = ImageLoader.load("choi/xvrt1wx.png");
        this.startImage = ImageLoader.load("choi/bqdjhjg.png");
        this.optionImage = ImageLoader.load("choi/uhlpdrz.png");
        this.buttons[0] = ImageLoader.load("choi/ynuqgtp.png");
        this.buttons[1] = ImageLoader.load("choi/lfgx.png");
        this.buttons[2] = ImageLoader.load("choi/2qyrln3.png");
        this.buttons[3] = ImageLoader.load("choi/0p9x.png");
    }

    /**
     * Phase 1 ignores touches while a countdown runs. The checks run in order and the first match
     * wins, so the full-width band y 550-640 is tested before the smaller boxes.
     */
    public final void onTouch(float x, float y) {
        switch (this.phase) {
            case 1:
                if (this.timer == 0) {
                    if (y > 550.0f && y < 640.0f) {
                        this.selected = 1;
                        this.timer = 4;
                        GameActivity.playSound(1);
                        return;
                    }
                    if (y > 700.0f && x < 240.0f) {
                        this.selected = 0;
                        this.timer = 4;
                        GameActivity.playSound(1);
                        return;
                    }
                    // The start-image box flips the shared layout flag at once, with no countdown.
                    if (x > 150.0f && y > 350.0f && x < 330.0f && y < 410.0f) {
                        buttonsOnRight = !buttonsOnRight;
                        GameActivity.playSound(1);
                        return;
                    }
                    // Turning sound on first resumes the track that matches
                    // GameActivity.musicState (1, 2 or 3; any other value resumes none). Sound is
                    // then enabled before the click is played.
                    if (x > 140.0f && y > 470.0f && x < 240.0f && y < 540.0f && !GameActivity.soundEnabled) {
                        switch (GameActivity.musicState) {
                            case 1:
                                GameActivity.menuMusic.start();
                                break;
                            case 2:
                                GameActivity.gameMusic.start();
                                break;
                            case 3:
                                GameActivity.bossMusic.start();
                                break;
                        }
                        GameActivity.soundEnabled = true;
                        GameActivity.playSound(1);
                        return;
                    }
                    // Turning sound off pauses whichever of the three tracks is playing, and no
                    // click sound is played.
                    if (x > 240.0f && y > 470.0f && x < 340.0f && y < 540.0f && GameActivity.soundEnabled) {
                        if (GameActivity.menuMusic.isPlaying()) {
                            GameActivity.menuMusic.pause();
                        }
                        if (GameActivity.gameMusic.isPlaying()) {
                            GameActivity.gameMusic.pause();
                        }
                        if (GameActivity.bossMusic.isPlaying()) {
                            GameActivity.bossMusic.pause();
                        }
                        GameActivity.soundEnabled = false;
                        return;
                    }
                    return;
                }
                break;
            case 3:
                // While the picture is shown, a tap in the bottom-left corner starts its
                // five-update fade-out.
                if (x < 180.0f && y > 720.0f) {
                    this.phase = 4;
                    this.timer = 5;
                    GameActivity.playSound(1);
                    return;
                }
                break;
        }
    }

    /**
     * value is kept for routing after the fade-out; every counter is reset and game.screen becomes
     * 14.
     */
    public final void start(int value) {
        this.previousScreen = value;
        this.phase = 0;
        this.timer = 0;
        this.selected = 0;
        this.alpha = 255;
        this.alphaStep = 10;
        this.game.screen = 14;
    }

    public final void draw() {
        this.game.menuPage.drawBackground(255);
        this.game.menuPage.drawForeground(255);
        switch (this.phase) {
            case 0:
            case 10:
                // Phases 0 and 10 share the fade timer*25+5. During the fade-in it shows 5, 30 and
                // on to 230 as timer goes from 0 to 9; the fade-out starts at 255 from timer 10.
                drawMenu((this.timer * 25) + 5);
                Draw.drawImage(MenuPage.topBarImage, 0.0f, 0.0f, -1);
                break;
            case 1:
                drawMenu(255);
                Draw.drawImage(MenuPage.topBarImage, 0.0f, 0.0f, -1);
                break;
            case 2:
            case 4:
                drawMenu(255);
                Draw.drawImage(MenuPage.topBarImage, 0.0f, 0.0f, -1);
                // The picture is laid over the menu with fade timer*50+5. Fading in gives 5, 55
                // and on to 205; fading out gives 255 down to 55 as timer runs from 5 to 1.
                Draw.drawImage(this.background, 0.0f, 0.0f, ((this.timer * 50) + 5) | -256);
                break;
            case 3:
                Draw.drawImage(this.background, 0.0f, 0.0f, -1);
                break;
        }
    }

    public final void update() {
        this.game.menuPage.update();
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
                        // When a press completes, button 0 starts the fade-out and button 1 loads
                        // the picture and starts fading it in.
                        switch (this.selected) {
                            case 0:
                                this.phase = 10;
                                this.timer = 10;
                                return;
                            case 1:
                                // The picture is held only while it is on screen; phase 4 releases
                                // it.
                                this.background = ImageLoader.load("choi/0mpu.jpg");
                                this.phase = 2;
                                this.timer = 0;
                                return;
                            default:
                                return;
                        }
                    }
                }
                break;
            case 2:
                this.timer++;
                // After five updates the picture stays at full strength in phase 3 until the
                // bottom-left tap.
                if (this.timer >= 5) {
                    this.timer = 0;
                    this.phase = 3;
                    break;
                }
                break;
            case 4:
                this.timer--;
                if (this.timer <= 0) {
                    // Clearing the field means the next press of the wide button loads the picture
                    // again.
                    ImageLoader.release(this.background);
                    this.background = null;
                    this.timer = 0;
                    this.phase = 1;
                    break;
                }
                break;
            case 10:
                // The fade-out steps by 2, so starting from 10 it ends after five updates.
                this.timer -= 2;
                if (this.timer <= 0) {
                    // Stats are saved as soon as the fade-out ends, before routing, whatever
                    // previousScreen is.
                    PlayerStats.save();
                    switch (this.selected) {
                        case 0:
                            // Routing by previousScreen: 10 returns to the menu page, 25 reopens
                            // the game-over page, and any other code switches no screen.
                            if (this.previousScreen != 10) {
                                if (this.previousScreen != 25) {
                                    return;
                                } else {
                                    // The pause menu's fields are set directly here (state 30,
                                    // 10-update timer, full alpha), then screen 25 becomes active.
                                    GameOverPage page = this.game.gameOverPage;
                                    page.state = 30;
                                    page.timer = 10;
                                    page.selected = 0;
                                    page.alpha = 255;
                                    page.alphaStep = 10;
                                    page.game.screen = 25;
                                    return;
                                }
                            } else {
                                this.game.menuPage.show();
                                return;
                            }
                        default:
                            return;
                    }
                } else {
                    return;
                }
        }
    }
}
