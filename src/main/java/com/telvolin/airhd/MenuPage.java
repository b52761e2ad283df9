/*
 * Owns the art shared across pages and runs the main menu's state machine. update scrolls the
 * moving layer and steps the state, and onTouch records a press. When the press's 4-update
 * countdown ends, update either opens the exit dialog or fades out and opens the chosen page. draw
 * stacks the backdrop, the footer, the entries at an alpha set by the state, and the top bar last.
 * itemImages is filled outside the constructor, so draw must wait for it.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;
import com.telvolin.engine.ImageLoader;

/**
 * The main menu (screen 10; the exit dialog, screen 9, draws it underneath) and the art every
 * page shares: the backdrop with its moving layer, the top bar, the buttons, the corner glow and
 * the gold panel. State 0 fades the entries in over 10 updates, 1 takes input, and 10 fades them
 * out before the chosen page opens. Other pages call update() to keep the backdrop moving, so
 * nothing here may act while the state sits in 1 with no press counting down.
 */
public final class MenuPage {

    /** Covers the top of the screen; every page draws it last. */
    static GameImage topBarImage;

    GameActivity game;
    GameImage backgroundImage;
    GameImage effectImage;
    GameImage footerImage;
    GameImage smallButton;
    GameImage smallButtonPressed;
    GameImage largeButton;
    GameImage largeButtonPressed;
    GameImage glowFrame;
    /** The gold panel: [0] the panel, [2] its coin; no page draws [1]. */
    GameImage[] panelImages = new GameImage[3];
    GameImage titleImage;
    /**
     * Loaded by GameActivity. Entry i draws [i * 2], and [i * 2 + 1] while pressed. Entries 0 to 5
     * are the column (ship select, gold shop, settings, about, high scores, exit); entry 6 is the
     * icon of the bottom-left exit button.
     */
    GameImage[] itemImages = new GameImage[14];

    int state;
    /**
     * Counts the fade in states 0 and 10 and the press countdown in state 1.
     */
    int timer;
    /**
     * -1 after show; 0 to 5 are the column and 6 the bottom-left exit button.
     */
    int selected;
    /** Scroll position of the moving layer, 0 to 800. */
    float effectY;

    public MenuPage(GameActivity game) {
        this.game = game;
        MenuPage.topBarImage = ImageLoader.load("choi/menu_top.png");
        this.backgroundImage = ImageLoader.load("choi/menu_bg.jpg");
        this.effectImage = ImageLoader.load("choi/menu_fx.png");
        this.footerImage = ImageLoader.load("choi/menu_bottom.png");
        this.smallButton = ImageLoader.load("choi/button_small.png");
        this.smallButtonPressed = ImageLoader.load("choi/button_small2.png");
        this.largeButton = ImageLoader.load("choi/button_large.png");
        this.largeButtonPressed = ImageLoader.load("choi/button_large2.png");
        this.glowFrame = ImageLoader.load("choi/glow_corner.png");
        this.panelImages[0] = ImageLoader.load("choi/gold_panel.png");
        this.panelImages[2] = ImageLoader.load("choi/gold_coin.png");
    }

    private void drawMenu(int alpha) {
        final int color = (alpha & 255) | 0xFFFFFF00;
        Draw.drawImage(this.titleImage, 40.0f, 92.0f, color);
        // Six entries, 68 apart from y 250; a pressed one shows its second image.
        for (int i = 0; i < 6; i++) {
            // pressed is 0 or 1, choosing between the two images of an entry's pair.
            final int pressed = this.state == 1 && this.timer > 0 && this.selected == i ? 1 : 0;
            // Rows start at y 250 + i * 68, so the last entry, i 5, starts at 590.
            Draw.drawImage(this.itemImages[i * 2 + pressed], 120.0f, 250.0f + i * 68, color);
        }
        Draw.drawImage(this.itemImages[12], 80.0f, 717.0f, color);
        if (this.state == 1 && this.timer > 0 && this.selected == 6) {
            // Timer 4 at alpha 255 gives 255, and timer 1 gives 75.
            final int fade = ((((this.timer * 60) + 15) * alpha) / 255 & 255) | 0xFFFFFF00;
            Draw.drawImage(this.smallButtonPressed, 42.0f, 697.0f, fade);
            // The right half is mirrored into 120..198, meeting the left half drawn from 42.
            Draw.drawFlippedHorizontal(this.smallButtonPressed, 120.0f, 697.0f, 78, fade);
            Draw.drawImage(this.itemImages[13], 59.0f, 681.0f, fade);
        } else {
            Draw.drawImage(this.smallButton, 42.0f, 697.0f, color);
            Draw.drawFlippedHorizontal(this.smallButton, 120.0f, 697.0f, 78, color);
        }
    }

