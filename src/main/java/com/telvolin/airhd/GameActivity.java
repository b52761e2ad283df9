/*
 * Runs the whole game as one state machine: the byte field screen picks which page object draws,
 * ticks and takes input, and render, update, onTouch and onKeyBack all switch on that same code.
 * The host is expected to call update once per tick, render once per frame, and forward touches
 * and key presses to onTouch and onKeyBack. The constructor builds every page with a reference to
 * this object, and the overlays shown here reach back through their game field to draw other pages
 * beneath themselves. Only three splash images load in the constructor. The other images, the
 * music players, the sound pool and the saved stats load on later update ticks while splashTimer
 * counts down on screen 0. Static fields hold the sound, music, pulse and screen-shake state,
 * which other classes reach through playSound and the shake flags.
 */
package com.telvolin.airhd;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.telvolin.engine.Bootstrap;
import com.telvolin.engine.GameImage;
import com.telvolin.engine.Graphics;
import com.telvolin.engine.ImageLoader;

import java.util.Random;

/**
 * Owns every page object and routes work by screen code. The codes handled here are 0, 5, 9 to 17,
 * 20, 25, 30, 31 and 35, but not every entry point covers all of them: onKeyBack has no case for 5
 * or 11, and update has no case for 9.
 */
public final class GameActivity {
    /**
     * Filled with two images on the splash tick where splashTimer reaches 8.
     */
    GameImage[] extraImages;
    /**
     * Counts down from 20 by one per update tick on screen 0. Loading steps fire at 8, 5, 3 and 2,
     * and once it is 0 or below the banner is drawn and a tap or the back key leaves the splash.
     */
    int splashTimer;
    /**
     * Shared generator for the random picks in playSound; created in the static initializer and
     * replaced with a new instance by each constructor call.
     */
    public static Random random;
    int glowStep;

    /**
     * Starts at 0 and is set to 1 on the splash tick that starts menu music, whether or not sound
     * is enabled.
     */
    public static int musicState;
    public static SoundPool soundPool;
    /**
     * Gates every sound effect in playSound and playSoundId, and the start of menu music during
     * the splash; true by default.
     */
    public static boolean soundEnabled;
    public static MediaPlayer gameMusic;
    public static MediaPlayer menuMusic;
    public static MediaPlayer winMusic;
    public static MediaPlayer lostMusic;
    public static MediaPlayer bossMusic;
    /**
     * Thirteen sound pool ids, filled on the splash tick where splashTimer reaches 5. playSoundId
     * indexes this array directly, and playSound maps its own sound codes onto these slots.
     */
    public static int[] soundIds;

    /**
     * Null until the splash tick where splashTimer reaches 5; playSoundId reads the music stream
     * volume from it.
     */
    public static AudioManager audioManager;

    MenuPage menuPage;
    SpinnerScreen shipPage;
    int tickCounter;
    WheelScreen stagePage;
    UpgradePanel upgradePage;
    GameScreen gameScreen;
    GameOverPage gameOverPage;
    MainMenu settingsPage;
    ResultMenu continuePage;
    RankTable scorePage;
    PlayPage playPage;
    OptionMenu shopPage;
    StageSelect popupPage;
    IntroScene aboutPage;
    public EndPage endPage;
    GameImage backgroundImage;
    GameImage bannerImage;
    GameImage characterImage;
    /**
     * Alpha that bounces between 100 and 255 by pulseStep on each running tick; the splash banner
     * puts it into the low byte of its colour.
     */
    public static int pulseAlpha;
    int glowAlpha;
    public static int pulseStep;
    /**
     * While true, update swings Graphics.shakeOffset by 5 in a four-tick cycle. When false and
     * shakeTimer is positive, a weaker swing of 2 runs until the timer reaches zero.
     */
    public static boolean shaking;
    public static int shakeTimer;
    /**
     * Position in the four-tick strong shake cycle, 0 to 3. It is not reset when shaking ends, so
     * the next shake resumes where the last one stopped.
     */
    int shakeStep;
    /**
     * Code of the current page. Any value not listed in a given switch simply does nothing in that
     * method.
     */
    public byte screen;

    /**
     * Builds the engine and every page before any screen is used, passing this object to each page
     * so it can reach its sibling pages. Only the splash background, banner and character images
     * load here; everything else waits for update ticks on screen 0.
     */
    public GameActivity() {
        this.screen = 0;
        this.extraImages = new GameImage[2];
        this.tickCounter = 0;
        this.shakeStep = 0;
        GameActivity.random = new Random();
        // Bootstrap is initialised, reset and prepared in that order, before any page is built or
        // any image is loaded through ImageLoader.
        Bootstrap.init();
        Bootstrap.reset();
        Bootstrap.prepare();
        this.menuPage = new MenuPage(this);
        this.shipPage = new SpinnerScreen(this);
        this.stagePage = new WheelScreen(this);
        this.upgradePage = new UpgradePanel(this);
        this.gameScreen = new GameScreen(this);
        this.gameOverPage = new GameOverPage(this);
        this.settingsPage = new MainMenu(this);
        this.continuePage = new ResultMenu(this);
        this.scorePage = new RankTable(this);
        this.playPage = new PlayPage(this);
        this.shopPage = new OptionMenu(this);
        this.popupPage = new StageSelect(this);
        this.aboutPage = new IntroScene(this);
        this.endPage = new EndPage(this);
        // These three are the only images drawn on screen 0 and on the screen 9 dialog, so they
        // have to exist before the first frame.
        this.backgroundImage = ImageLoader.load("choi/mdxkyy.jpg");
        this.bannerImage = ImageLoader.load("os/ozydb.png");
        this.characterImage = ImageLoader.load("choi/wjrj.png");
        this.glowAlpha = 255;
        this.glowStep = 20;
        this.screen = 0;
        // Twenty ticks of splash. At one update per tick, images load on tick 12, audio on tick
        // 15, saved stats on tick 17, menu music starts on tick 18, and input opens on tick 20.
        this.splashTimer = 20;
    }

