/*
 * Runs a carousel of eight wheels, each with three slots, from which the player picks a wheel and
 * an open slot. The left button then leads to the ship page and the middle button to the upgrade
 * page. The static unlockCounts array holds how many slots of each wheel are open, and it decides
 * the lock icon, the slot overlays, which slots can be picked and whether the middle button
 * exists. Touch handlers only record input or switch state; update turns that input into slide
 * offsets and index changes, and draw renders from the same fields. Before either page opens,
 * GameScreen.slot and GameScreen.stage carry the choice onward.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;
import com.telvolin.engine.ImageLoader;

public final class WheelScreen {

    /**
     * For each wheel, the number of its slots open for picking: slot i is usable when i is less
     * than the count, so 0 locks the whole wheel and 1 opens only the first slot.
     */
    public static int[] unlockCounts = {1, 0, 0, 0, 0, 0, 0, 0};
    GameImage frameLeft;          // xmglupjz
    GameImage leftIndicator;       // gbopzbgzi
    GameImage frameTop;            // uigvmn3h
    GameImage lockOverlay;         // ci4
    GameImage bottomBar;           // aqgmb
    GameImage lockIcon;            // jwm4g
    GameImage[] modeIcons = new GameImage[4];   // ynuqgtp / urgl / 2qyrln3 / yhnq
    GameImage[] slotIcons = new GameImage[6];   // slot icons, [3-5] = selected
    GameImage[] wheelFrames = new GameImage[9]; // wheel frames [0-7] + overlay [8]
    GameImage[] wheelLabels = new GameImage[8]; // wheel labels g1..g8

    GameActivity game;
    int state;           // 0=fade-in, 1=active, 2=dragging, 3=animating, 10=leaving
    int currentIndex;    // index of centered wheel frame  [0-7]
    int selectedMode;    // 0=左下按钮, 1=中间按钮
    int selectedSlot;    // slot selected  [-1..2]
    /**
     * Drag origin; in state 2, slideOffset is dragTarget minus this value.
     */
    float dragStartX;
    float dragTarget;
    /**
     * Horizontal shift of the carousel: positive values move towards the previous wheel, and a
     * slide completes at plus or minus 110, which drawWheels maps to steps 0 to 10 by dividing by
     * 11.
     */
    float slideOffset;
    /**
     * Per-tick change of slideOffset in state 3, plus or minus 11, so a slide from rest takes 10
     * ticks.
     */
    float velocity;
    /**
     * Counts from 0 to 10 during the fade-in, from 4 down to 0 for a button press in state 1, and
     * from 10 down to 0 in steps of 2 during the leaving fade.
     */
    int timer;
    int alpha;           // pulsing alpha [50-255]
    int fadeStep;        // alpha delta per tick
    final int slotCount = 8;  // 滑轮数量

    public WheelScreen(GameActivity game) {
        this.game = game;
    }

    /**
     * a is the fade alpha 0-255. It goes in the low byte of the colour passed to Draw, and the
     * OR forces the other channels to 0xFF.
     */
    private void drawWheels(int a) {
        int ia = a | 0xFFFFFF00;
        // The side arrows get half the fade alpha, so at a 255 they draw at 127.
        Draw.drawImage(leftIndicator, 49, 219, (a / 2) | 0xFFFFFF00);
        Draw.drawFlippedHorizontal(leftIndicator, 240, 219, (a / 2) | 0xFFFFFF00);
        // At rest the current wheel is drawn last at full size, with its shrunk neighbours at x
        // 130 and 350; a wheel with no open slots gets the lock icon on top.
        if (slideOffset == 0) {
            drawWheelFrames((currentIndex + 8 - 1) % 8, 130, 10, a);
            drawWheelFrames((currentIndex + 1) % 8, 350, 10, a);
            drawWheelFrames(currentIndex, 240, 0, a);
            if (unlockCounts[currentIndex] == 0) Draw.drawImage(lockIcon, 209, 293, ia);
        } else if (slideOffset > 0) {
            // t is an integer step from 0 to 10. At slideOffset 33, t is 3: the wheel two back
            // fades in at x 123 with 3/10 of a, the right neighbour moves to 353 at 7/10, the left
            // neighbour reaches 163 at size step 7, and the current wheel moves to 273 at step 3.
            int t = (int) (slideOffset / 11.0f);
            // Below 55, the halfway point, the current wheel is drawn after the incoming neighbour
            // so it stays on top. From 55 on the order swaps, and the neighbour, now the larger of
            // the two, covers it.
            if (slideOffset < 55) {
                drawWheelFrames((currentIndex + 8 - 2) % 8, 120 + t, 10, a * t / 10);
                drawWheelFrames((currentIndex + 1) % 8, 350 + t, 10, a * (10 - t) / 10);
                drawWheelFrames((currentIndex + 8 - 1) % 8, 130 + slideOffset, 10 - t, a);
                drawWheelFrames(currentIndex, 240 + slideOffset, t, a);
            } else {
                drawWheelFrames((currentIndex + 8 - 2) % 8, 120 + t, 10, a * t / 10);
                drawWheelFrames((currentIndex + 1) % 8, 350 + t, 10, a * (10 - t) / 10);
                drawWheelFrames(currentIndex, 240 + slideOffset, t, a);
                drawWheelFrames((currentIndex + 8 - 1) % 8, 130 + slideOffset, 10 - t, a);
            }
        } else if (slideOffset < 0) {
            // Mirror of the positive case: the next wheel slides in from the right, the wheel two
            // ahead fades in from x 360, and the draw order swaps at -55 in the same way.
            int t = (int) (-slideOffset / 11.0f);
            if (slideOffset > -55) {
                drawWheelFrames((currentIndex + 8 - 1) % 8, 130 - t, 10, a * (10 - t) / 10);
                drawWheelFrames((currentIndex + 2) % 8, 360 - t, 10, a * t / 10);
                drawWheelFrames((currentIndex + 1) % 8, 350 + slideOffset, 10 - t, a);
                drawWheelFrames(currentIndex, 240 + slideOffset, t, a);
            } else {
                drawWheelFrames((currentIndex + 8 - 1) % 8, 130 - t, 10, a * (10 - t) / 10);
                drawWheelFrames((currentIndex + 2) % 8, 360 - t, 10, a * t / 10);
                drawWheelFrames(currentIndex, 240 + slideOffset, t, a);
                drawWheelFrames((currentIndex + 1) % 8, 350 + slideOffset, 10 - t, a);
            }
        }
        Draw.drawImage(frameLeft, 5, 210, ia);
        Draw.drawFlippedHorizontal(frameLeft, 240, 210, ia);
        Draw.drawImage(frameTop, 89, 134, ia);
        Draw.drawImage(frameTop, 89, 561, ia);
        // The three slot icons sit at x 17, 147 and 277. The selected slot uses its alternate
        // image from slotIcons[3..5], and each slot at or past the wheel's unlock count gets the
        // lock overlay; a selectedSlot of -1 highlights none.
        for (int i = 0; i < 3; i++) {
            if (selectedSlot == i) Draw.drawImage(slotIcons[i + 3], i * 130 + 110 - 93, 119, ia);
            else Draw.drawImage(slotIcons[i], i * 130 + 110 - 93, 119, ia);
            if (unlockCounts[currentIndex] <= i) Draw.drawImage(lockOverlay, i * 130 + 110 - 93 + 120, 174, ia);
        }
        Draw.drawImage(bottomBar, 60, 460, ia);
        // Draw wheel label centered at x=240
        GameImage label = wheelLabels[currentIndex];
        Draw.drawImage(label, (480.0f - label.size.width) / 2.0f, 468, ia);
        Draw.drawImage(modeIcons[0], 80, 717, ia);
        // The pressed look appears only during the 4-tick countdown in state 1; its alpha
        // (timer*60+15)*a/255 drops from 255 at timer 4 to 75 at timer 1 when a is 255.
        if (timer > 0 && selectedMode == 0 && state == 1) {
            int glow = ((timer * 60) + 15) * a / 255 | 0xFFFFFF00;
            Draw.drawImage(game.menuPage.smallButtonPressed, 42, 697, glow);
            Draw.drawFlippedHorizontal(game.menuPage.smallButtonPressed, 120, 697, 78, glow);
            Draw.drawImage(modeIcons[2], 59, 681, glow);
        } else {
            Draw.drawImage(game.menuPage.smallButton, 42, 697, ia);
            Draw.drawFlippedHorizontal(game.menuPage.smallButton, 120, 697, 78, ia);
        }
        // The middle button is drawn only for a wheel with at least one open slot, matching
        // onTouch, which ignores taps on it otherwise.
        if (unlockCounts[currentIndex] > 0) {
            Draw.drawImage(modeIcons[1], 180, 630, ia);
            if (timer > 0 && selectedMode == 1 && state == 1) {
                int glow = ((timer * 60) + 15) * a / 255 | 0xFFFFFF00;
                Draw.drawFlippedHorizontal(game.menuPage.largeButtonPressed, 240, 607, 149, glow);
                Draw.drawImage(modeIcons[3], 146, 595, glow);
                Draw.drawImage(game.menuPage.largeButtonPressed, 96, 607, glow);
            } else {
                Draw.drawImage(game.menuPage.largeButton, 96, 612, ia);
                Draw.drawFlippedHorizontal(game.menuPage.largeButton, 240, 612, 144, ia);
            }
        }
        // Four copies of the glow frame (plain, mirrored, flipped vertically and rotated 180
        // degrees) pulse together, with alpha scaled by the fade: alpha 50 at a 255 gives 50.
        int particleAlpha = alpha * a / 255 | 0xFFFFFF00;
        Draw.drawImage(game.menuPage.glowFrame, 114, 575, particleAlpha);
        Draw.drawFlippedHorizontal(game.menuPage.glowFrame, 240, 575, 126, particleAlpha);
        Draw.drawFlippedVertical(game.menuPage.glowFrame, 114, 98, 28, particleAlpha);
        Draw.drawRotated(game.menuPage.glowFrame, 240, 98, 180, 126, 28, particleAlpha);
    }

    /**
     * Draws wheel di centred at (cx, 329), scaled by 1 - dist/25: dist 0 gives 250 by 218, and
     * dist 10 gives 150 by about 131. wheelFrames[8] is laid over it with alpha a*dist/10, so the
     * overlay is absent on the centred wheel and full on a side wheel.
     */
    private void drawWheelFrames(int di, float cx, int dist, int a) {
        float w = 250 * (5.0f - dist * 0.2f) / 5.0f;
        float h = 218 * (5.0f - dist * 0.2f) / 5.0f;
        float y = 329 - h / 2.0f;
        GameImage img = wheelFrames[di];
        Draw.drawStretched(img, cx - w / 2.0f, y, w, h, a | 0xFFFFFF00);
        Draw.drawStretched(wheelFrames[8], cx - w / 2.0f, y, w, h, (a * dist / 10) | 0xFFFFFF00);
    }

    /**
     * Each of the eight wheels gets a frame and a label at the same index, and wheelFrames index 8
     * holds the overlay shared by all of them.
     */
    public final void loadImages() {
        frameLeft = ImageLoader.load("choi/xmglupjz.png");
        leftIndicator = ImageLoader.load("choi/gbopzbgzi.png");
        frameTop = ImageLoader.load("choi/uigvmn3h.png");
        lockOverlay = ImageLoader.load("choi/ci4.png");
        bottomBar = ImageLoader.load("choi/aqgmb.png");
        lockIcon = ImageLoader.load("os/jwm4g.png");
        modeIcons[0] = ImageLoader.load("choi/ynuqgtp.png");
        modeIcons[1] = ImageLoader.load("choi/urgl.png");
        modeIcons[2] = ImageLoader.load("choi/2qyrln3.png");
        modeIcons[3] = ImageLoader.load("choi/yhnq.png");
        slotIcons[0] = ImageLoader.load("choi/xwszyop.png");
        slotIcons[1] = ImageLoader.load("choi/mkaomwl.png");
        slotIcons[2] = ImageLoader.load("choi/qcp7eb1.png");
        slotIcons[3] = ImageLoader.load("choi/ero4oju.png");
        slotIcons[4] = ImageLoader.load("choi/y2ducoh.png");
        slotIcons[5] = ImageLoader.load("choi/ngsgezs.png");
        for (int i = 0; i < 8; i++) {
            wheelFrames[i] = ImageLoader.load("choi/sl_tu" + (i + 1) + "1.png");
            wheelLabels[i] = ImageLoader.load("choi/sl_g" + (i + 1) + ".png");
        }
        wheelFrames[8] = ImageLoader.load("choi/sl_tu12.png");
    }

    /**
     * Records the finger x only while dragging (state 2); update applies it on its next tick.
     */
    public final void setDragX(float sx) {
        if (state == 2) dragTarget = sx;
    }

    /**
     * Touches count only in state 1, and only when no press countdown is running. Regions are
     * tried in order, so the arrow boxes win over the drag band from y 210 to 450 that contains
     * them.
     */
    public final void onTouch(float x, float y) {
        switch (state) {
            case 1:
                if (timer == 0) {
                    // Taps in the middle-button band are ignored for a wheel with no open slot.
                    if (y > 600 && y < 690) {
                        if (unlockCounts[currentIndex] > 0) {
                            selectedMode = 1;
                            timer = 4;
                            GameActivity.playSound(1);
                        }
                    } else if (y > 700 && x < 240) {
                        selectedMode = 0;
                        timer = 4;
                        GameActivity.playSound(1);
                    } else if (x > 45 && x < 435 && y > 140 && y < 210) {
                        // Maps x 45 to 435 onto slots 0 to 2 in 130-pixel columns, so x 200 gives
                        // slot 1. A slot past the wheel's unlock count is ignored, and
                        // selectedSlot keeps its value.
                        int idx = (int) ((x - 45) / 130);
                        if (idx < unlockCounts[currentIndex]) {
                            selectedSlot = idx;
                            GameActivity.playSound(1);
                        }
                    } else if (y > 280 && y < 370 && x < 55) {
                        // Arrow taps start the automatic slide at once: +11 moves to the previous
                        // wheel and -11 to the next.
                        velocity = 11.0f;
                        state = 3;
                        GameActivity.playSound(1);
                    } else if (y > 280 && y < 370 && x > 425) {
                        velocity = -11.0f;
                        state = 3;
                        GameActivity.playSound(1);
                    } else if (y > 210 && y < 450) {
                        // The drag starts at zero offset because both ends are the same x.
                        dragStartX = x;
                        dragTarget = x;
                        state = 2;
                    }
                }
                break;
        }
    }

    /**
     * The background and foreground are always drawn. The wheel panel fades with timer*25+5 in
     * states 0 and 10 (for example, timer 4 gives 105) and draws at full strength in the other
     * states.
     */
    public final void draw() {
        game.menuPage.drawBackground(255);
        game.menuPage.drawForeground(255);
        switch (state) {
            case 0:
            case 10:
                drawWheels(timer * 25 + 5);
                break;
            case 1:
            case 2:
            case 3:
                drawWheels(255);
                break;
        }
        // full-screen overlay on top
        Draw.drawImage(MenuPage.topBarImage, 0, 0, -1);
    }

    /**
     * Restarts the fade-in with the left button and the first slot selected, and centres the
     * highest-numbered wheel that has an open slot; if no wheel has one, currentIndex keeps its
     * earlier value.
     */
    public final void show() {
        state = 0;
        timer = 0;
        selectedMode = 0;
        selectedSlot = 0;
        alpha = 255;
        fadeStep = 10;
        for (int i = unlockCounts.length - 1; i >= 0; i--) {
            if (unlockCounts[i] > 0) { currentIndex = i; break; }
        }
        // 16 identifies this screen, and update passes the same value to popupPage.init.
        game.screen = 16;
        com.telvolin.platform.PlatformBridge.onScreenShown();
    }

    /**
     * Releasing mid-drag snaps back to the current wheel; once a drag passes 20 pixels the state
     * is already 3 and the slide completes anyway.
     */
    public final void onTouchUp() {
        if (state == 2) { state = 1; slideOffset = 0; }
    }

    /**
     * Pulses alpha between 50 and 255 in steps of fadeStep, then runs the step for the current
     * state.
     */
    public final void update() {
        game.menuPage.update();
        alpha += fadeStep;
        if (alpha >= 255) { alpha = 255; fadeStep = -Math.abs(fadeStep); }
        else if (alpha <= 50) { alpha = 50; fadeStep = Math.abs(fadeStep); }
        switch (state) {
            case 0:
                timer++;
                // The fade-in lasts 10 ticks, and timer is reset so that state 1 starts with no
                // press pending.
                if (timer >= 10) { timer = 0; state = 1; }
                break;
            case 1:
                // Calls popupPage.init on every tick while the player stats are not ready and the
                // wheel at index 1 has an open slot.
                if (!PlayerStats.ready && unlockCounts[1] > 0) {
                    game.popupPage.init(10, 16);
                }
                if (timer > 0) {
                    timer--;
                    // When the press countdown ends, the choice is stored in GameScreen and the
                    // leaving fade starts from timer 10; the chosen page opens from state 10.
                    if (timer <= 0) {
                        // slot=所选槽位, stage=滑轮编号(1-8)
                        GameScreen.slot = selectedSlot;
                        GameScreen.stage = currentIndex + 1;
                        timer = 10;
                        state = 10;
                    }
                }
                break;
            case 2:
                slideOffset = dragTarget - dragStartX;
                // Past 20 pixels the automatic slide takes over at 11 per tick, starting from the
                // current offset.
                if (slideOffset > 20) { velocity = 11.0f; state = 3; }
                else if (slideOffset < -20) { velocity = -11.0f; state = 3; }
                break;
            case 3:
                slideOffset += velocity;
                // Landing at +110 moves to the previous wheel, where + 8 - 1 keeps the result
                // non-negative so 0 wraps to 7; landing at -110 moves to the next wheel, with 7
                // wrapping to 0. Either way the first slot is preselected if the new wheel has an
                // open one, and the screen returns to state 1.
                if (velocity > 0) {
                    if (slideOffset >= 110) {
                        slideOffset = 0;
                        currentIndex = (currentIndex + 8 - 1) % 8;
                        // 切换滑轮后默认选中第一个槽位
                        if (unlockCounts[currentIndex] > 0) {
                            selectedSlot = 0;
                        } else {
                            selectedSlot = -1; // 没有解锁的槽位
                        }
                        timer = 0; state = 1;
                    }
                } else if (velocity < 0 && slideOffset <= -110) {
                    slideOffset = 0;
                    currentIndex = (currentIndex + 1) % 8;
                    // 切换滑轮后默认选中第一个槽位
                    if (unlockCounts[currentIndex] > 0) {
                        selectedSlot = 0;
                    } else {
                        selectedSlot = -1; // 没有解锁的槽位
                    }
                    timer = 0; state = 1;
                }
                break;
            case 10:
                // Falls by 2 per tick from 10, so the panel fades out over five ticks (255, 205
                // and so on) before selectedMode 0 opens the ship page or selectedMode 1 opens the
                // upgrade page.
                timer -= 2;
                if (timer <= 0) {
                    switch (selectedMode) {
                        case 0:
                            game.shipPage.show();
                            break;
                        case 1:
                            // stage is set again here, just before the upgrade page opens.
                            GameScreen.stage = currentIndex + 1;
                            game.upgradePage.open();
                            break;
                    }
                }
                break;
        }
    }
}
