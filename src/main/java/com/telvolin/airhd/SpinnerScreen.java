/*
 * Runs a pick screen for one of four spinners. The update method advances a small state machine
 * (overlay fade-in and fade-out, idle, finger drag, automatic slide), and draw renders the
 * carousel and buttons from the same fields each frame. The touch handlers onTouch, setDragX and
 * onTouchUp only record targets or switch state; update turns them into wheelOffset and slotIndex
 * changes. While the screen is idle or being dragged, animateWheel drives the shared battle
 * preview. Each switch of spinner writes BattleView.charIndex as slotIndex + 1 and clears the
 * shooter and effect bank.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;
import com.telvolin.engine.Graphics;
import com.telvolin.engine.ImageLoader;

public final class SpinnerScreen {
	/**
	 * Frame 0 to 2 of the current spinner's wheel animation; draw adds it to charIndex*3-3 to
	 * index wheelImages.
	 */
	int frameIndex;
	/**
	 * In degrees, growing by 5 each animateWheel tick without wrapping; draw feeds it to sin and
	 * cos to orbit the wheel image on a radius of 20 around (333, 333).
	 */
	int angle;
    /**
     * Per-tick change of wheelOffset in state 4: +13 slides towards the previous spinner and -13
     * towards the next, so a slide from rest ends after 10 ticks at plus or minus 130.
     */
    float spinSpeed;
    GameImage background;
    GameImage titleImage;

    /**
     * Moves from 0 to 1 to 2 on its own in update, from 2 to 3 on a touch in the carousel strip,
     * from 2 or 3 to 4 on an arrow tap or a drag past 25 pixels, and back to 2 when the drag or
     * slide ends.
     */
    int state;
    /**
     * Shared counter: it rises by 2 to 10 in state 0, falls by 2 to 0 in state 1, and in state 2
     * counts down a 4-tick button press before that button's action runs; taps are ignored until
     * it is back at 0.
     */
    int timer;
    int selectedButton; // 0=左下按钮, 1=右下按钮

    int alpha; // pulsing alpha [50-255]
    /**
     * Added to alpha on every update and flipped in sign at either bound, so with 10 the pulse
     * runs from 255 down to 50 and back in about 42 ticks.
     */
    int fadeStep;
    /**
     * Finger x where the drag began; in state 3, wheelOffset is dragTarget minus this value.
     */
    float dragStartX;
    float wheelOffset; // current drag offset
    int frameTimer;
        
    int slotIndex; // current spinner [0-3], 1-3 may need unlocking
    int unlockProgress; // unlock panel fade-in [0-5]
    float dragTarget; // current finger x
    
    // unlock state of spinners 1-3
    public static boolean[] unlocked = new boolean[]{true, true, true};
    // gold cost to unlock spinners 1-3
    public static int[] unlockCosts = new int[]{5000, 15000, 30000};

    GameImage shadow;
    GameImage panelLeft;
    GameImage coinIcon;
    GameImage costIcon;
    GameImage[] buttonIcons = new GameImage[4];
    GameImage[] spinnerImages = new GameImage[8]; // two images per spinner
    GameImage[] slotFrames = new GameImage[6];
    GameImage[] wheelImages = new GameImage[12]; // 12张轮子旋转图 [0-2]=第1个, [3-5]=第2个, [6-8]=第3个, [9-11]=第4个
    
    GameActivity game;

    public SpinnerScreen(GameActivity game) {
        this.game = game;
    }

    /**
     * The argument a is the master fade (0 to 255), ORed with 0xffffff00 into every colour.
     * Per-element alphas such as the pulsing shadow or the unlock panel are multiplied by a first,
     * so the whole scene fades together.
     */
    private void drawScene(int a) {
        int l = a | 0xffffff00;
        Draw.drawImage(this.titleImage, 25, 98, l);
        // The shadow follows the pulsing alpha scaled by the fade: alpha 50 at a 255 gives 50.
        Draw.drawImage(this.shadow, 194, 502, ((this.alpha * a) / 255) | 0xffffff00);

        // Exactly one branch runs, and each one draws the slotIndex spinner last so it stays on
        // top.
        if (this.wheelOffset == 0) {
            // 默认居中
            drawSpinner((slotIndex + 3) % 4, 120, 10, a);  // 左边
            drawSpinner((slotIndex + 1) % 4, 380, 10, a);  // 右边
            drawSpinner(slotIndex, 250, 0, a);              // 居中
        } else if (this.wheelOffset > 0) {
            // 向右滑 (上一个)
            float i = this.wheelOffset / 13.0f;
            // i runs from 0 to 10 as wheelOffset goes from 0 to 130. At offset 65, i is 5: the
            // spinner two steps away appears at x 100 with alpha a/2, the right neighbour drifts
            // to 390 with alpha a/2, the left neighbour moves to 185 and grows to shrink 5, and
            // the centre spinner moves to 315 and shrinks to 5.
            drawSpinner((slotIndex + 2) % 4, 90 + i * 2, 10, (int) (a * i / 10.0f));
            drawSpinner((slotIndex + 1) % 4, 380 + i * 2, 10, (int) (a * (10.0f - i) / 10.0f));
            drawSpinner((slotIndex + 3) % 4, this.wheelOffset + 120, 10 - i, a);
            drawSpinner(slotIndex, this.wheelOffset + 250, i, a);
        } else if (this.wheelOffset < 0) {
            // 向左滑 (下一个)
            float i = -this.wheelOffset / 13.0f;
            // Mirror of the rightward case with i = -wheelOffset/13: the incoming spinner enters
            // from x 400 moving left, the left neighbour fades out, and the right neighbour slides
            // towards the centre, growing as i rises.
            drawSpinner((slotIndex + 2) % 4, 400 - i * 2, 10, (int) (a * i / 10.0f));
            drawSpinner((slotIndex + 3) % 4, 120 - i * 2, 10, (int) (a * (10.0f - i) / 10.0f));
            drawSpinner((slotIndex + 1) % 4, 380 + this.wheelOffset, 10 - i, a);
            drawSpinner(slotIndex, this.wheelOffset + 250, i, a);
        }

        // 底部解锁面板
        if (unlockProgress > 0) {
            // The panel fades in over five update ticks: unlockProgress 3 at a 255 gives alpha
            // 153. It only becomes positive while a locked spinner (slotIndex 1 to 3) is centred,
            // so slotIndex - 1 indexes unlockCosts within range.
            Draw.drawImage(coinIcon, 152, 645, ((unlockProgress * a) / 5) | 0xffffff00);
            Draw.drawImage(costIcon, 264, 567, ((unlockProgress * a) / 5) | 0xffffff00);
            Draw.drawNumber(game.upgradePage.numberAtlas, 317, 660, unlockCosts[slotIndex - 1], ((unlockProgress * a) / 5) | 0xffffff00);
        }

        Draw.drawImage(panelLeft, 40, 527, l);
        Draw.drawFlippedHorizontal(panelLeft, 416, 527, l);
        Draw.drawImage(buttonIcons[0], 80, 717, l);

        if (this.timer <= 0 || this.selectedButton != 0) { // 左下按钮未按下
            Draw.drawImage(game.menuPage.smallButton, 42, 697, l);
            Draw.drawFlippedHorizontal(game.menuPage.smallButton, 120, 697, 78, l);
        } else { // 左下按钮按下
            // The pressed alpha falls as the countdown runs: timer 4 gives 255 and timer 1 gives
            // 75 when a is 255.
            int flashA = (((this.timer * 60) + 15) * a / 255) | 0xffffff00;
            Draw.drawImage(game.menuPage.smallButtonPressed, 42, 697, flashA);
            Draw.drawFlippedHorizontal(game.menuPage.smallButtonPressed, 120, 697, 78, flashA);
            Draw.drawImage(buttonIcons[2], 59, 681, flashA);
        }

        // Slot 0 has no entry in unlocked and is always selectable. Slots 1 to 3 look up index
        // slotIndex - 1, and a locked slot hides the right button entirely.
        if (slotIndex > 0 && !unlocked[slotIndex-1]) {
            // 锁定状态不显示右下按钮
        } else {
            Draw.drawImage(buttonIcons[1], 320, 717, l);
            if (this.timer <= 0 || this.selectedButton != 1) { // 右下按钮未按下
                Draw.drawImage(game.menuPage.smallButton, 282, 697, l);
                Draw.drawFlippedHorizontal(game.menuPage.smallButton, 360, 697, 78, l);
            } else { // 右下按钮按下
                int flashA = (((this.timer * 60) + 15) * a / 255) | 0xffffff00;
                Draw.drawImage(game.menuPage.smallButtonPressed, 282, 697, flashA);
                Draw.drawFlippedHorizontal(game.menuPage.smallButtonPressed, 360, 697, 78, flashA);
                Draw.drawImage(buttonIcons[3], 299, 681, flashA);
            }
        }
    }

    /**
     * Draws spinner idx centred at (x, 550), scaled by (50 - shrink)/50: shrink 0 gives the full
     * 143 by 106, and shrink 10 gives about 114 by 85. The two images cross-fade on shrink, so a
     * centred spinner (shrink 0) shows only its second image at alpha a, and a side spinner
     * (shrink 10) shows only its first.
     */
    private void drawSpinner(int idx, float x, float shrink, int a) {
        float w = 143 * (50.0f - shrink) / 50.0f;
        float h = 106 * (50.0f - shrink) / 50.0f;
        Draw.drawStretched(this.spinnerImages[idx * 2], x - w / 2, 550 - h / 2, w, h,
                (((int) (shrink * a / 10)) | 0xffffff00));
        Draw.drawStretched(this.spinnerImages[idx * 2 + 1], x - w / 2, 550 - h / 2, w, h,
                (((int) (((10 - shrink) * a / 10))) | 0xffffff00));
    }
    
    /**
     * Restarts the wheel animation at frame 0 and angle 0; show calls it, and so does every slide
     * that lands on a new spinner.
     */
    private void resetAnimation(){
    	frameIndex = 0;
    	frameTimer = 0;
    	angle = 0;
    }
    
    /**
     * One preview tick: it calls the player's painter with the shooter, BattleView's target,
     * charIndex and frameIndex, advances the shooter and effects, and then steps the wheel. Each
     * of the three frames lasts 70 ticks before frameIndex wraps from 2 back to 0.
     */
    private void animateWheel(){
    	game.gameScreen.player.painter.paint(game.gameScreen.shooter, BattleView.targetX, BattleView.targetY, BattleView.charIndex, frameIndex, 2);
        game.gameScreen.shooter.update(null);
        game.gameScreen.effectBank.update();
        frameTimer ++;
        angle += 5;
        if(frameTimer >= 70){
        	frameIndex ++;
        	frameTimer = 0;
        	if(frameIndex > 2){
        		frameIndex = 0;
        	}
        }
    }

    /**
     * Loads every image the screen draws; draw calls this on first use, which it detects by a null
     * titleImage. Spinner i (0 to 3) fills spinnerImages 2i and 2i+1 and wheelImages 3i to 3i+2,
     * so i = 1 fills spinner slots 2 and 3 and wheel slots 3 to 5.
     */
    public final void loadImages() {
        this.titleImage = ImageLoader.load("choi/0gkus.png");
        this.background = ImageLoader.load("choi/bg01_1.jpg");
        this.shadow = ImageLoader.load("choi/pdq43rfe.png");
        this.coinIcon = ImageLoader.load("choi/0xmftkv.png");
        this.panelLeft = ImageLoader.load("choi/jcutqu4rja.png");
        this.costIcon = ImageLoader.load("choi/ci4.png");
        this.buttonIcons[0] = ImageLoader.load("choi/ynuqgtp.png");
        this.buttonIcons[1] = ImageLoader.load("choi/pnhqjwf.png");
        this.buttonIcons[2] = ImageLoader.load("choi/2qyrln3.png");
        this.buttonIcons[3] = ImageLoader.load("choi/7bsclrr.png");

        this.slotFrames[0] = ImageLoader.load("choi/kzvmycp7z.png");
        this.slotFrames[1] = ImageLoader.load("choi/fjik9pmdm.png");
        this.slotFrames[2] = ImageLoader.load("choi/mqpafw4qd.png");
        this.slotFrames[3] = ImageLoader.load("choi/aj9r7yoos.png");
        this.slotFrames[4] = ImageLoader.load("choi/jxzmianx.png");

        for (int i = 0; i < 4; i++) {
            this.spinnerImages[i * 2] = ImageLoader.load("choi/sp_p" + (i + 1) + "1.png");
            this.spinnerImages[i * 2 + 1] = ImageLoader.load("choi/sp_p" + (i + 1) + "2.png");
            // 轮子旋转图 3帧×4 = 12张
            wheelImages[i*3+0] = ImageLoader.load("choi/dj" + (i + 1) + "1.png");
            wheelImages[i*3+1] = ImageLoader.load("choi/dj" + (i + 1) + "2.png");
            wheelImages[i*3+2] = ImageLoader.load("choi/dj" + (i + 1) + "3.png");
        }

    }

    /**
     * Records the finger x only during a drag (state 3); update reads it on its next tick, and
     * moves made outside a drag are dropped.
     */
    public final void setDragX(float sx) {
        if (this.state == 3) {
            this.dragTarget = sx;
        }
    }

    /**
     * Only state 2 reacts, and only when no press countdown is running. Regions are tested in
     * order and the first hit wins, which matters because both arrow boxes overlap the drag strip
     * that is tested last.
     */
    public final void onTouch(float x, float y) {
        switch (this.state) {
            case 2:
                if (this.timer == 0) {
                    if (y > 690 && x < 200) {
                        this.selectedButton = 0;
                        this.timer = 4;
                        GameActivity.playSound(1);
                    } else if (y > 690 && x > 280) {
                        // Slot 0 needs no unlock. For the other slots the tap does nothing while
                        // the slot is locked, matching the hidden button. In both cases charIndex
                        // becomes slotIndex + 1 before the countdown starts.
                        if (this.slotIndex <= 0) {
                            BattleView.charIndex = 1;
                            this.selectedButton = 1;
                            this.timer = 4;
                            GameActivity.playSound(1);
                        } else if (unlocked[this.slotIndex - 1]) {
                            BattleView.charIndex = this.slotIndex + 1;
                            this.selectedButton = 1;
                            this.timer = 4;
                            GameActivity.playSound(1);
                        }
                    } else if (x > 140 && x < 340 && y > 640 && y < 690) {
                        // Acts only on a locked spinner. With enough gold it pays the cost (for
                        // example 20000 gold minus 15000 for slot 2 leaves 5000), marks the
                        // spinner unlocked, clears unlockProgress so the cost panel disappears,
                        // and saves. Otherwise it tells the platform bridge that gold is short.
                        // The click sound plays either way.
                        if (this.slotIndex > 0 && !unlocked[this.slotIndex - 1]) {
                            if (GameScreen.gold >= unlockCosts[this.slotIndex - 1]) {
                                // 金币解锁
                                GameScreen.gold -= unlockCosts[this.slotIndex - 1];
                                unlocked[this.slotIndex - 1] = true;
                                this.unlockProgress = 0;
                                PlayerStats.save();
                            } else {
                                com.telvolin.platform.PlatformBridge.onNotEnoughGold();
                            }
                            GameActivity.playSound(1);
                        }
                    } else if (x > 20 && y > 500 && x < 80 && y < 580) {
                        this.spinSpeed = 13.0f;
                        this.state = 4;
                        GameActivity.playSound(1);
                    } else if (x > 400 && y > 500 && x < 460 && y < 580) {
                        this.spinSpeed = -13.0f;
                        this.state = 4;
                        GameActivity.playSound(1);
                    } else if (x > 30 && y > 490 && x < 450 && y < 640) {
                        this.dragTarget = x; this.dragStartX = x;
                        this.state = 3;
                    }
                }
                break;
        }
    }

	/**
	 * Renders one frame for the current state, first loading the images if titleImage is still
	 * null.
	 */
	public final void draw() {
        if (titleImage == null){
        	loadImages();
        }
        // state 0-1: 遮罩淡入淡出; state 2: 可操作; state 3: 拖拽; state 4: 滑动切换
        switch (this.state) {
            case 0:
            	game.menuPage.drawBackground(255);
                Draw.drawImage(MenuPage.topBarImage, 0, 0, -1);
            	game.menuPage.drawForeground(255);
            	// Here timer takes the values 0, 2, 4, 6 and 8, which give 5, 55, 105, 155 and
            	// 205, so the rectangle and the whole scene fade in together.
            	int t = timer * 25 + 5;
            	Graphics.getInstance().fillRect(30, 105, 420, 365, t|0xffffff00);
                this.drawScene(timer * 25 + 5);
                break;
            case 1: case 10:
                Draw.drawImage(background, 0, 0, -1);
                game.gameScreen.player.render();
    	        game.menuPage.drawEffects();
    	        Draw.drawImage(MenuPage.topBarImage, 0, 0, -1);
    	        game.menuPage.drawForeground(255);
    	        // The scene is at full strength here, and only the rectangle fades, following
    	        // timer as it falls from 10 to 0.
    	        Graphics.getInstance().fillRect(30, 105, 420, 365, (timer * 25 + 5)|0xffffff00);
                this.drawScene(255);
                break;
            case 2: case 3: case 4:
            	Draw.drawImage(background, 0, 0, -1);
                // The battle preview and the orbiting wheel are drawn only while the carousel is
                // at rest, so they vanish during a drag or slide.
                if(wheelOffset == 0){
                	game.gameScreen.effectBank.draw();
                	game.gameScreen.shooter.drawAll();
            	    game.gameScreen.player.render();
            	    // charIndex 1 to 4 selects wheel images 0-2, 3-5, 6-8 or 9-11, and frameIndex
            	    // picks one of the three; 3.1415 approximates pi to turn degrees into radians.
            	    Draw.drawImage(wheelImages[BattleView.charIndex*3-3+(frameIndex)], (float) (333 + Math.sin(angle * 3.1415 / 180) * 20), (float) (333 + Math.cos(angle * 3.1415 / 180) * 20), -1);
            	}
            	game.menuPage.drawEffects();
    	        Draw.drawImage(MenuPage.topBarImage, 0, 0, -1);
    	        game.menuPage.drawForeground(255);
                this.drawScene(255);
                break;
        }
    }

    /**
     * Restarts the fade-in, puts slot 0 in the centre with charIndex 1 to match, and resets the
     * pulse. It also resets the battle preview (player round, target at (240, 380), extra shots,
     * an invulnTimer of 100) and the wheel animation, then sets the screen number and notifies the
     * platform bridge.
     */
    public final void show() {
        this.state = 0;
        this.timer = 0;
        // -1 matches neither button, so no pressed image shows until a tap sets 0 or 1.
        this.selectedButton = -1;
        game.gameScreen.player.resetRound();
        BattleView.charIndex = 1;
        BattleView.targetX = 240;
        BattleView.targetY = 380;
        BattleView.extraShots = 2;
        game.gameScreen.player.invulnTimer = 100;
        
        this.slotIndex = 0;
        this.wheelOffset = 0;
        this.alpha = 255;
        this.fadeStep = 10;
        this.unlockProgress = 0;
        game.gameScreen.shooter.clear();
        game.gameScreen.effectBank.clear();
        resetAnimation();
        // 15 identifies this screen, and update passes the same value to popupPage.init.
        game.screen = 15;
        com.telvolin.platform.PlatformBridge.onScreenShown();
    }

    /**
     * Releasing the finger mid-drag snaps the carousel back and accepts taps again. Once a drag
     * passes 25 pixels the state is already 4, so releasing no longer stops the slide.
     */
    public final void onTouchUp() {
        if (this.state == 3) {
          this.wheelOffset = 0;
          this.state = 2;
          this.timer = 0;
        }
    }

    /**
     * One game tick: it advances the menu page, pulses alpha between 50 and 255, and then runs the
     * step for the current state.
     */
    public final void update() {
        this.game.menuPage.update();
        this.alpha += this.fadeStep;
        if (this.alpha >= 255) {
            this.alpha = 255;
            this.fadeStep = -Math.abs(this.fadeStep);
        } else if (this.alpha <= 50) {
            this.alpha = 50;
            this.fadeStep = Math.abs(this.fadeStep);
        }

        switch (this.state) {
            case 0:
                this.timer += 2;
                if (this.timer >= 10) {
                    this.timer = 10;
                    this.state = 1;
                }
                break;
            case 1:
                this.timer -= 2;
                if (this.timer <= 0) {
                    this.timer = 0;
                    this.state = 2;
                }
                break;
            case 2:
                // Calls popupPage.init on every idle tick for as long as the player stats are not
                // ready and WheelScreen's entry at index 1 is positive.
                if (!PlayerStats.ready && WheelScreen.unlockCounts[1] > 0) {
                	this.game.popupPage.init(10, 15);
                }
            	// The preview keeps running during the press countdown and during a drag; it
            	// pauses only during the automatic slide.
            	animateWheel();
                if (this.timer > 0) {
                    this.timer--;
                    if (this.timer <= 0) {
                        // Button 0 returns to the menu and button 1 opens the stage page.
                        switch (this.selectedButton) {
                            case 0:
                            	this.game.menuPage.show();
                    		    break;
                            case 1:
                                this.game.stagePage.show();
                                break;
                        }
                    }
                }
                // 未解锁时淡入解锁面板
                if (this.slotIndex > 0 && !unlocked[this.slotIndex - 1]) {
                    // Capped at 5 by this check; drags and slide landings reset it to 0, so the
                    // panel fades in again for each locked spinner.
                    if (this.unlockProgress < 5) {
                        this.unlockProgress++;
                    }
                }
                break;
            case 3:
            	animateWheel();
                // 手指拖拽 — 跟手滑动
                this.wheelOffset = this.dragTarget - this.dragStartX;
                this.unlockProgress = 0;
                // Past 25 pixels either way, the slide finishes on its own at 13 per tick from the
                // current offset; for example, from 30 it reaches 134, past 130, after 8 ticks.
                if (this.wheelOffset > 25) {
                    this.spinSpeed = 13.0f;
                    this.state = 4;
                } else if (this.wheelOffset < -25) {
                    this.spinSpeed = -13.0f;
                    this.state = 4;
                }
                break;
            case 4:
                // A positive speed lands on the previous spinner ((slotIndex + 3) % 4, so 0 wraps
                // to 3) and a negative one on the next. Either landing resets the offset, timer
                // and state, sets charIndex to the new slotIndex + 1, and restarts the preview
                // from empty.
                this.wheelOffset += this.spinSpeed;
                if (this.spinSpeed > 0) {
                    if (this.wheelOffset >= 130) {
                        this.unlockProgress = 0;
                        this.slotIndex = (this.slotIndex + 3) % 4;
                        this.wheelOffset = 0; this.timer = 0; this.state = 2;
                        BattleView.charIndex = this.slotIndex + 1;
                        game.gameScreen.shooter.clear();
                        game.gameScreen.effectBank.clear();
                    	resetAnimation();
                    }
                } else if (this.spinSpeed < 0 && this.wheelOffset <= -130) {
                    this.unlockProgress = 0;
                    this.slotIndex = (this.slotIndex + 1) % 4;
                    this.wheelOffset = 0; this.timer = 0; this.state = 2;
                    BattleView.charIndex = this.slotIndex + 1;
                    game.gameScreen.shooter.clear();
                    game.gameScreen.effectBank.clear();
                	resetAnimation();
                }
                break;
        }
    }
}