    /**
     * Maps a game sound code onto a sound pool slot. Code 0 picks slot 0 or 1 evenly; codes 1 to 7
     * play slot code plus one; code 11 plays slot 12. Codes 8, 9 and 10 play slots 9, 10 and 11
     * only 50, 40 and 20 percent of the time and stay silent otherwise. Codes outside 0 to 11, or
     * any call while sound is disabled, play nothing.
     */
    public static void playSound(final int sound) {
        if (GameActivity.soundEnabled) {
            switch (sound) {
                case 0: {
                    // nextFloat is uniform in [0, 1), so each of the two slots is chosen about
                    // half the time.
                    if (GameActivity.random.nextFloat() < 0.5) {
                        playSoundId(0);
                        break;
                    }
                    playSoundId(1);
                    break;
                }
                case 1: {
                    playSoundId(2);
                    break;
                }
                case 2: {
                    playSoundId(3);
                    break;
                }
                case 3: {
                    playSoundId(4);
                    break;
                }
                case 4: {
                    playSoundId(5);
                    break;
                }
                case 5: {
                    playSoundId(6);
                    break;
                }
                case 6: {
                    playSoundId(7);
                    break;
                }
                case 7: {
                    playSoundId(8);
                    break;
                }
                case 8: {
                    // Roughly half of these requests are dropped without playing anything; codes 9
                    // and 10 below drop more.
                    if (GameActivity.random.nextFloat() < 0.5) {
                        playSoundId(9);
                        break;
                    }
                    break;
                }
                case 9: {
                    if (GameActivity.random.nextFloat() < 0.4) {
                        playSoundId(10);
                        break;
                    }
                    break;
                }
                case 10: {
                    if (GameActivity.random.nextFloat() < 0.2) {
                        playSoundId(11);
                        break;
                    }
                    break;
                }
                case 11: {
                    playSoundId(12);
                    break;
                }
            }
        }
    }

    /**
     * Plays one loaded slot at priority 1, with no loop and normal rate. The bounds check keeps
     * index within the thirteen slots, so an out-of-range index is ignored rather than throwing.
     * soundPool and audioManager are only set on the splash tick where splashTimer reaches 5, so
     * calls must come after that tick.
     */
    private static void playSoundId(final int index) {
        if (GameActivity.soundEnabled && index >= 0 && index < GameActivity.soundIds.length) {
            // Left and right volume both come from the current volume of the music stream.
            final int streamVolume = GameActivity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            GameActivity.soundPool.play(GameActivity.soundIds[index], streamVolume, streamVolume, 1, 0, 1.0f);
        }
    }

