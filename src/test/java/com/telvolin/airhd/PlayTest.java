/*
 * Each test opens a fresh app with open, which resets the static state that the screens share,
 * reaches a round with startRound, then steers it with PlayRunner steps and by setting those
 * statics or spawning coins, orbs and shots by hand. Time is counted in ticks: until waits on a
 * condition up to a cap, and the assertions read the static fields of GameScreen, BattleView and
 * the others directly. Every test begins with open, so none rests on another's state.
 */
package com.telvolin.airhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telvolin.engine.sprite.AngledProjectile;
import com.telvolin.engine.sprite.AnimatedShot;
import com.telvolin.engine.sprite.Npc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Arrays;

/**
 * Play (screen 20), jobs 9, 10 and 18, and the rules they rest on: pickup range, orb colour and
 * level, shield, lives and the boss's end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PlayTest {
    PlayRunner p;
    GameActivity game;
    GameScreen play;

    /** The app past its splash: no tutorial, nothing bought, unpaid, only stage 1 open. */
    void open(int... unlocked) throws Exception {
        // A second open in the same test first tears down the running activity, as the stage 7 and
        // 8 test does.
        if (p != null) {
            p.controller.pause().stop().destroy();
        }
        p = new PlayRunner();
        p.start();
        p.run("wait 25");
        game = p.controller.get().game;
        play = game.gameScreen;
        // A fixed seed makes the game's random draws repeat from run to run.
        GameActivity.random.setSeed(7);
        GameActivity.soundEnabled = true;
        MainMenu.buttonsOnRight = true;
        PlayerStats.tutorialStep = 5;
        PlayerStats.ready = false;
        PlayerStats.bombCount = 0;
        PlayerStats.reviveCount = 0;
        ResultMenu.bonusActive = false;
        GameScreen.gold = 0;
        Arrays.fill(UpgradePanel.upgradeLevels, 0);
        Arrays.fill(WheelScreen.unlockCounts, 0);
        WheelScreen.unlockCounts[0] = 1;
        // Arguments come as stage and count pairs: open(7, 2) sets unlockCounts[6] to 2, and an
        // odd last number is ignored.
        for (int i = 0; i + 1 < unlocked.length; i += 2) {
            WheelScreen.unlockCounts[unlocked[i] - 1] = unlocked[i + 1];
        }
    }

    /** Menu, ship select, next, stage select (on the highest open stage), slot, go, start. */
    void startRound(int slot) throws Exception {
        // The slot buttons sit at x 110, 240 and 370 for slots 0, 1 and 2.
        p.run("tap 240 400", "wait 15", "tap 240 280", "wait 30", "tap 380 740", "wait 30",
                "tap " + (110 + slot * 130) + " 175", "tap 240 640", "wait 30", "tap 240 640");
        until(() -> game.screen == 20, 20);
    }

    /** Ticks until done holds, at most limit. */
    void until(java.util.function.BooleanSupplier done, int limit) {
        // The condition is checked before each tick, so one already true costs no ticks, and at
        // most limit ticks run before the assertion fails.
        for (int t = 0; !done.getAsBoolean(); t++) {
            assertTrue("not reached in " + limit + " ticks", t < limit);
            p.ticks(1);
        }
    }

    /** Shots at the boss's centre (EffectManager2's test) until it is down. */
    void shootBoss() {
        final Npc boss = play.spawner.npcs[0];
        // hitTest is called on the boss's own centre with no tick between calls until it returns
        // false; the assertion then checks that false came from the health reaching 0.
        while (boss.hitTest(boss.x, boss.y, 1, play)) {
        }
        assertEquals(0, GameScreen.bossHealth);
    }

    @Test
    public void roundOfStage1GoesFromSlideInToResult() throws Exception {
        open();
        startRound(0);
        assertEquals(0, GameScreen.score);
        assertEquals(3, GameScreen.lives);
        assertTrue(BattleView.phase == -1 && BattleView.targetY > 800);
        p.run("wait 20");
        assertEquals(0, BattleView.phase);
        assertEquals(600f, BattleView.targetY, 0f);
        // y shows that the ship moves by the finger's travel and not to its position: 600 − 50 =
        // 550, not the finger's 650.
        p.run("drag 240 700 140 650");
        assertEquals(140f, BattleView.targetX, 1f);
        assertEquals(550f, BattleView.targetY, 1f);
        assertTrue(play.shooter.count > 0);
        p.run("drag 140 650 240 700");
        until(() -> GameScreen.bossMaxHealth > 0, 3000);
        assertTrue(GameScreen.score > 0 && GameScreen.gold > 0);
        assertEquals(1, NpcManager.count);
        final int score = GameScreen.score;
        p.run("wait 10");
        assertEquals(10, GameScreen.bossCount);
        until(() -> BattleView.phase == 20, 3000);
        // Reaching phase 20 adds 10000 to the score.
        assertEquals(score + 10000, GameScreen.score);
        until(() -> game.screen != 20, 200);
        assertEquals(31, game.screen);
        // The ship has flown off the top as the result screen, 31, opens.
        assertTrue(BattleView.targetY < -100);
    }

    @Test
    public void buttonsWorkOnTheChosenSide() throws Exception {
        open();
        UpgradePanel.upgradeLevels[3] = 1;
        UpgradePanel.upgradeLevels[4] = 1;
        startRound(0);
        // The buttons stand in a column at x 420 (shield at y 470, drain at 565, upgrade 3's
        // effect at 660) and move to x 60 when buttonsOnRight is false, as the end of the test
        // shows.
        p.run("wait 20", "tap 420 470");
        assertEquals(0, UpgradePanel.upgradeLevels[4]);
        assertEquals(119, play.player.invulnTimer);
        assertTrue(play.gauge == 800 && PlayerStats.bombCount == 1);
        PlayerStats.reviveCount = 1;
        p.run("tap 420 565");
        assertTrue(play.player.drainMode);
        assertEquals(0, PlayerStats.bombCount);
        assertEquals(792, play.gauge);
        // The gauge also charges 1 a frame while it pays 8: 115 frames.
        p.run("wait 110");
        assertTrue(play.player.drainMode);
        assertEquals(3, BattleView.spreadLevel);
        // At 7 a frame net, 800 / 7 ≈ 114.3 rounds up to 115, so the drain still runs after the
        // 111 ticks so far and is over after 121.
        p.run("wait 10");
        assertFalse(play.player.drainMode);
        // A revive left fills the gauge again, and is used up.
        assertEquals(800, play.gauge);
        assertEquals(0, PlayerStats.reviveCount);
        p.run("tap 420 565", "wait 120");
        assertFalse(play.player.drainMode);
        assertTrue(play.gauge < 10);
        // The gauge is nearly empty and no bomb is left, so this tap starts no drain.
        p.run("tap 420 565");
        assertFalse(play.player.drainMode);
        p.run("tap 420 660");
        assertTrue(EffectManager.active);
        assertEquals(0, UpgradePanel.upgradeLevels[3]);
        int crossing = 0;
        // crossing counts the ticks that the effect stays active.
        for (; EffectManager.active; crossing++) {
            p.ticks(1);
            assertEquals(0, play.sprites.count);
        }
        assertTrue(crossing > 150 && crossing < 250);
        until(() -> play.sprites.count > 0, 300);
        MainMenu.buttonsOnRight = false;
        PlayerStats.bombCount = 1;
        p.run("tap 420 565");
        assertFalse(play.player.drainMode);
        p.run("tap 60 565");
        assertTrue(play.player.drainMode);
    }

    @Test
    public void musicFollowsPlayAndEffectsSound() throws Exception {
        open();
        UpgradePanel.upgradeLevels[3] = 1;
        UpgradePanel.upgradeLevels[4] = 1;
        assertTrue(GameActivity.menuMusic.isPlaying());
        startRound(0);
        assertFalse(GameActivity.menuMusic.isPlaying());
        assertTrue(GameActivity.gameMusic.isPlaying());
        final ShadowSoundPool sounds = shadowOf(GameActivity.soundPool);
        p.run("wait 20", "tap 420 470", "tap 420 660");
        assertTrue(sounds.wasResourcePlayed(R.raw.s_s));
        assertTrue(sounds.wasResourcePlayed(R.raw.s_bs));
        assertTrue(sounds.wasResourcePlayed(R.raw.s_zd2) || sounds.wasResourcePlayed(R.raw.s_zd1));
        // An orb spawned on the ship is taken on the next tick, which plays s_dj.
        play.enemies.spawnAt(BattleView.targetX, BattleView.targetY);
        p.run("wait 1");
        assertTrue(sounds.wasResourcePlayed(R.raw.s_dj));
        until(() -> GameScreen.bossMaxHealth > 0, 3000);
        assertTrue(sounds.wasResourcePlayed(R.raw.s_b1) || sounds.wasResourcePlayed(R.raw.s_b2));
        assertTrue(sounds.wasResourcePlayed(R.raw.s_jb));
        assertTrue(sounds.wasResourcePlayed(R.raw.s_boss));
        // The boss music starts one tick after the boss appears, not in the same tick.
        p.run("wait 1");
        assertTrue(GameActivity.bossMusic.isPlaying());
        assertFalse(GameActivity.gameMusic.isPlaying());
        shootBoss();
        until(() -> BattleView.phase == 20, 100);
        assertFalse(GameActivity.bossMusic.isPlaying());
        assertTrue(GameActivity.gameMusic.isPlaying());
        until(() -> game.screen == 31, 200);
        assertFalse(GameActivity.gameMusic.isPlaying());
        assertTrue(GameActivity.winMusic.isPlaying());
    }

    @Test
    public void coinsArePickedUpInsideTheBoxAroundTheShip() throws Exception {
        open();
        startRound(0);
        p.run("wait 20");
        play.player.invulnTimer = 100000;
        final float x = BattleView.targetX;
        final float y = BattleView.targetY;
        // Only the corner coin at (+79, −79) lies in the box; the two that are 81 away on one axis
        // stay, so the box reaches past 79 but not to 81 on each side.
        coin(x + 79, y - 79, 2);
        coin(x - 81, y, 2);
        coin(x, y + 81, 2);
        p.run("wait 1");
        assertEquals(1f, GameScreen.gold, 0f);
        assertEquals(2, play.bullets.count);
        // Coins in state 2 fall away unpicked within 30 ticks.
        p.run("wait 30");
        assertEquals(1f, GameScreen.gold, 0f);
        assertEquals(0, play.bullets.count);
        UpgradePanel.upgradeLevels[0] = 1;
        UpgradePanel.upgradeLevels[1] = 1;
        // With levels 0 and 1 of the upgrades at 1, a coin 300 above is still gathered and adds
        // 1.5: 1 + 1.5 = 2.5.
        coin(x, y - 300, 1);
        p.run("wait 30");
        assertEquals(2.5f, GameScreen.gold, 0f);
        assertEquals(2.5f, play.points, 0f);
    }

    /** A still coin at x, y in the given state (1 waits a frame, 2 falls). */
    void coin(float x, float y, int state) {
        // spawnAt appends, so the new coin is the last live entry, and its spawn values are then
        // overwritten.
        play.bullets.spawnAt(x, y);
        final Bullet coin = play.bullets.bullets[play.bullets.count - 1];
        coin.x = x;
        coin.y = y;
        coin.vy = 0;
        coin.state = state;
        coin.timer = 1;
    }

    /** An orb of the given colour standing at x, y. */
    Enemy orb(float x, float y, int colour) {
        play.enemies.spawnAt(x, y);
        final Enemy orb = play.enemies.enemies[play.enemies.count - 1];
        orb.color = colour;
        orb.vx = 0;
        orb.vy = 0;
        return orb;
    }

    @Test
    public void orbsSetTheShotColourAndRaiseTheLevel() throws Exception {
        open();
        startRound(0);
        p.run("wait 30");
        play.player.invulnTimer = 100000;
        final float x = BattleView.targetX;
        final float y = BattleView.targetY;
        assertTrue(play.shooter.effects[0] instanceof AngledProjectile);
        orb(x + 19, y, 2);
        p.run("wait 1");
        assertEquals(2, BattleView.shotColor + BattleView.extraShots);
        // Clearing the old shots leaves the next four ticks to show only the kind that the new
        // colour fires.
        play.shooter.clear();
        p.run("wait 4");
        assertTrue(play.shooter.effects[0] instanceof AnimatedShot);
        // The orb 19 beside the ship was taken in one tick; this one 70 below passes to state 10
        // first and is gone three ticks later.
        orb(x, y + 70, 2);
        p.run("wait 1");
        assertEquals(10, play.enemies.enemies[0].state);
        p.run("wait 3");
        assertEquals(0, play.enemies.count);
        assertEquals(1, BattleView.extraShots);
        orb(x, y, 2);
        // Two orbs taken in the same frame raise extraShots from 1 to 2.
        orb(x, y, 2);
        p.run("wait 1");
        assertEquals(2, BattleView.extraShots);
        final Enemy far = orb(x, y - 200, 0);
        // An orb left standing changes colour by itself, from 0 to 1 within 80 ticks, without
        // touching the ship's shot colour.
        p.run("wait 80");
        assertEquals(1, far.color);
        assertEquals(2, BattleView.shotColor);
    }

    /** An enemy shot standing dx beside the ship, the ship's shield run out first if asked. */
    void shot(float dx, boolean unshielded) throws Exception {
        if (unshielded) {
            play.player.invulnTimer = 0;
        }
        play.sprites.spawn(2, BattleView.targetX + dx, BattleView.targetY, 0, 0, 0);
        p.run("wait 1");
    }

    @Test
    public void hitsCostLivesUnlessShielded() throws Exception {
        open();
        startRound(0);
        p.run("wait 20");
        BattleView.shotColor = 1;
        BattleView.extraShots = 2;
        shot(60, false);
        assertEquals(0, play.sprites.count);
        UpgradePanel.upgradeLevels[4] = 1;
        // A hit while upgrade 4 is at 1 spends that level in place of a life and gives a fresh
        // shield.
        shot(0, true);
        assertEquals(0, UpgradePanel.upgradeLevels[4]);
        assertEquals(119, play.player.invulnTimer);
        // Hit reach on x lies between 10 and 20: the shot 20 beside costs nothing, and the one 10
        // beside costs a life.
        shot(20, true);
        assertEquals(3, GameScreen.lives);
        play.sprites.clear();
        shot(10, false);
        assertEquals(2, GameScreen.lives);
        assertEquals(-1, BattleView.phase);
        assertTrue(BattleView.targetY > 800 && play.player.invulnTimer > 90);
        assertEquals(0, BattleView.shotColor + BattleView.extraShots);
        // A lost life resets the shot colour and level and scatters 20 coins and 2 orbs, as the
        // counts show.
        assertEquals(20, play.bullets.count);
        assertEquals(2, play.enemies.count);
        GameScreen.lives = 1;
        p.run("wait 20");
        // While PlayerStats.ready is false the last life is not taken, and the ship slides in
        // again.
        shot(0, true);
        assertEquals(1, GameScreen.lives);
        assertEquals(-1, BattleView.phase);
        PlayerStats.ready = true;
        p.run("wait 20");
        // Once ready is true the same hit ends the round: phase 10, then screen 30 after 25 ticks.
        shot(0, true);
        assertEquals(0, GameScreen.lives);
        assertEquals(10, BattleView.phase);
        p.run("wait 25");
        assertEquals(30, game.screen);
    }

    @Test
    public void stage7EndsWithItsTipAndStage8GoesOn() throws Exception {
        // Stage 7 with easy and normal open, so startRound(1) picks normal.
        open(7, 2);
        startRound(1);
        assertEquals(7, GameScreen.stage);
        until(() -> GameScreen.bossMaxHealth > 0, 4000);
        shootBoss();
        until(() -> game.screen != 20, 200);
        // Screen 11 comes between play and the result; a tap returns to play, which then ends at
        // 31.
        assertEquals(11, game.screen);
        assertEquals(41, game.popupPage.mode);
        p.run("wait 10", "tap 240 400");
        until(() -> game.screen != 11, 20);
        assertEquals(20, game.screen);
        until(() -> game.screen != 20, 100);
        assertEquals(31, game.screen);

        // Stage 8's first boss is followed by a stronger one in the same round, with no end phase
        // between.
        open(8, 1);
        startRound(0);
        assertEquals(8, GameScreen.stage);
        until(() -> GameScreen.bossMaxHealth > 0, 3000);
        final int first = GameScreen.bossMaxHealth;
        shootBoss();
        until(() -> GameScreen.bossMaxHealth == 0, 100);
        assertTrue(BattleView.phase < 20);
        until(() -> GameScreen.bossMaxHealth > 0, 3000);
        assertEquals(20, game.screen);
        assertTrue(GameScreen.bossMaxHealth > first);
    }
}
