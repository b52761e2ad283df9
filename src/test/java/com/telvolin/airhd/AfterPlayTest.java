/*
 * Robolectric tests that drive the app with PlayRunner scripts of "wait n", "tap x y" and "back"
 * steps at a 480 by 800 mdpi size. They check g.screen, the page fields, the music players, the
 * static progress fields and the "airhd" preferences. Every test calls start() first, because the
 * tests read and write those statics directly. The helpers build on each other: toShop leads into
 * round, and lastLifeLost polls through until. A test that ends the round waits for a screen
 * instead of counting ticks, because the length of a round depends on play.
 */
package com.telvolin.airhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * Jobs 11 to 16 through maingame: pause, continue, result, high scores, tutorial pointer and the
 * activation page, with the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AfterPlayTest {
    /**
     * p runs the scripts; g is the game field of the activity p controls, read once after start.
     */
    PlayRunner p;
    GameActivity g;

    /** Starts the app past the splash with a known progress: tutorial done, stage 1 only. */
    void start() throws Exception {
        p = new PlayRunner();
        p.start();
        g = p.controller.get().game;
        // The statics are set once the splash wait has passed, so these values are what the menu
        // and the rounds start from.
        p.run("wait 25");
        PlayerStats.tutorialStep = 5;
        PlayerStats.ready = false;
        PlayerStats.demo = false;
        PlayerStats.reviveCount = 0;
        GameScreen.gold = 0;
        Arrays.fill(UpgradePanel.upgradeLevels, 0);
        Arrays.fill(WheelScreen.unlockCounts, 0);
        // Stage 1 open and every later stage shut, which keeps the activation page away until a
        // test opens stage 2.
        WheelScreen.unlockCounts[0] = 1;
        for (int[] row : RankTable.rankTable) {
            Arrays.fill(row, 0);
        }
        MainMenu.buttonsOnRight = false;
        GameActivity.soundEnabled = true;
    }

    @After
    public void purchaseFlagsOff() {
        // Tests set ready true to get past the activation page, so it is turned off here to keep
        // it out of the next test.
        PlayerStats.ready = false;
    }

    /** Menu, ship select, stage select, upgrade shop (stopping there). */
    void toShop() throws Exception {
        // Each wait lets the page transition finish; a tap made during a transition may land on
        // the wrong page.
        p.run("tap 240 400", "wait 12", "tap 240 280", "wait 25", "tap 400 750", "wait 25", "tap 240 645", "wait 25");
    }

    void round() throws Exception {
        toShop();
        // A second tap at 240 645 on the shop starts the round; this and each later test expect
        // screen 20 here.
        p.run("tap 240 645", "wait 20");
        assertEquals(20, g.screen);
    }

    void until(int screen, int maxTicks) throws Exception {
        // Polls one tick at a time and stops as soon as the screen is reached; the assert fails
        // the test if maxTicks runs out first.
        for (int i = 0; i < maxTicks && g.screen != screen; i++) {
            p.run("wait 1");
        }
        assertEquals(screen, g.screen);
    }

    /** Last life, no shield: enemy fire ends the round on the continue page. */
    void lastLifeLost() throws Exception {
        // Nothing taps during the wait, so only enemy fire can end the round; up to 4000 ticks are
        // allowed, then 12 more for the page to settle.
        GameScreen.lives = 1;
        UpgradePanel.upgradeLevels[4] = 0;
        until(30, 4000);
        p.run("wait 12");
    }

    SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; the tests read saved values here to show a change was
        // written, not just held in statics.
        return maingame.instance.getSharedPreferences("airhd", 0);
    }

    @Test
    public void pauseResumesOpensSettingsAndLeaves() throws Exception {
        start();
        round();
        // The top-right tap gives screen 25; the first back resumes to 20, and a second back plus
        // the tap at 240 512 reaches settings (14).
        p.run("tap 450 100", "wait 12");
        assertEquals(25, g.screen);
        p.run("back", "wait 10");
        assertEquals(20, g.screen);
        p.run("back", "wait 12", "tap 240 512", "wait 20");
        assertEquals(14, g.screen);
        p.run("back", "wait 20");
        assertEquals(25, g.screen);
        // Settings returns to the pause page itself (gameOverPage.state 1), not to play; the 240
        // 600 tap then leaves for the menu and swaps the music.
        assertEquals(1, g.gameOverPage.state);
        p.run("tap 240 600", "wait 15");
        assertEquals(10, g.screen);
        assertTrue(GameActivity.menuMusic.isPlaying());
        assertFalse(GameActivity.gameMusic.isPlaying());
    }

    @Test
    public void continueForThousandGoldAfterLastLife() throws Exception {
        start();
        PlayerStats.ready = true;
        GameScreen.gold = 1500;
        round();
        lastLifeLost();
        final float gold = GameScreen.gold;
        p.run("tap 100 530", "wait 12");
        assertEquals(20, g.screen);
        assertEquals(3, GameScreen.lives);
        // The saved gold must drop by exactly 1000, so the continue writes to the preferences as
        // well as to the static.
        assertEquals(gold - 1000, prefs().getFloat("gold", 0), 0f);
    }

    @Test
    public void continueWithBonusTooLittleGoldAndGivingUp() throws Exception {
        start();
        PlayerStats.ready = true;
        GameScreen.gold = 3500;
        round();
        lastLifeLost();
        float gold = GameScreen.gold;
        // The 350 530 choice costs 3000 and also sets upgradeLevels[3] to 3 and extraShots to 2.
        p.run("tap 350 530", "wait 12");
        assertEquals(20, g.screen);
        assertEquals(gold - 3000, prefs().getFloat("gold", 0), 0f);
        assertEquals(3, UpgradePanel.upgradeLevels[3]);
        assertEquals(2, BattleView.extraShots);
        // The round continues after the paid revive, so lastLifeLost can end it a second time in
        // the same test.
        lastLifeLost();
        GameScreen.gold = 900;
        // With 900 gold, both the 1000 and the 3000 choice are refused: the screen stays 30 and
        // the gold is unchanged.
        p.run("tap 100 530", "wait 12", "tap 350 530", "wait 12");
        assertEquals(30, g.screen);
        assertEquals(900, GameScreen.gold, 0f);
        p.run("back", "wait 12");
        assertEquals(31, g.screen);
        // Giving up gives screen 31 with no stars, the lost music and no opening of stage 2.
        assertEquals(0, g.playPage.starCount);
        assertTrue(GameActivity.lostMusic.isPlaying());
        assertEquals(0, WheelScreen.unlockCounts[1]);
        p.run("wait 15");
        assertEquals(1, g.playPage.state);
    }

    @Test
    public void clearedRoundShowsStarsUnlocksAndGoesThroughHighScores() throws Exception {
        start();
        round();
        until(31, 6000);
        assertTrue(GameActivity.winMusic.isPlaying());
        assertFalse(GameActivity.gameMusic.isPlaying() || GameActivity.bossMusic.isPlaying());
        // One star for clearing, one for 3 or more lives and one for using no item: 3 lives and no
        // item give 3.
        final int stars = 1 + (GameScreen.lives >= 3 ? 1 : 0) + (g.gameScreen.itemUsed ? 0 : 1);
        assertEquals(stars, g.playPage.starCount);
        p.run("wait 45");
        assertEquals(22, g.playPage.state);
        p.run("wait 5");
        assertEquals(1, g.playPage.state);
        assertTrue(g.playPage.showStars);
        // Clearing stage 1 raises unlockCounts[0] from 1 to 2 and saves "stage1" as 1.
        assertEquals(2, WheelScreen.unlockCounts[0]);
        assertEquals(1, prefs().getInt("stage1", 0));
        final int score = GameScreen.score;
        p.run("back", "wait 10");
        assertEquals(35, g.screen);
        // The table was zeroed in start(), so any positive score takes row 0.
        assertEquals(score, RankTable.rankTable[0][1]);
        p.run("wait 40", "back", "wait 10");
        assertEquals(10, g.screen);
    }

    @Test
    public void clearRulesStarsAndUnlocksNeverLowered() throws Exception {
        start();
        WheelScreen.unlockCounts[6] = 3;
        GameScreen.stage = 7;
        GameScreen.slot = 0;
        GameScreen.lives = 3;
        g.gameScreen.itemUsed = false;
        // open(true) is called without playing. Stage 7 maps to index 6, which stays at 3 and is
        // not lowered, while index 7 opens at 1.
        g.playPage.open(true);
        assertEquals(3, g.playPage.starCount);
        assertEquals(3, WheelScreen.unlockCounts[6]);
        assertEquals(1, WheelScreen.unlockCounts[7]);
        GameScreen.lives = 2;
        g.gameScreen.itemUsed = true;
        g.playPage.open(true);
        assertEquals(1, g.playPage.starCount);
    }

    @Test
    public void highScoresShowRowByRowAndReturn() throws Exception {
        start();
        for (int i = 0; i < 8; i++) {
            // Scores 8000 down to 1000 in steps of 1000 fill all eight rows.
            RankTable.rankTable[i][1] = 8000 - i * 1000;
        }
        p.run("tap 240 400", "wait 12", "tap 240 550", "wait 10");
        assertEquals(35, g.screen);
        for (int i = 0; i < 30 && g.scorePage.rowReveal[0] < 44; i++) {
            p.run("wait 1");
        }
        // When row 0 is full (44), row 3 is still growing and row 7 has not started, so the rows
        // reveal one after another.
        assertTrue(g.scorePage.rowReveal[3] < 44 && g.scorePage.rowReveal[7] == 0);
        p.run("wait 30");
        assertTrue(g.scorePage.rowReveal[7] >= 44);
        p.run("back", "wait 10");
        assertEquals(10, g.screen);
    }

    @Test
    public void rankInsertAndFindRank() throws Exception {
        start();
        for (int i = 0; i < 8; i++) {
            RankTable.rankTable[i][1] = 8000 - i * 1000;
        }
        BattleView.charIndex = 3;
        g.scorePage.enter(4500);
        // 4500 falls between 5000 (row 3) and 4000, so it takes row 4; the lower rows shift down
        // and 1000 drops off the end.
        assertEquals(4, g.scorePage.highlightIndex);
        // The first column is charIndex minus one: charIndex 3 stores 2 here, and charIndex 1
        // stores 0 below.
        assertArrayEquals(new int[]{2, 4500}, RankTable.rankTable[4]);
        assertEquals(4000, RankTable.rankTable[5][1]);
        assertEquals(2000, RankTable.rankTable[7][1]);
        assertEquals(4500, prefs().getInt("rankScore4", 0));
        BattleView.charIndex = 1;
        g.scorePage.enter(4500);
        // An equal score goes above the existing one: the new 4500 is row 4 and the old one moves
        // to row 5.
        assertArrayEquals(new int[]{0, 4500}, RankTable.rankTable[4]);
        assertArrayEquals(new int[]{2, 4500}, RankTable.rankTable[5]);
        // 1000 is below the last row (3000), so it is refused with -1 and the table is unchanged.
        g.scorePage.enter(1000);
        assertEquals(-1, g.scorePage.highlightIndex);
        assertEquals(3000, RankTable.rankTable[7][1]);
        assertEquals(0, RankTable.findRank(9000));
        // The table is now 8000, 7000, 6000, 5000, 4500, 4500, 4000, 3000. 6000 ties row 2 and
        // takes its place, 4200 lands at 6, and 2500 and 0 fall below 3000 and give -1.
        assertEquals(2, RankTable.findRank(6000));
        assertEquals(6, RankTable.findRank(4200));
        assertEquals(-1, RankTable.findRank(2500));
        assertEquals(-1, RankTable.findRank(0));
    }

    @Test
    public void tutorialPointsAndEachTapDoesItsButtonsJob() throws Exception {
        start();
        PlayerStats.tutorialStep = 0;
        GameScreen.gold = 2000;
        // One item is in stock, so the later item step has something to use.
        UpgradePanel.upgradeLevels[3] = 1;
        toShop();
        assertEquals(5, g.screen);
        // A tap away from the pointed button leaves the tutorial where it is.
        p.run("tap 240 40", "wait 10");
        assertEquals(0, PlayerStats.tutorialStep);
        p.run("tap 240 200", "wait 10");
        assertEquals(1, UpgradePanel.upgradeLevels[1]);
        assertEquals(1, g.endPage.kind);
        p.run("tap 240 440", "wait 10");
        assertEquals(1, UpgradePanel.upgradeLevels[4]);
        // The two upgrades bought under the pointer take the gold from 2000 to 1000 between them.
        assertEquals(1000, (int) GameScreen.gold);
        assertEquals(2, g.endPage.kind);
        p.run("tap 240 645", "wait 60");
        assertEquals(5, g.screen);
        assertEquals(3, g.endPage.kind);
        // Starting the round brings screen 5 back over play, and the previous screen is kept as 20
        // for the return.
        assertEquals(20, g.endPage.previousScreen);
        p.run("tap 60 680", "wait 12");
        assertTrue(g.gameScreen.itemUsed);
        // Using the item sets itemUsed and spends the stock.
        assertEquals(0, UpgradePanel.upgradeLevels[3]);
        assertEquals(4, g.endPage.kind);
        p.run("tap 60 580", "wait 10");
        assertEquals(20, g.screen);
        assertTrue(g.gameScreen.player.drainMode);
        // Leaving the last tutorial page returns to play in drainMode and saves the finished step
        // as 5.
        assertEquals(5, PlayerStats.tutorialStep);
        assertEquals(5, prefs().getInt("tutorial", 0));
    }

    @Test
    public void activationPageCoversShipStageAndUpgradeScreensUntilFullVersion() throws Exception {
        start();
        // With stage 2 open, ship select is covered by screen 11 in mode 10 until the full
        // version; a tap in the middle leaves it open, and the 450 40 tap returns to the menu.
        WheelScreen.unlockCounts[1] = 1;
        p.run("tap 240 400", "wait 12", "tap 240 280", "wait 25");
        assertEquals(11, g.screen);
        assertEquals(10, g.popupPage.mode);
        p.run("tap 240 400", "wait 5");
        assertEquals(11, g.screen);
        p.run("tap 450 40", "wait 10");
        assertEquals(10, g.screen);
        g.stagePage.show();
        p.run("wait 15");
        // The stage page and the upgrade page bring up the same page too, and keep 16 and 17 as
        // the screen to return to.
        assertEquals(16, g.popupPage.previousScreen);
        g.upgradePage.open();
        p.run("wait 15");
        assertEquals(17, g.popupPage.previousScreen);
        assertEquals(11, g.screen);
        PlayerStats.ready = true;
        g.shipPage.show();
        p.run("wait 25");
        // With ready true, the ship page opens to screen 15.
        assertEquals(15, g.screen);
    }
}