    /**
     * Draws the page named by screenId. Overlay pages call back into drawScreen with the screen
     * they were opened from, so that page is drawn first and the overlay is composed on top. Fill
     * and alpha values are derived from each page's timer so that a fade ends exactly at the
     * steady-state values.
     */
    private void drawScreen(final int screenId) {
        switch (screenId) {
            case 0: {
                // The full 480x800 design area is filled with colour -1 before the background is
                // drawn, so no earlier frame shows through.
                Graphics.getInstance().fillRect(0.0f, 0.0f, 480.0f, 800.0f, -1);
                Draw.drawImage(this.backgroundImage, 0.0f, 0.0f, -1);
                if (this.splashTimer <= 0) {
                    // OR-ing with 0xFFFFFF00 keeps pulseAlpha (100 to 255) in the low byte and
                    // sets all other bits; for pulseAlpha 100 the colour is 0xFFFFFF64. The banner
                    // appears only after the splash countdown has ended.
                    Draw.drawImage(this.bannerImage, 95.0f, 640.0f, (GameActivity.pulseAlpha | 0xFFFFFF00));
                    break;
                }
                break;
            }
            case 5: {
                // Dialog drawn over the screen it was opened from
                final EndPage endPage = this.endPage;
                endPage.game.drawScreen(endPage.previousScreen);
                switch (endPage.state) {
                    case 0:
                    case 10: {
                        // The fade is keyed to timer. At timer 5, which the close tap in onTouch
                        // sets, the fill is 150, the same as state 1, and the page alpha is 250,
                        // close to 255, so the close fade starts without a visible jump.
                        Graphics.getInstance().fillRect(0.0f, 0.0f, 480.0f, 800.0f, endPage.timer * 30);
                        endPage.draw(endPage.timer * 50);
                        break;
                    }
                    case 1: {
                        Graphics.getInstance().fillRect(0.0f, 0.0f, 480.0f, 800.0f, 150);
                        endPage.draw(255);
                        break;
                    }
                }
                break;
            }
            case 9: {
                this.menuPage.draw();
                // Screen 9 dims the menu with a fill of 150 and draws the character image on top.
                // Its taps are handled by the y band 200 to 600 in onTouch.
                Graphics.getInstance().fillRect(0.0f, 0.0f, 480.0f, 800.0f, 150);
                Draw.drawImage(this.characterImage, 80.0f, 200.0f, -1);
                break;
            }
            case 10: {
                this.menuPage.draw();
                break;
            }
            case 11: {
                final StageSelect popupPage = this.popupPage;
                // Same layering as the dialog above: the previous screen is drawn first as the
                // backdrop, so it must never be 11.
                popupPage.game.drawScreen(popupPage.previousScreen);
                switch (popupPage.state) {
                    case 0:
                    case 10: {
                        // Same timer-keyed fill and alpha as the dialog above: timer 5 gives a
                        // fill of 150 and an alpha of 250, matching state 1.
                        Graphics.getInstance().fillRect(0.0f, 0.0f, 480.0f, 800.0f, popupPage.timer * 30);
                        popupPage.draw(popupPage.timer * 50);
                        break;
                    }
                    case 1: {
                        Graphics.getInstance().fillRect(0.0f, 0.0f, 480.0f, 800.0f, 150);
                        popupPage.draw(255);
                        break;
                    }
                }
                break;
            }
            case 12: {
                final IntroScene aboutPage = this.aboutPage;
                // The menu's background and foreground layers form the backdrop at full 255. At
                // timer 10 the page alpha timer*25+5 reaches 255, matching mode 1.
                aboutPage.game.menuPage.drawBackground(255);
                aboutPage.game.menuPage.drawForeground(255);
                switch (aboutPage.mode) {
                    case 0:
                    case 10: {
                        aboutPage.draw((aboutPage.timer * 25) + 5);
                        break;
                    }
                    case 1: {
                        aboutPage.draw(255);
                        break;
                    }
                }
                // The top bar is drawn last so it stays above the page.
                Draw.drawImage(MenuPage.topBarImage, 0.0f, 0.0f, -1);
                break;
            }
            case 13: {
                final OptionMenu shopPage = this.shopPage;
                // Same layering and alpha ramp as screen 12, but keyed on phase instead of mode.
                shopPage.game.menuPage.drawBackground(255);
                shopPage.game.menuPage.drawForeground(255);
                switch (shopPage.phase) {
                    case 0:
                    case 10: {
                        shopPage.draw((shopPage.timer * 25) + 5);
                        break;
                    }
                    case 1: {
                        shopPage.draw(255);
                        break;
                    }
                }
                Draw.drawImage(MenuPage.topBarImage, 0.0f, 0.0f, -1);
                break;
            }
            case 14: {
                this.settingsPage.draw();
                break;
            }
            case 15: {
                this.shipPage.draw();
                break;
            }
            case 16: {
                this.stagePage.draw();
                break;
            }
            case 17: {
                this.upgradePage.render();
                break;
            }
            case 20: {
                this.gameScreen.render();
                break;
            }
            case 25: {
                final GameOverPage gameOverPage = this.gameOverPage;
                // The game screen is rendered first, so the menu layers and the page fade in over
                // the game frame.
                gameOverPage.game.gameScreen.render();
                switch (gameOverPage.state) {
                    case 0:
                    case 10: {
                        // Opening or closing ramp. At timer 10 the menu layers reach 180, matching
                        // state 1, the page alpha reaches 255, and the top bar at y = timer*8-80
                        // slides from -80 down to 0.
                        gameOverPage.game.menuPage.drawBackground(gameOverPage.timer * 18);
                        gameOverPage.game.menuPage.drawForeground(gameOverPage.timer * 18);
                        gameOverPage.draw(gameOverPage.timer * 25 + 5);
                        Draw.drawImage(MenuPage.topBarImage, 0.0f, gameOverPage.timer * 8 - 80, -1);
                        break;
                    }
                    case 20:
                    case 30: {
                        // States 20 and 30 run the other way. At timer 0 the layers are at 185 and
                        // the page at 255; at timer 10 the layers reach 255 and the page drops to
                        // 5.
                        gameOverPage.game.menuPage.drawBackground(gameOverPage.timer * 7 + 185);
                        gameOverPage.game.menuPage.drawForeground(gameOverPage.timer * 7 + 185);
                        gameOverPage.draw(gameOverPage.timer * -25 + 5 + 250);
                        Draw.drawImage(MenuPage.topBarImage, 0.0f, 0.0f, -1);
                        break;
                    }
                    case 1: {
                        gameOverPage.game.menuPage.drawBackground(180);
                        gameOverPage.game.menuPage.drawForeground(180);
                        gameOverPage.draw(255);
                        Draw.drawImage(MenuPage.topBarImage, 0.0f, 0.0f, -1);
                        break;
                    }
                }
                break;
            }
            case 30: {
                this.continuePage.draw();
                break;
            }
            case 31: {
                final PlayPage playPage = this.playPage;
                // Unlike the other overlays, screen 31 draws no previous screen; only state 20
                // renders the game screen underneath.
                switch (playPage.state) {
                    case 0:
                    case 10: {
                        playPage.game.menuPage.drawBackground(255);
                        playPage.game.menuPage.drawForeground(255);
                        playPage.draw((playPage.timer * 25) + 5);
                        break;
                    }
                    case 1: {
                        playPage.game.menuPage.drawBackground(255);
                        playPage.game.menuPage.drawForeground(255);
                        playPage.draw(255);
                        if (playPage.showStars) {
                            // Three star slots: the first starCount use the filled image and the
                            // rest use the empty one. For example, starCount 2 gives two filled
                            // stars and one empty star.
                            for (int i = 0; i < 3; ++i) {
                                if (i < playPage.starCount) {
                                    Draw.drawScaled(playPage.starImage, playPage.starX[i], playPage.starY[i], 64.0f, 64.0f, playPage.starScale[i], playPage.starScale[i], -1);
                                }
                                else {
                                    Draw.drawScaled(playPage.emptyStarImage, playPage.starX[i], playPage.starY[i], 64.0f, 64.0f, playPage.starScale[i], playPage.starScale[i], -1);
                                }
                            }
                            Draw.drawImage(playPage.labelImage, 161.0f, 210.0f, -1);
                            break;
                        }
                        break;
                    }
                    case 20: {
                        playPage.game.gameScreen.render();
                        // At timer 10 all three layers reach 255, the same value the following
                        // states draw.
                        playPage.game.menuPage.drawBackground(playPage.timer * 25 + 5);
                        playPage.game.menuPage.drawForeground(playPage.timer * 25 + 5);
                        playPage.draw(playPage.timer * 25 + 5);
                        break;
                    }
                    case 21: {
                        // Stars already revealed, then the one being revealed now
                        playPage.game.menuPage.drawBackground(255);
                        playPage.game.menuPage.drawForeground(255);
                        playPage.draw(255);
                        // Slots before revealIndex are drawn at rest, and revealIndex itself is
                        // animated below. It must therefore be a valid index into the star arrays
                        // while state is 21.
                        for (int j = 0; j < playPage.revealIndex; ++j) {
                            if (j < playPage.starCount) {
                                Draw.drawScaled(playPage.starImage, playPage.starX[j], playPage.starY[j], 64.0f, 64.0f, playPage.starScale[j], playPage.starScale[j], -1);
                            }
                            else {
                                Draw.drawScaled(playPage.emptyStarImage, playPage.starX[j], playPage.starY[j], 64.0f, 64.0f, playPage.starScale[j], playPage.starScale[j], -1);
                            }
                        }
                        if (playPage.revealIndex < playPage.starCount) {
                            // Scale factor 1+(10-timer)/3 is 4 at timer 1 and 1 at timer 10, while
                            // alpha timer*25+5 goes from 30 to 255. The filled star is large and
                            // faint at one end of the timer range and at rest size and opaque at
                            // the other.
                            Draw.drawScaled(playPage.starImage, playPage.starX[playPage.revealIndex], playPage.starY[playPage.revealIndex], 64.0f, 64.0f, playPage.starScale[playPage.revealIndex] * (1.0f + (10 - playPage.timer) / 3.0f), playPage.starScale[playPage.revealIndex] * (1.0f + (10 - playPage.timer) / 3.0f), (playPage.timer * 25 + 5 | 0xFFFFFF00));
                            break;
                        }
                        // An empty slot scales by timer/10 and turns by 100-timer*10. At timer 10
                        // it is full size, at angle 0 and alpha 255; at timer 5 it is half size,
                        // at angle 50 and alpha 130.
                        Draw.drawRotated(playPage.emptyStarImage, playPage.starX[playPage.revealIndex], playPage.starY[playPage.revealIndex], 64.0f, 64.0f, playPage.starScale[playPage.revealIndex] * playPage.timer / 10.0f, playPage.starScale[playPage.revealIndex] * playPage.timer / 10.0f, 100 - playPage.timer * 10, playPage.timer * 25 + 5 | 0xFFFFFF00);
                        break;
                    }
                    case 22: {
                        playPage.game.menuPage.drawBackground(255);
                        playPage.game.menuPage.drawForeground(255);
                        playPage.draw(255);
                        for (int k = 0; k < 3; ++k) {
                            if (k < playPage.starCount) {
                                Draw.drawScaled(playPage.starImage, playPage.starX[k], playPage.starY[k], 64.0f, 64.0f, playPage.starScale[k], playPage.starScale[k], -1);
                            }
                            else {
                                Draw.drawScaled(playPage.emptyStarImage, playPage.starX[k], playPage.starY[k], 64.0f, 64.0f, playPage.starScale[k], playPage.starScale[k], -1);
                            }
                        }
                        // The label's width factor 3-timer/2.5 and height factor timer/5 are both
                        // 1 at timer 5, where alpha timer*50+5 is 255. At timer 0 it is three
                        // times as wide and flat.
                        Draw.drawScaled(playPage.labelImage, 240.0f, 248.0f, 79.0f, 38.0f, 3.0f - playPage.timer / 2.5f, playPage.timer / 5.0f, playPage.timer * 50 + 5 | 0xFFFFFF00);
                        break;
                    }
                }
                // Drawn after every state so the top bar stays on top of the stars and the label.
                Draw.drawImage(MenuPage.topBarImage, 0.0f, 0.0f, -1);
                break;
            }
            case 35: {
                this.scorePage.draw();
                break;
            }
        }
    }