    private void drawMoving(int alpha) {
        final int color = (alpha & 255) | 0xFFFFFF00;
        // Two copies 800 px apart, as in the stage background, so the wrap never shows a gap.
        Draw.drawImage(this.effectImage, 0.0f, this.effectY, color);
        Draw.drawImage(this.effectImage, 0.0f, this.effectY - 800.0f, color);
    }

    public final void draw() {
        this.drawBackground(255);
        this.drawForeground(255);
        switch (this.state) {
            case 0:
            case 10:
                // Alpha comes from the timer. State 0 draws timers 0 to 9, alpha 5 up to 230.
                // State 10 draws 8, 6, 4 and 2 after each decrement, 205 down to 55.
                this.drawMenu(this.timer * 25 + 5);
                break;
            case 1:
                this.drawMenu(255);
                break;
        }
        Draw.drawImage(MenuPage.topBarImage, 0.0f, 0.0f, -1);
    }

    /** The backdrop, with its moving layer, at the given alpha. */
    public final void drawBackground(int alpha) {
        Draw.drawImage(this.backgroundImage, 0.0f, 0.0f, (alpha & 255) | 0xFFFFFF00);
        this.drawMoving(alpha);
    }

    /** The bar along the bottom of the backdrop, under the pages' own buttons. */
    public final void drawForeground(int alpha) {
        Draw.drawImage(this.footerImage, 0.0f, 680.0f, (alpha & 255) | 0xFFFFFF00);
    }

    /** The moving layer alone, for a page that draws its own background under it. */
    public final void drawEffects() {
        this.drawMoving(255);
    }

    public final void update() {
        // 2 px an update; subtracting 800 at the wrap keeps the two copies seamless.
        this.effectY += 2.0f;
        if (this.effectY >= 800.0f) {
            this.effectY -= 800.0f;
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
                if (this.timer > 0) {
                    this.timer--;
                    if (this.timer <= 0) {
                        // Entries 5 and 6 skip the fade-out and leave the state at 1 with timer 0,
                        // so the menu takes input again as soon as the dialog gives it back.
                        if (this.selected >= 5) {
                            // Both exit buttons open the dialog over the menu at once.
                            this.game.screen = 9;
                        } else {
                            // Other entries fade out from 10 in steps of 2, taking five updates.
                            this.timer = 10;
                            this.state = 10;
                        }
                    }
                }
                break;
            case 10:
                this.timer -= 2;
                if (this.timer <= 0) {
                    // Back to the idle state first, so the page opened below finds the menu
                    // still while it keeps calling update.
                    this.timer = 0;
                    this.state = 1;
                    // Only 0 to 4 reach this switch, since 5 and 6 took the exit branch.
                    switch (this.selected) {
                        case 0:
                            this.game.shipPage.show();
                            break;
                        case 1:
                            // The 10 passed along is this menu's screen number.
                            this.game.shopPage.start(10);
                            break;
                        case 2:
                            this.game.settingsPage.start(10);
                            break;
                        case 3:
                            this.game.aboutPage.reset();
                            break;
                        case 4:
                            this.game.scorePage.start(0, 10);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Taps count in state 1 with no press counting down. The bottom-left button (y over 700, x
     * under 240) is entry 6; the column is 68 px rows from y 250 between x 120 and 360.
     */
    public final void onTouch(float x, float y) {
        if (this.state != 1 || this.timer != 0) {
            return;
        }
        // The bottom-left test runs first. The column test then bounds y below 658 (250 + 6 * 68):
        // y 400 inside the column gives (400 - 250) / 68 = 2, settings.
        if (y > 700.0f && x < 240.0f) {
            this.selected = 6;
        } else if (x > 120.0f && x < 360.0f && y > 250.0f && y < 250.0f + 6 * 68) {
            this.selected = (int) ((y - 250.0f) / 68.0f);
        } else {
            return;
        }
        // Four updates of pressed look before update acts on the choice.
        this.timer = 4;
        GameActivity.playSound(1);
    }

    /** Back to the main menu, with the menu music playing if sound is on. */
    public final void show() {
        this.state = 0;
        this.timer = 0;
        // -1 matches no entry, so nothing shows pressed while the menu fades in.
        this.selected = -1;
        // Checked first, so menu music that is already running is left alone.
        if (GameActivity.soundEnabled && !GameActivity.menuMusic.isPlaying()) {
            GameActivity.menuMusic.start();
        }
        GameActivity.musicState = 1;
        this.game.screen = 10;
    }
}
