/*
 * Each test builds its own PlayRunner with start, which walks past the splash to the main menu and
 * then resets the static unlocks, levels and gold that the screens read, so the pages open in a
 * known state. Steps tap design coordinates, and the waits after them let page slides finish
 * before the next tap. shots samples the preview's live shot classes tick by tick, so the kind
 * fired can be checked by name.
 */
package com.telvolin.airhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 6 to 8 through maingame: ship select (15) with its preview and purchase, stage select
 * (16) and the upgrade shop (17), reached from the main menu's first entry.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ShipStageUpgradeTest {

    /**
     * The 25 ticks let ship select finish opening.
     */
    static final String[] TO_SHIPS = {"tap 240 280", "wait 25"};

    /** At the main menu, with stage 1 alone open (no activation page), the tutorial done. */
    static PlayRunner start() throws Exception {
        final PlayRunner p = new PlayRunner();
        p.start();
        p.run("wait 25", "tap 240 400", "wait 15");
        PlayerStats.ready = false;
        PlayerStats.tutorialStep = 5;
        // Unlike PlayTest.open, every ship starts bought, so a test locks the one it needs.
        Arrays.fill(SpinnerScreen.unlocked, true);
        Arrays.fill(WheelScreen.unlockCounts, 0);
        WheelScreen.unlockCounts[0] = 1;
        Arrays.fill(UpgradePanel.upgradeLevels, 0);
        PlayerStats.reviveCount = 0;
        GameScreen.gold = 0;
        return p;
    }

    /** The kinds of the preview's live shots over n ticks. */
    static Set<String> shots(PlayRunner p, int n) throws Exception {
        final EffectManager2 m = p.controller.get().game.gameScreen.shooter;
        final Set<String> kinds = new HashSet<>();
        // Sampled every tick because shots come and go; the set keeps each kind seen at least
        // once.
        for (int i = 0; i < n; i++) {
            p.run("wait 1");
            for (int k = 0; k < m.count; k++) {
                kinds.add(m.effects[k].getClass().getSimpleName());
            }
        }
        return kinds;
    }

    @Test
    public void shipSelectTurnsFiresBuysAndLeaves() throws Exception {
        final PlayRunner p = start();
        final GameActivity g = p.controller.get().game;
        final SpinnerScreen s = g.shipPage;
        SpinnerScreen.unlocked[1] = false; // ship 3, 15000 gold
        p.run(TO_SHIPS);
        assertEquals(15, g.screen);
        p.run("back", "wait 22");
        assertEquals(10, g.screen);
        p.run(TO_SHIPS);
        assertEquals(Set.of("AngledProjectile"), shots(p, 8));
        p.run("tap 430 540", "wait 11"); // right arrow
        // Here charIndex runs one above slotIndex (1 → 2, 2 → 3), while slot 0 wrapped to the left
        // shows charIndex 4.
        assertEquals(1, s.slotIndex);
        assertEquals(2, BattleView.charIndex);
        p.run("drag 300 560 290 560"); // too short: snaps back
        assertEquals(1, s.slotIndex);
        // A 200 drag to the left turns one page on, as the right arrow does.
        p.run("drag 300 560 100 560", "wait 5");
        assertEquals(2, s.slotIndex);
        assertEquals(3, BattleView.charIndex);
        assertTrue(shots(p, 12).contains("Beam"));
        p.run("wait 60"); // the preview's orb colour moves on
        assertTrue(shots(p, 12).contains("RingEffect"));
        p.run("tap 400 740", "wait 10"); // next is refused while locked
        assertEquals(15, g.screen);
        // The price is 15000: 14999 is refused and left untouched, and 20000 leaves 5000.
        GameScreen.gold = 14999;
        p.run("tap 240 665");
        assertEquals(14999, (int) GameScreen.gold);
        assertFalse(SpinnerScreen.unlocked[1]);
        GameScreen.gold = 20000;
        p.run("tap 240 665");
        assertEquals(5000, (int) GameScreen.gold);
        assertTrue(SpinnerScreen.unlocked[1]);
        p.run("tap 50 540", "wait 11", "tap 50 540", "wait 11"); // left arrow twice: ship 1
        assertEquals(0, s.slotIndex);
        assertEquals(Set.of("AngledProjectile"), shots(p, 8));
        p.run("tap 50 540", "wait 11"); // wraps to ship 4
        assertEquals(4, BattleView.charIndex);
        assertTrue(shots(p, 12).contains("VerticalProjectile"));
        p.run("tap 400 740", "wait 10");
        assertEquals(16, g.screen);
        // Next keeps the ship last shown, 4, for the round.
        assertEquals(4, BattleView.charIndex);
    }

    @Test
    public void stageSelectTurnsRefusesLockedAndGoes() throws Exception {
        final PlayRunner p = start();
        final GameActivity g = p.controller.get().game;
        final WheelScreen w = g.stagePage;
        WheelScreen.unlockCounts[0] = 2; // stage 1: easy and normal
        p.run(TO_SHIPS);
        p.run("tap 400 740", "wait 20");
        assertEquals(16, g.screen);
        p.run("back", "wait 22");
        assertEquals(15, g.screen);
        p.run("tap 400 740", "wait 20");
        assertEquals(0, w.currentIndex);
        assertEquals(0, w.selectedSlot);
        // Slots sit along y 170, slot 1 at x 240 and slot 2 at x 370.
        p.run("tap 370 170"); // hard is locked
        assertEquals(0, w.selectedSlot);
        p.run("tap 240 170");
        assertEquals(1, w.selectedSlot);
        // Wrapping left from stage 1, index 0, goes to index 7, and a stage shown anew starts with
        // no slot, -1.
        p.run("tap 10 320", "wait 12"); // left arrow wraps to stage 8
        assertEquals(7, w.currentIndex);
        assertEquals(-1, w.selectedSlot);
        p.run("tap 240 650", "wait 10", "tap 100 170"); // go and slots refused
        assertEquals(16, g.screen);
        assertEquals(1, w.state);
        assertEquals(-1, w.selectedSlot);
        // A drag to the left turns forward, so from index 7 it wraps to 0; a drag to the right
        // turns back.
        p.run("drag 300 300 100 300", "wait 5"); // on to stage 1
        assertEquals(0, w.currentIndex);
        p.run("tap 470 320", "wait 12"); // right arrow: stage 2, locked
        assertEquals(1, w.currentIndex);
        assertEquals(-1, w.selectedSlot);
        p.run("drag 100 300 300 300", "wait 5");
        assertEquals(0, w.currentIndex);
        p.run("tap 240 170", "tap 240 650", "wait 20");
        assertEquals(17, g.screen);
        // GameScreen.stage counts from 1, while currentIndex counts from 0.
        assertEquals(1, GameScreen.stage);
        assertEquals(1, GameScreen.slot);
    }

    @Test
    public void upgradeShopBuysToCapsAndStarts() throws Exception {
        final PlayRunner p = start();
        final GameActivity g = p.controller.get().game;
        p.run(TO_SHIPS);
        p.run("tap 430 540", "wait 11", "tap 400 740", "wait 20", "tap 240 650", "wait 20");
        assertEquals(17, g.screen);
        p.run("back", "wait 22");
        assertEquals(16, g.screen);
        p.run("tap 240 650", "wait 20");
        assertEquals(17, g.screen);
        GameScreen.gold = 1100;
        // 1100 − 100 = 1000 spent over the two levels gained from three taps.
        p.run("tap 100 140", "wait 5", "tap 100 140", "wait 5", "tap 100 140", "wait 5");
        assertEquals(2, UpgradePanel.upgradeLevels[0]);
        assertEquals(100, (int) GameScreen.gold);
        UpgradePanel.upgradeLevels[3] = 6; // Noah at its cap
        GameScreen.gold = 1000;
        // At its cap the item takes no gold.
        p.run("tap 100 400", "wait 5");
        assertEquals(6, UpgradePanel.upgradeLevels[3]);
        assertEquals(1000, (int) GameScreen.gold);
        p.run("tap 100 532", "wait 5"); // a revive
        assertEquals(1, UpgradePanel.upgradeLevels[5]);
        assertEquals(1, PlayerStats.reviveCount);
        // A revive costs 300 here: 1000 − 700.
        assertEquals(700, (int) GameScreen.gold);
        p.run("tap 240 650", "wait 20");
        assertEquals(20, g.screen);
        // The ship picked with one right arrow, slot 1, plays as charIndex 2, and slot 0 holds
        // because no slot was tapped on the stage page.
        assertEquals(2, BattleView.charIndex);
        assertEquals(1, GameScreen.stage);
        assertEquals(0, GameScreen.slot);
        assertEquals(0, GameScreen.score);
        assertEquals(3, GameScreen.lives);
    }
}