    /**
     * With autoRotate on, opens the popup on the next entry, mode 20 to 23, and
     * advances the stored index. With it off, it always opens with mode 30. The current screen is
     * passed along in both cases.
     */
    public final void showNextOffer() {
        if (PlayerStats.autoRotate) {
            // Skip entries that are already unlocked
            if (PlayerStats.rotationIndex < 3) {
                // Already unlocked entries are skipped, but the loop stops at 3 before it reads
                // unlocked[3]. Entry 3 is therefore never skipped and is offered even when
                // unlocked.
                while (SpinnerScreen.unlocked[PlayerStats.rotationIndex]) {
                    final byte next = (byte)(PlayerStats.rotationIndex + 1);
                    PlayerStats.rotationIndex = next;
                    if (next >= 3) {
                        break;
                    }
                }
            }
            // The mode is index plus 20, so indexes 0 to 3 open modes 20 to 23, which onTouch
            // treats alike. For example, index 1 with entry 1 unlocked and entry 2 locked opens
            // mode 22 and then stores 3.
            this.popupPage.init(PlayerStats.rotationIndex + 20, this.screen);
            final byte next = (byte)(PlayerStats.rotationIndex + 1);
            PlayerStats.rotationIndex = next;
            // After entry 3 the index wraps to 0, and PlayerStats.save runs after every rotated
            // offer.
            if (next > 3) {
                PlayerStats.rotationIndex = 0;
            }
            PlayerStats.save();
        }
        else {
            this.popupPage.init(30, this.screen);
        }
    }

