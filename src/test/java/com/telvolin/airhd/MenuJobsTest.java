/*
 * Robolectric tests that drive maingame with PlayRunner scripts. They check screen numbers, page
 * fields, music players and the pixels drawn. The last two tests close the activity and start a
 * new one, clearing the statics in between, so any value that comes back must have been loaded
 * from storage. atMenu returns a runner already past the splash. restore() runs after every test,
 * including failed ones, and puts back the statics the tests change.
 */
package com.telvolin.airhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 1 to 5 and 17 through maingame: splash, main menu and exit dialog, settings, about, the
 * gold shop, and progress kept across a new activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MenuJobsTest {

    /** Puts back the statics these tests change to their first-start values. */
    @After
    public void restore() {
        GameActivity.soundEnabled = true;
        MainMenu.buttonsOnRight = false;
        Arrays.fill(SpinnerScreen.unlocked, true);
        PlayerStats.rotationIndex = 0;
        Arrays.fill(WheelScreen.unlockCounts, 0);
        WheelScreen.unlockCounts[0] = 1;
    }

    /** maingame started, splash run down, main menu open and taking taps. */
    private static PlayRunner atMenu() throws Exception {
        GameActivity.soundEnabled = true;
        PlayRunner p = new PlayRunner();
        p.start();
        // 25 ticks covers the splash countdown; the first test shows that taps made earlier are
        // ignored.
        p.run("wait 25", "tap 240 400", "wait 12");
        return p;
    }

    private static GameActivity game(PlayRunner p) {
        return p.controller.get().game;
    }

    /** The activity paused, stopped and destroyed, as it is before the app starts again. */
    private static void close(PlayRunner p) {
        // The ActivityController lifecycle chain, ending with destroy so that a new runner starts
        // cold.
        p.controller.pause().stop().destroy();
    }

    @Test
    public void splashLoadsThenTapOpensMenuAndBackOpensExitDialog() throws Exception {
        GameActivity.soundEnabled = true;
        PlayRunner p = new PlayRunner();
        p.start();
        p.run("wait 10", "tap 240 400", "back");
        // After 10 ticks, the tap and the back are both ignored and the screen stays 0.
        assertEquals("taps wait for the countdown", 0, game(p).screen);
        p.run("wait 15");
        assertNotNull(game(p).menuPage.titleImage);
        assertNotNull(GameActivity.soundPool);
        assertTrue("menu music plays", GameActivity.menuMusic.isPlaying());
        p.run("tap 240 400");
        assertEquals(10, game(p).screen);
        // Back on the menu opens screen 9 instead of leaving.
        p.run("wait 12", "back", "wait 5");
        assertEquals(9, game(p).screen);
    }

    @Test
    public void menuEntriesOpenTheirPagesAndExitDialogLeaves() throws Exception {
        PlayRunner p = atMenu();
        // With stage 2 open the activation page would cover ship select.
        WheelScreen.unlockCounts[1] = 0;
        // Entry rows 68 apart from y 250: ship select, gold shop, settings, about, high scores.
        final int[][] entries = {{284, 15}, {352, 13}, {420, 14}, {488, 12}, {556, 35}};
        for (int[] entry : entries) {
            // The extra wait 20 lets each page finish opening before back; a back sent too early
            // might not return to 10.
            p.run("tap 240 " + entry[0], "wait 20");
            assertEquals("entry at y " + entry[0], entry[1], game(p).screen);
            p.run("wait 20", "back", "wait 30");
            assertEquals("back from screen " + entry[1], 10, game(p).screen);
        }
        // The exit row follows the same spacing: 556 + 68 = 624.
        p.run("tap 240 624", "wait 6");
        assertEquals("the exit entry", 9, game(p).screen);
        p.run("tap 360 400");
        assertEquals("right half returns", 10, game(p).screen);
        // By the end of these taps the dialog is open again; a tap at 100 100 lies outside it and
        // changes nothing.
        p.run("tap 100 750", "wait 6", "tap 100 100");
        assertEquals("outside the dialog nothing happens", 9, game(p).screen);
        assertFalse(p.controller.get().isFinishing());
        p.run("tap 100 400");
        assertTrue("left half leaves", p.controller.get().isFinishing());
        close(p);

        // A fresh runner for a second route out, since the first activity is finishing and has
        // been closed.
        PlayRunner q = atMenu();
        q.run("back", "wait 6", "back");
        assertTrue("back on the dialog leaves", q.controller.get().isFinishing());
    }

    @Test
    public void settingsMovesButtonsTogglesMusicAndShowsHelp() throws Exception {
        MainMenu.buttonsOnRight = false;
        PlayRunner p = atMenu();
        p.run("tap 240 420", "wait 25");
        assertEquals(14, game(p).screen);
        // Each of these taps acts at once with no wait, and the static flips straight away.
        p.run("tap 240 380");
        assertTrue("buttons on the right", MainMenu.buttonsOnRight);
        // Sound off pauses the menu music, and sound on at 190 500 resumes it.
        p.run("tap 290 500");
        assertFalse(GameActivity.soundEnabled);
        assertFalse("music pauses", GameActivity.menuMusic.isPlaying());
        p.run("tap 190 500");
        assertTrue(GameActivity.soundEnabled);
        assertTrue("music resumes", GameActivity.menuMusic.isPlaying());
        p.run("tap 240 600", "wait 10");
        // The help phase (3) loads a background image; back returns to phase 1 and sets it to null
        // again.
        assertEquals("help picture shown", 3, game(p).settingsPage.phase);
        assertNotNull(game(p).settingsPage.background);
        p.run("back", "wait 8");
        assertEquals(1, game(p).settingsPage.phase);
        assertNull("help picture released", game(p).settingsPage.background);
        p.run("back", "wait 25");
        assertEquals(10, game(p).screen);
        // The button side chosen in settings stays after returning to the menu.
        assertTrue(MainMenu.buttonsOnRight);
    }

    @Test
    public void aboutShowsPulsingAndBackReturns() throws Exception {
        PlayRunner p = atMenu();
        p.run("tap 240 488", "wait 25");
        assertEquals(12, game(p).screen);
        // alpha is read once here and again after the tap, and the two values must differ.
        final int pulse = game(p).aboutPage.alpha;
        p.run("tap 240 400");
        assertEquals("only the back button counts", 12, game(p).screen);
        assertTrue("the glow pulses", pulse != game(p).aboutPage.alpha);
        p.run("back", "wait 25");
        assertEquals(10, game(p).screen);
    }

    /** The design-space rectangle of the frame as it is drawn now. */
    private static int[] pixels(PlayRunner p, int x, int y, int w, int h) {
        // At mdpi, one pixel is one density-independent unit, so on this 480 by 800 screen the
        // rectangle is given in design coordinates.
        final android.view.View root = p.controller.get().getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        final int[] out = new int[w * h];
        // The stride is w, so out holds the rectangle row by row, w values to a row.
        bitmap.getPixels(out, 0, w, x, y, w, h);
        return out;
    }

    @Test
    public void goldShopShowsGoldPopupsAndNextOffer() throws Exception {
        PlayRunner p = atMenu();
        GameScreen.gold = 1586.0f;
        SpinnerScreen.unlocked[0] = false;
        SpinnerScreen.unlocked[1] = true;
        SpinnerScreen.unlocked[2] = false;
        PlayerStats.rotationIndex = 0;
        p.run("tap 240 352", "wait 25");
        assertEquals(13, game(p).screen);
        // A snapshot of the gold area; changing the gold and drawing again must change those
        // pixels.
        final int[] shown = pixels(p, 395, 720, 75, 25);
        GameScreen.gold = 7.0f;
        assertFalse("the gold is drawn", Arrays.equals(shown, pixels(p, 395, 720, 75, 25)));
        // The offers at y 240 and 440 give mode 30; a tap at 240 400 closes that popup and returns
        // to screen 13.
        for (int y : new int[] {240, 440}) {
            p.run("tap 360 " + y, "wait 10");
            assertEquals(11, game(p).screen);
            assertEquals("not available", 30, game(p).popupPage.mode);
            p.run("tap 240 400", "wait 8");
            assertEquals(13, game(p).screen);
        }
        // Ship offers 20..22 skip the unlocked ship 2; 23 is the gold offer, then it starts over.
        for (int mode : new int[] {20, 22, 23, 20}) {
            // Each tap at 240 540 opens the next offer from rotationIndex 0; a tap inside the buy
            // box keeps it open, and the 370 220 tap closes it.
            p.run("tap 240 540", "wait 6");
            assertEquals(11, game(p).screen);
            assertEquals(mode, game(p).popupPage.mode);
            p.run("tap 240 600");
            assertEquals("the offer's buy box does not close", 11, game(p).screen);
            p.run("tap 370 220", "wait 8");
            assertEquals(13, game(p).screen);
        }
        p.run("back", "wait 25");
        assertEquals(10, game(p).screen);
    }

    @Test
    public void boughtUpgradeAndGoldComeBackInANewActivity() throws Exception {
        PlayRunner p = atMenu();
        GameScreen.gold = 1586.0f;
        Arrays.fill(UpgradePanel.upgradeLevels, 0);
        PlayerStats.reviveCount = 0;
        PlayerStats.tutorialStep = 5;
        // Stage 2 is kept shut so the activation page does not cover ship select.
        WheelScreen.unlockCounts[1] = 0;
        // Ship select, its next button, stage select's go button, then the first upgrade row.
        p.run("tap 240 284", "wait 30", "tap 400 750", "wait 30", "tap 240 650", "wait 30");
        assertEquals(17, game(p).screen);
        p.run("tap 240 140", "wait 2");
        // The first upgrade row costs 500: 1586 - 500 = 1086.
        assertEquals(1086.0f, GameScreen.gold, 0.0f);
        assertEquals(1, UpgradePanel.upgradeLevels[0]);
        close(p);

        GameScreen.gold = 0.0f;
        UpgradePanel.upgradeLevels[0] = 0;
        // The statics are cleared before this new runner, so the gold and the level it shows can
        // only have come from storage.
        atMenu();
        assertEquals(1086.0f, GameScreen.gold, 0.0f);
        assertEquals(1, UpgradePanel.upgradeLevels[0]);
    }

    @Test
    public void saveLoadRoundTripKeepsEveryField() throws Exception {
        PlayRunner p = atMenu();
        // Every slot of every array holds a set value, and the values differ from field to field,
        // so a dropped or swapped field shows up as a mismatch.
        final int[] levels = {1, 2, 3, 4, 5, 2};
        final boolean[] ships = {true, false, true};
        final int[] stages = {3, 3, 2, 1, 0, 0, 0, 0};
        GameScreen.gold = 4321.5f;
        System.arraycopy(levels, 0, UpgradePanel.upgradeLevels, 0, 6);
        PlayerStats.bombCount = 7;
        PlayerStats.reviveCount = 2;
        System.arraycopy(ships, 0, SpinnerScreen.unlocked, 0, 3);
        System.arraycopy(stages, 0, WheelScreen.unlockCounts, 0, 8);
        for (int i = 0; i < 8; i++) {
            RankTable.rankTable[i][0] = i % 4;
            RankTable.rankTable[i][1] = 9000 - i * 1000;
        }
        PlayerStats.tutorialStep = 3;
        PlayerStats.rotationIndex = 2;
        MainMenu.buttonsOnRight = true;
        // Music off through settings, which saves when it closes.
        p.run("tap 240 420", "wait 25", "tap 290 500", "back", "wait 25");
        assertEquals(10, game(p).screen);
        close(p);

        GameScreen.gold = 0.0f;
        Arrays.fill(UpgradePanel.upgradeLevels, 0);
        PlayerStats.bombCount = 0;
        PlayerStats.reviveCount = 0;
        Arrays.fill(SpinnerScreen.unlocked, false);
        Arrays.fill(WheelScreen.unlockCounts, 0);
        for (int[] row : RankTable.rankTable) {
            Arrays.fill(row, 0);
        }
        PlayerStats.tutorialStep = 0;
        PlayerStats.rotationIndex = 0;
        MainMenu.buttonsOnRight = false;
        // soundEnabled is set true so that only a loaded false can pass the check below.
        GameActivity.soundEnabled = true;
        PlayRunner q = new PlayRunner();
        q.start();
        // A new activity on its own runner; wait 2 after the menu opens is enough for the loaded
        // values to be in place.
        q.run("wait 25", "tap 240 400", "wait 2");

        assertEquals(4321.5f, GameScreen.gold, 0.0f);
        assertArrayEquals(levels, UpgradePanel.upgradeLevels);
        assertEquals(7, PlayerStats.bombCount);
        assertEquals(2, PlayerStats.reviveCount);
        assertTrue(Arrays.equals(ships, SpinnerScreen.unlocked));
        assertArrayEquals(stages, WheelScreen.unlockCounts);
        for (int i = 0; i < 8; i++) {
            assertArrayEquals(new int[] {i % 4, 9000 - i * 1000}, RankTable.rankTable[i]);
        }
        assertEquals(3, PlayerStats.tutorialStep);
        assertEquals(2, PlayerStats.rotationIndex);
        assertTrue(MainMenu.buttonsOnRight);
        assertFalse(GameActivity.soundEnabled);
        // With sound loaded as off, the menu music must stay paused after the restart.
        assertFalse("music stays off after the restart", GameActivity.menuMusic.isPlaying());
    }
}
