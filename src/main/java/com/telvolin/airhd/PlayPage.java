/*
 * Drives the result screen through open, update, onTouch and draw. open scores the round, raises
 * the unlock counts, saves, and starts the ending tune. update steps the fades and the star reveal
 * and, once back is pressed, passes the score to the high-score page. draw reads the time, coins
 * and score from GameScreen's statics and game.gameScreen each time it runs, not from copies taken
 * in open.
 */
package com.telvolin.airhd;

import android.media.MediaPlayer;

import com.telvolin.engine.GameImage;

/**
 * The result of a round (screen 31), shown over the menu backdrop. A clear fades in over the
 * round (state 20), reveals the three stars one by one (21), stamps the label (22) and settles
 * (1); a loss comes from the continue page, already over the backdrop, and fades in (0) to settle.
 * Back (state 10) fades out and hands the score to the high scores. GameActivity draws the stars
 * and the label; the images are loaded there on splash tick 8.
 */
public final class PlayPage {

    GameActivity game;
    GameImage backImage;
    /** Digit atlas for the time, coins and score. */
    GameImage boardImage;
    GameImage labelImage;
    GameImage buttonImage;
    GameImage hintImage;
    GameImage starImage;
    GameImage emptyStarImage;
    /**
     * [0] and [1] the back icon and its pressed form, [2] to [4] the time, coins and score labels,
     * [5] the title of a lost round.
     */
    GameImage[] itemImages = new GameImage[6];

    int state;
    int timer;
    boolean cleared;
    /**
     * True only after the reveal and the label stamp have both finished.
     */
    boolean showStars;
    /**
     * 0 for a loss, 1 to 3 for a clear.
     */
    int starCount;
    /**
     * Counts the reveal steps from 0 to 3, one per star place, earned or not.
     */
    int revealIndex;
    /**
     * The middle star sits higher and larger than the two outer ones.
     */
    final float[] starX = new float[]{125.0f, 240.0f, 355.0f};
    final float[] starY = new float[]{370.0f, 350.0f, 370.0f};
    final float[] starScale = new float[]{0.7f, 0.9f, 0.7f};

    public PlayPage(GameActivity game) {
        this.game = game;
    }

    /**
     * Stops the round's music and plays the win or lost tune. A clear earns one star, one more
     * with no life lost and one more with no item used, and unlocks the next slot of its stage
     * and the next stage.
     */
    public final void open(boolean cleared) {
        if (GameActivity.gameMusic.isPlaying()) {
            GameActivity.gameMusic.pause();
        }
        if (GameActivity.bossMusic.isPlaying()) {
            GameActivity.bossMusic.pause();
        }
        this.cleared = cleared;
        this.showStars = false;
        this.revealIndex = 0;
        this.timer = 0;
        if (cleared) {
            this.starCount = 1;
            // A clear with 2 lives left and no item used earns 1 + 1 = 2 stars.
            if (GameScreen.lives >= 3) {
                this.starCount++;
            }
            if (!this.game.gameScreen.itemUsed) {
                this.starCount++;
            }
            // Stage 8 never ends, so the next stage index stays inside the table.
            final int stage = GameScreen.stage - 1;
            // Clearing slot 0 raises the count to at least 2, and slot 1 or 2 to 3; Math.max never
            // lowers a count already reached.
            WheelScreen.unlockCounts[stage] = Math.max(WheelScreen.unlockCounts[stage], Math.min(GameScreen.slot + 2, 3));
            // The next stage gets at least its first slot.
            WheelScreen.unlockCounts[stage + 1] = Math.max(WheelScreen.unlockCounts[stage + 1], 1);
            this.state = 20;
        } else {
            this.starCount = 0;
            this.state = 0;
        }
        PlayerStats.save();
        if (GameActivity.soundEnabled) {
            final MediaPlayer music = cleared ? GameActivity.winMusic : GameActivity.lostMusic;
            // seekTo(0) rewinds so the tune starts from its beginning every time.
            music.seekTo(0);
            music.start();
        }
        this.game.screen = 31;
    }