    /**
     * Scales the event into the 480x800 design space and routes it by screen. Touch-down goes to
     * the current page's handler or hit boxes. It returns true for every event, so each touch
     * counts as consumed.
     */
    public final boolean onTouch(final MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // Map touch coordinates onto the 480x800 design resolution
        if (480 != maingame.screenWidth || 800 != maingame.screenHeight) {
            // For example, on a 720x1280 display a touch at (360, 640) becomes (240, 400). Width
            // and height are scaled separately, so on another aspect ratio the mapping stretches.
            x = x * 480.0f / maingame.screenWidth;
            y = y * 800.0f / maingame.screenHeight;
        }
        // Only screens 15, 16 and 20 receive up and move; every other screen reacts on touch-down
        // only.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            switch (this.screen) {
                case 0: {
                    // Taps during the splash countdown are ignored while loading steps are still
                    // pending.
                    if (this.splashTimer <= 0) {
                        this.menuPage.show();
                        break;
                    }
                    break;
                }
                case 5: {
                    final EndPage endPage = this.endPage;
                    // Only state 1 accepts taps, so the dialog ignores input during its opening or
                    // closing fade.
                    if (endPage.state == 1) {
                        boolean hit;
                        // kind selects this dialog's single hit box. Kinds 3 and 4 use a strip on
                        // the right edge (x over 360) or the left edge (x under 120), depending on
                        // MainMenu.buttonsOnRight. Unknown kinds never register a hit.
                        switch (endPage.kind) {
                            case 0: {
                                hit = x > 60.0f && x < 420.0f && y > 170.0f && y < 230.0f;
                                break;
                            }
                            case 1: {
                                hit = x > 60.0f && x < 420.0f && y > 405.0f && y < 465.0f;
                                break;
                            }
                            case 2: {
                                hit = y > 600.0f && y < 690.0f && x > 90.0f && x < 390.0f;
                                break;
                            }
                            case 3: {
                                hit = MainMenu.buttonsOnRight && x > 360.0f && y > 635.0f && y < 745.0f
                                        || !MainMenu.buttonsOnRight && x < 120.0f && y > 635.0f && y < 745.0f;
                                break;
                            }
                            case 4: {
                                hit = MainMenu.buttonsOnRight && x > 360.0f && y > 530.0f && y < 640.0f
                                        || !MainMenu.buttonsOnRight && x < 120.0f && y > 530.0f && y < 640.0f;
                                break;
                            }
                            default: {
                                hit = false;
                                break;
                            }
                        }
                        if (hit) {
                            // The tap point is stored on the dialog, and state 10 with timer 5
                            // starts the closing fade that drawScreen case 5 draws.
                            endPage.touchX = x;
                            endPage.touchY = y;
                            endPage.timer = 5;
                            endPage.state = 10;
                        }
                    }
                    break;
                }
                case 9: {
                    // Only the band from y 200 to 600 reacts. The left half ends the app, and the
                    // right half switches straight to screen 10 without calling menuPage.show.
                    if (y > 200.0f && y < 600.0f) {
                        if (x < 240.0f) {
                            maingame.instance.finish();
                            break;
                        }
                        screen = 10;
                    }
                    break;
                }
                case 10: {
                    this.menuPage.onTouch(x, y);
                    break;
                }
                case 11: {
                    final StageSelect popupPage = this.popupPage;
                    // Taps during the popup's fades are ignored.
                    if (popupPage.state == 1) {
                        switch (popupPage.mode) {
                            case 0:
                            case 30:
                            case 40:
                            case 41:
                            case 42: {
                                // In these modes a tap anywhere closes the popup and plays sound
                                // 1.
                                popupPage.timer = 5;
                                popupPage.state = 10;
                                playSound(1);
                                break;
                            }
                            case 10: {
                                // Mode 10 closes only from the top-right corner (x over 400, y
                                // under 80). Its bottom-right area plays the tap sound and does
                                // nothing else here.
                                if (x > 400.0f && y < 80.0f) {
                                    popupPage.timer = 5;
                                    popupPage.state = 10;
                                    playSound(1);
                                }
                                else if (x > 300.0f && y > 720.0f) {
                                    playSound(1);
                                }
                                break;
                            }
                            case 20:
                            case 21:
                            case 22:
                            case 23: {
                                // The four rotated-offer modes share one close box, x 320 to 420
                                // by y 180 to 260. The central box, x 140 to 340 by y 520 to 680,
                                // only plays the tap sound here.
                                if (x > 320.0f && y > 180.0f && x < 420.0f && y < 260.0f) {
                                    popupPage.timer = 5;
                                    popupPage.state = 10;
                                    playSound(1);
                                }
                                else if (x > 140.0f && y > 520.0f && x < 340.0f && y < 680.0f) {
                                    playSound(1);
                                }
                                break;
                            }
                        }
                        break;
                    }
                    break;
                }
                case 12: {
                    this.aboutPage.onTouch(x, y);
                    break;
                }
                case 13: {
                    this.shopPage.onTouch(x, y);
                    break;
                }
                case 14: {
                    this.settingsPage.onTouch(x, y);
                    break;
                }
                case 15: {
                    this.shipPage.onTouch(x, y);
                    break;
                }
                case 16: {
                    this.stagePage.onTouch(x, y);
                    break;
                }
                case 17: {
                    this.upgradePage.onTouch(x, y);
                    break;
                }
                case 20: {
                    this.gameScreen.onTouch(x, y);
                    break;
                }
                case 25: {
                    this.gameOverPage.onTouch(x, y);
                    break;
                }
                case 30: {
                    this.continuePage.onTouch(x, y);
                    break;
                }
                case 31: {
                    this.playPage.onTouch(x, y);
                    break;
                }
                case 35: {
                    this.scorePage.onTouch(x, y);
                    break;
                }
            }
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            switch (this.screen) {
                case 15: {
                    this.shipPage.onTouchUp();
                    break;
                }
                case 16: {
                    this.stagePage.onTouchUp();
                    break;
                }
                case 20: {
                    // Lifting the finger during play calls pause on the game screen.
                    this.gameScreen.pause();
                    break;
                }
            }
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            switch (this.screen) {
                case 15: {
                    // Move events pass only x to these two screens, so they follow horizontal drag
                    // only.
                    this.shipPage.setDragX(x);
                    break;
                }
                case 16: {
                    this.stagePage.setDragX(x);
                    break;
                }
                case 20: {
                    // The game screen gets both coordinates of every move.
                    this.gameScreen.onTouchMove(x, y);
                    break;
                }
            }
        }
        return true;
    }

    public final void render() {
        drawScreen(this.screen);
    }

    /**
     * Handles the back key by replaying a tap at a fixed point on the current page.
     * Any other key returns false, so it is left to the system.
     */
    public final boolean onKeyBack(final int keyCode) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back key acts as a tap on each screen's back button
            switch (this.screen) {
                case 0: {
                    if (this.splashTimer <= 0) {
                        this.menuPage.show();
                        break;
                    }
                    break;
                }
                case 9: {
                    // Back on the exit dialog leaves the game, as a tap on its left half does.
                    maingame.instance.finish();
                    break;
                }
                case 10: {
                    // (100, 750) is the fixed point most pages receive; screens 20, 25 and 30 use
                    // their own points.
                    this.menuPage.onTouch(100.0f, 750.0f);
                    break;
                }
                case 12: {
                    this.aboutPage.onTouch(100.0f, 750.0f);
                    break;
                }
                case 13: {
                    this.shopPage.onTouch(100.0f, 750.0f);
                    break;
                }
                case 14: {
                    this.settingsPage.onTouch(100.0f, 750.0f);
                    break;
                }
                case 15: {
                    this.shipPage.onTouch(100.0f, 750.0f);
                    break;
                }
                case 16: {
                    this.stagePage.onTouch(100.0f, 750.0f);
                    break;
                }
                case 17: {
                    this.upgradePage.onTouch(100.0f, 750.0f);
                    break;
                }
                case 20: {
                    // The game screen takes its back press as a tap at (470, 100), near the
                    // top-right corner of the design area.
                    this.gameScreen.onTouch(470.0f, 100.0f);
                    break;
                }
                case 25: {
                    this.gameOverPage.onTouch(240.0f, 417.0f);
                    break;
                }
                case 30: {
                    this.continuePage.onTouch(400.0f, 200.0f);
                    break;
                }
                case 31: {
                    this.playPage.onTouch(100.0f, 750.0f);
                    break;
                }
                case 35: {
                    this.scorePage.onTouch(100.0f, 750.0f);
                    break;
                }
            }
            // True for every back press, including screens with no case such as 5 and 11, so the
            // system never acts on back while this object is routing keys.
            handled = true;
        }
        else {
            handled = false;
        }
        return handled;
    }

    /**
     * Advances one tick, only while maingame.running is true: first the shared pulse and glow
     * values, then the current page, then the shake offset. Screen 9 has no page step, so only the
     * pulses and the shake advance there.
     */
    public final void update() {
        if (maingame.running) {
            // pulseAlpha bounces between 100 and 255. With step 15, 250 becomes 265, is clamped to
            // 255 and the step turns negative; 105 becomes 90, is clamped to 100 and the step
            // turns positive. Math.abs sets the direction correctly whatever sign pulseStep held.
            if ((GameActivity.pulseAlpha += GameActivity.pulseStep) > 255) {
                GameActivity.pulseAlpha = 255;
                GameActivity.pulseStep = -Math.abs(GameActivity.pulseStep);
            }
            else if (GameActivity.pulseAlpha < 100) {
                GameActivity.pulseAlpha = 100;
                GameActivity.pulseStep = Math.abs(GameActivity.pulseStep);
            }
            // Same bounce for glowAlpha, over 0 to 255 with step 20.
            this.glowAlpha += this.glowStep;
            if (this.glowAlpha > 255) {
                this.glowAlpha = 255;
                this.glowStep = -Math.abs(this.glowStep);
            }
            else if (this.glowAlpha < 0) {
                this.glowAlpha = 0;
                this.glowStep = Math.abs(this.glowStep);
            }
            switch (this.screen) {
                case 0: {
                    // Resources are loaded step by step while the splash counts down
                    if (this.splashTimer > 0) {
                        --this.splashTimer;
                        // Each step is keyed to one exact countdown value, so it runs once. The
                        // order is 8, 5, 3, 2: images load before audio, and the music players are
                        // created at 5 before menu music starts at 2.
                        if (this.splashTimer == 5) {
                            // playSoundId reads this manager, which stays null before this tick.
                            GameActivity.audioManager = (AudioManager)maingame.instance.getSystemService(Context.AUDIO_SERVICE);
                            (GameActivity.menuMusic = MediaPlayer.create(maingame.instance, R.raw.menu_mp)).setLooping(true);
                            (GameActivity.gameMusic = MediaPlayer.create(maingame.instance, R.raw.game_mp)).setLooping(true);
                            (GameActivity.bossMusic = MediaPlayer.create(maingame.instance, R.raw.boss_mp)).setLooping(true);
                            (GameActivity.winMusic = MediaPlayer.create(maingame.instance, R.raw.mp_win)).setLooping(false);
                            (GameActivity.lostMusic = MediaPlayer.create(maingame.instance, R.raw.mp_lost)).setLooping(false);
                            // The pool allows 8 simultaneous streams on the music stream, and
                            // playSoundId reads the volume of that same stream. soundPool and
                            // audioManager are assigned only on this tick.
                            GameActivity.soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 100);
                            // Slot order must match playSound's mapping. Slots 0 and 1 are the two
                            // random picks for code 0, slots 2 to 8 serve codes 1 to 7, slots 9 to
                            // 11 serve the probabilistic codes 8 to 10, and slot 12 serves code
                            // 11.
                            GameActivity.soundIds[0] = GameActivity.soundPool.load(maingame.instance, R.raw.s_b1, 1);
                            GameActivity.soundIds[1] = GameActivity.soundPool.load(maingame.instance, R.raw.s_b2, 1);
                            GameActivity.soundIds[2] = GameActivity.soundPool.load(maingame.instance, R.raw.s_an, 1);
                            GameActivity.soundIds[3] = GameActivity.soundPool.load(maingame.instance, R.raw.s_dj, 1);
                            GameActivity.soundIds[4] = GameActivity.soundPool.load(maingame.instance, R.raw.s_jb, 1);
                            GameActivity.soundIds[5] = GameActivity.soundPool.load(maingame.instance, R.raw.s_s, 1);
                            GameActivity.soundIds[6] = GameActivity.soundPool.load(maingame.instance, R.raw.s_bs, 1);
                            GameActivity.soundIds[7] = GameActivity.soundPool.load(maingame.instance, R.raw.s_xing, 1);
                            GameActivity.soundIds[8] = GameActivity.soundPool.load(maingame.instance, R.raw.s_zd1, 2);
                            GameActivity.soundIds[9] = GameActivity.soundPool.load(maingame.instance, R.raw.s_zd2, 2);
                            GameActivity.soundIds[10] = GameActivity.soundPool.load(maingame.instance, R.raw.s_jg, 3);
                            GameActivity.soundIds[11] = GameActivity.soundPool.load(maingame.instance, R.raw.s_huo, 3);
                            GameActivity.soundIds[12] = GameActivity.soundPool.load(maingame.instance, R.raw.s_boss, 1);
                        }
                        else if (this.splashTimer == 8) {
                            // All remaining page images load on this one tick. Because the menu
                            // opens only after the countdown ends, every page has its images
                            // before it can be shown.
                            final MenuPage menuPage = this.menuPage;
                            menuPage.titleImage = ImageLoader.load("os/an0jtrd.png");
                            menuPage.itemImages[0] = ImageLoader.load("os/sxyknqh8c.png");
                            menuPage.itemImages[1] = ImageLoader.load("os/zysfmnrcy.png");
                            menuPage.itemImages[2] = ImageLoader.load("os/tyvtzctba.png");
                            menuPage.itemImages[3] = ImageLoader.load("os/pkvxszeds.png");
                            menuPage.itemImages[4] = ImageLoader.load("os/dcyxf4ple.png");
                            menuPage.itemImages[5] = ImageLoader.load("os/pouhzeofj.png");
                            menuPage.itemImages[6] = ImageLoader.load("os/de8o8e8sd.png");
                            menuPage.itemImages[7] = ImageLoader.load("os/eh5jirgk2.png");
                            menuPage.itemImages[8] = ImageLoader.load("os/3zbg62fcd.png");
                            menuPage.itemImages[9] = ImageLoader.load("os/nak4bniuj.png");
                            menuPage.itemImages[10] = ImageLoader.load("os/yqqdhfg6d.png");
                            menuPage.itemImages[11] = ImageLoader.load("os/i2xlwne6x.png");
                            menuPage.itemImages[12] = ImageLoader.load("os/wdondkqrl.png");
                            menuPage.itemImages[13] = ImageLoader.load("os/iosxdiasv.png");
                            this.gameScreen.loadImages();
                            this.gameScreen.loadPlayerImages();
                            this.shipPage.loadImages();
                            this.stagePage.loadImages();
                            this.upgradePage.loadImages();
                            this.gameOverPage.loadImages();
                            this.settingsPage.loadImages();
                            this.continuePage.loadImages();
                            this.scorePage.loadImages();
                            final PlayPage playPage = this.playPage;
                            playPage.backImage = ImageLoader.load("choi/lymyp.png");
                            playPage.boardImage = ImageLoader.load("os/ukfy.png");
                            playPage.labelImage = ImageLoader.load("choi/dgiaud.png");
                            playPage.buttonImage = ImageLoader.load("choi/q5poxy.png");
                            playPage.hintImage = ImageLoader.load("choi/rzpofr.png");
                            playPage.starImage = ImageLoader.load("choi/iozzjgl4.png");
                            playPage.emptyStarImage = ImageLoader.load("choi/frslycxe.png");
                            playPage.itemImages[0] = ImageLoader.load("choi/ynuqgtp.png");
                            playPage.itemImages[1] = ImageLoader.load("choi/2qyrln3.png");
                            playPage.itemImages[2] = ImageLoader.load("choi/qrpg.png");
                            playPage.itemImages[3] = ImageLoader.load("choi/vufp.png");
                            playPage.itemImages[4] = ImageLoader.load("choi/mrvw.png");
                            playPage.itemImages[5] = ImageLoader.load("choi/bhiw.png");
                            final OptionMenu shopPage = this.shopPage;
                            shopPage.titleImage = ImageLoader.load("choi/zimzw.png");
                            shopPage.panelImage = ImageLoader.load("choi/uigvmn3h.png");
                            shopPage.coinImage = ImageLoader.load("os/mzly.png");
                            shopPage.footerImage = ImageLoader.load("choi/cytgug.png");
                            shopPage.hintImage = ImageLoader.load("choi/ibjzytxxn.png");
                            shopPage.cursorImage = ImageLoader.load("choi/t6iatpjii.png");
                            shopPage.buttonImages[0] = ImageLoader.load("choi/ynuqgtp.png");
                            shopPage.buttonImages[1] = ImageLoader.load("choi/gnxv.png");
                            shopPage.buttonImages[2] = ImageLoader.load("choi/2qyrln3.png");
                            shopPage.buttonImages[3] = ImageLoader.load("choi/oafi.png");
                            shopPage.optionImages[0] = ImageLoader.load("choi/qfesvupy.png");
                            shopPage.optionImages[1] = ImageLoader.load("choi/wuu4bo85.png");
                            shopPage.optionImages[2] = ImageLoader.load("choi/udlrnam1.png");
                            shopPage.backgroundImage = ImageLoader.load("choi/9hegopdo.png");
                            shopPage.logoImage = ImageLoader.load("choi/tt4kghdj.png");
                            final IntroScene aboutPage = this.aboutPage;
                            aboutPage.logo = ImageLoader.load("choi/zimzw.png");
                            aboutPage.panel = ImageLoader.load("choi/uigvmn3h.png");
                            aboutPage.hint = ImageLoader.load("os/ib6ps.png");
                            aboutPage.icons[0] = ImageLoader.load("choi/ynuqgtp.png");
                            aboutPage.icons[1] = ImageLoader.load("choi/gnxv.png");
                            aboutPage.icons[2] = ImageLoader.load("choi/2qyrln3.png");
                            aboutPage.icons[3] = ImageLoader.load("choi/oafi.png");
                            aboutPage.glow = ImageLoader.load("os/zpowx.png");
                            aboutPage.shade = ImageLoader.load("os/uza3c.png");
                            this.endPage.pointerImage = ImageLoader.load("choi/xa9ru.png");
                            this.extraImages[0] = ImageLoader.load("choi/djf.png");
                            this.extraImages[1] = ImageLoader.load("choi/arj.png");
                        }
                        else if (this.splashTimer == 3) {
                            // PlayerStats is loaded before screen 0 can be left, so code that
                            // reads it later, such as showNextOffer's rotationIndex, sees the
                            // loaded values.
                            PlayerStats.load();
                        }
                        else if (this.splashTimer == 2) {
                            // Menu music starts only when sound is enabled; the player was created
                            // with looping on at splashTimer 5.
                            if (GameActivity.soundEnabled) {
                                GameActivity.menuMusic.start();
                            }
                            GameActivity.musicState = 1;
                        }
                        else if (this.splashTimer == 1) {
                        }
                    }
                    break;
                }
                case 5: {
                    this.endPage.update();
                    break;
                }
                case 10: {
                    this.menuPage.update();
                    break;
                }
                case 11: {
                    this.popupPage.update();
                    break;
                }
                case 12: {
                    this.aboutPage.update();
                    break;
                }
                case 13: {
                    this.shopPage.update();
                    break;
                }
                case 14: {
                    this.settingsPage.update();
                    break;
                }
                case 15: {
                    this.shipPage.update();
                    break;
                }
                case 16: {
                    this.stagePage.update();
                    break;
                }
                case 17: {
                    this.upgradePage.update();
                    break;
                }
                case 20: {
                    // While touchHandled is set, the game screen's update is skipped for those
                    // ticks.
                    if (!this.gameScreen.touchHandled) {
                        this.gameScreen.update();
                        break;
                    }
                    break;
                }
                case 25: {
                    this.gameOverPage.update();
                    break;
                }
                case 30: {
                    this.continuePage.update();
                    break;
                }
                case 31: {
                    this.playPage.update();
                    break;
                }
                case 35: {
                    this.scorePage.update();
                    break;
                }
            }
            // Screen shake: strong while shaking, weaker while the timer runs down
            if (GameActivity.shaking) {
                // Strong shake: shakeStep 0 and 1 give +5 and shakeStep 2 and 3 give -5, so the
                // offset flips every two ticks with a four-tick period.
                switch (this.shakeStep) {
                    case 0: {
                        Graphics.shakeOffset = 5.0f;
                        break;
                    }
                    case 1: {
                        Graphics.shakeOffset = 5.0f;
                        break;
                    }
                    case 2: {
                        Graphics.shakeOffset = -5.0f;
                        break;
                    }
                    case 3: {
                        Graphics.shakeOffset = -5.0f;
                        break;
                    }
                }
                if (++this.shakeStep > 3) {
                    this.shakeStep = 0;
                }
            }
            else if (GameActivity.shakeTimer > 0) {
                // Weak shake: the timer is decremented before the parity test, so it is never
                // negative here. Starting from 4, the offsets run +2, -2, +2, -2 over four ticks,
                // and the next tick resets the offset to 0.
                switch (--GameActivity.shakeTimer % 2) {
                    case 0: {
                        Graphics.shakeOffset = -2.0f;
                        break;
                    }
                    case 1: {
                        Graphics.shakeOffset = 2.0f;
                        break;
                    }
                }
            }
            else {
                Graphics.shakeOffset = 0.0f;
            }
        }
    }

    static {
        // Defaults: sound on, thirteen empty sound slots, no shake, and the pulse at full 255 with
        // a step of 15.
        GameActivity.random = new Random();
        GameActivity.soundEnabled = true;
        GameActivity.musicState = 0;
        GameActivity.soundIds = new int[13];
        GameActivity.shaking = false;
        GameActivity.shakeTimer = 0;
        GameActivity.pulseAlpha = 255;
        GameActivity.pulseStep = 15;
    }
}