    public final void draw(int alpha) {
        final int color = (alpha & 255) | 0xFFFFFF00;
        final GameScreen round = this.game.gameScreen;
        Draw.drawImage(this.backImage, 40.0f, 130.0f, color);
        if (!this.cleared) {
            Draw.drawImage(this.itemImages[5], 161.0f, 210.0f, color);
        }
        // Rows: time (minutes and seconds), coins picked up, score.
        for (int row = 0; row < 3; row++) {
            Draw.drawImage(this.buttonImage, 70.0f, 430.0f + row * 50, color);
            Draw.drawImage(this.itemImages[row + 2], 85.0f, 438.0f + row * 50, color);
        }
        // Whole seconds, split into two-digit minutes and seconds: 125 s draws 02 with its right
        // edge at 300 and 05 at 360.
        final int seconds = (int) (round.endTimeSec - round.startTimeSec);
        Draw.drawNumber(this.boardImage, 300.0f, 440.0f, seconds / 60, 2, color);
        Draw.drawNumber(this.boardImage, 360.0f, 440.0f, seconds % 60, 2, color);
        Draw.drawNumberRight(this.boardImage, 400.0f, 490.0f, (int) round.points, color);
        Draw.drawNumberRight(this.boardImage, 400.0f, 540.0f, GameScreen.score, color);
        // The shared pulse is scaled by the page alpha: pulse 128 at alpha 255 stays 128.
        Draw.drawImage(this.hintImage, 86.0f, 610.0f, ((GameActivity.pulseAlpha * alpha) / 255) | 0xFFFFFF00);
        Draw.drawImage(this.itemImages[0], 80.0f, 717.0f, color);
        if (this.state == 1 && this.timer > 0) {
            final int fade = ((((this.timer * 60) + 15) * alpha) / 255 & 255) | 0xFFFFFF00;
            Draw.drawImage(this.game.menuPage.smallButtonPressed, 42.0f, 697.0f, fade);
            Draw.drawFlippedHorizontal(this.game.menuPage.smallButtonPressed, 120.0f, 697.0f, 78, fade);
            Draw.drawImage(this.itemImages[1], 59.0f, 681.0f, fade);
        } else {
            Draw.drawImage(this.game.menuPage.smallButton, 42.0f, 697.0f, color);
            Draw.drawFlippedHorizontal(this.game.menuPage.smallButton, 120.0f, 697.0f, 78, color);
        }
    }

    public final void update() {
        this.game.menuPage.update();
        switch (this.state) {
            case 0:
            case 20:
                this.timer++;
                if (this.timer >= 10) {
                    this.timer = 0;
                    // A loss settles straight into state 1; a clear moves on to the star reveal.
                    this.state = this.state == 0 ? 1 : 21;
                }
                break;
            case 1:
                if (this.timer > 0) {
                    this.timer--;
                    if (this.timer <= 0) {
                        // When the 4-update press ends, the page fades out from 10 in steps of 2.
                        this.timer = 10;
                        this.state = 10;
                    }
                }
                break;
            case 10:
                this.timer -= 2;
                if (this.timer <= 0) {
                    this.game.scorePage.enter(GameScreen.score);
                }
                break;
            case 21:
                // Each star is drawn for timer 0 to 10, then the next one starts.
                if (this.timer < 10) {
                    this.timer++;
                    break;
                }
                // The chime sounds only for earned stars, but all three places are stepped
                // through. Each takes 11 updates, so a one-star clear plays one chime and then two
                // silent steps.
                if (this.revealIndex < this.starCount) {
                    GameActivity.playSound(6);
                }
                this.timer = 0;
                this.revealIndex++;
                if (this.revealIndex >= 3) {
                    this.state = 22;
                }
                break;
            case 22:
                // The label stamp holds for 5 counting updates and one settling update before taps
                // count.
                if (this.timer < 5) {
                    this.timer++;
                    break;
                }
                this.timer = 0;
                this.showStars = true;
                this.state = 1;
                break;
        }
    }

    public final void onTouch(float x, float y) {
        // Only the bottom-left back button counts, and only with no press already counting down.
        if (this.state == 1 && this.timer == 0 && y > 700.0f && x < 240.0f) {
            this.timer = 4;
            GameActivity.playSound(1);
        }
    }
}
