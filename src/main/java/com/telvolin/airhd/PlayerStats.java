/*
 * Saves and restores the player's progress as one flat set of keys in a private preferences file,
 * reaching into the static fields of the screens that own each value. load must run once
 * maingame.instance exists and after those fields hold their starting values, since every read
 * falls back to the field's current value. save writes the same keys back, one per array slot, so
 * the number of keys follows each array's length. A slot with no saved key keeps its start value,
 * and saved keys past an array's end are never read.
 */
package com.telvolin.airhd;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's progress, kept in SharedPreferences: gold, upgrades, bombs, revives, ships,
 * stages, high scores, the tutorial step, the offer index and both sound settings. A value never
 * saved keeps the initial value its class gives it, so a first start begins from those.
 */
public final class PlayerStats {

    public static int bombCount;
    public static int reviveCount;
    /** Tutorial step: 0 to 2 on the upgrade screen, 3 and 4 in play, 5 and above done. */
    public static int tutorialStep;
    /** The next offer the gold shop's strip shows (StageSelect modes 20 to 23). */
    public static byte rotationIndex;
    /** The offer strip steps through the offers; off, it shows "not available". */
    public static boolean autoRotate = true;
    /** Full version bought. A purchase flag: nothing in the program sets it. */
    public static boolean ready;
    /** Demo build. A purchase flag: nothing in the program sets it. */
    public static boolean demo;

    /**
     * Opens the file through the running activity, so it needs maingame's onCreate to have run;
     * MODE_PRIVATE keeps the file to this app.
     */
    private static SharedPreferences prefs() {
        return maingame.instance.getSharedPreferences("airhd", Context.MODE_PRIVATE);
    }

    public static void load() {
        final SharedPreferences prefs = prefs();
        GameScreen.gold = prefs.getFloat("gold", GameScreen.gold);
        for (int i = 0; i < UpgradePanel.upgradeLevels.length; i++) {
            // Keys are numbered by slot, e.g. upgrade0, upgrade1; save builds the same names, so
            // renaming a key on one side only loses the saved values.
            UpgradePanel.upgradeLevels[i] = prefs.getInt("upgrade" + i, UpgradePanel.upgradeLevels[i]);
        }
        PlayerStats.bombCount = prefs.getInt("bombs", PlayerStats.bombCount);
        PlayerStats.reviveCount = prefs.getInt("revives", PlayerStats.reviveCount);
        for (int i = 0; i < SpinnerScreen.unlocked.length; i++) {
            SpinnerScreen.unlocked[i] = prefs.getBoolean("ship" + i, SpinnerScreen.unlocked[i]);
        }
        for (int i = 0; i < WheelScreen.unlockCounts.length; i++) {
            WheelScreen.unlockCounts[i] = prefs.getInt("stage" + i, WheelScreen.unlockCounts[i]);
        }
        for (int i = 0; i < RankTable.rankTable.length; i++) {
            RankTable.rankTable[i][0] = prefs.getInt("rankShip" + i, RankTable.rankTable[i][0]);
            RankTable.rankTable[i][1] = prefs.getInt("rankScore" + i, RankTable.rankTable[i][1]);
        }
        PlayerStats.tutorialStep = prefs.getInt("tutorial", PlayerStats.tutorialStep);
        // Stored as an int and cut back to a byte here; a value written by save always fits, since
        // it came from the byte field.
        PlayerStats.rotationIndex = (byte) prefs.getInt("offer", PlayerStats.rotationIndex);
        GameActivity.soundEnabled = prefs.getBoolean("music", GameActivity.soundEnabled);
        MainMenu.buttonsOnRight = prefs.getBoolean("buttonsRight", MainMenu.buttonsOnRight);
    }

    public static void save() {
        final SharedPreferences.Editor editor = prefs().edit();
        editor.putFloat("gold", GameScreen.gold);
        for (int i = 0; i < UpgradePanel.upgradeLevels.length; i++) {
            editor.putInt("upgrade" + i, UpgradePanel.upgradeLevels[i]);
        }
        editor.putInt("bombs", PlayerStats.bombCount);
        editor.putInt("revives", PlayerStats.reviveCount);
        for (int i = 0; i < SpinnerScreen.unlocked.length; i++) {
            editor.putBoolean("ship" + i, SpinnerScreen.unlocked[i]);
        }
        for (int i = 0; i < WheelScreen.unlockCounts.length; i++) {
            editor.putInt("stage" + i, WheelScreen.unlockCounts[i]);
        }
        for (int i = 0; i < RankTable.rankTable.length; i++) {
            editor.putInt("rankShip" + i, RankTable.rankTable[i][0]);
            editor.putInt("rankScore" + i, RankTable.rankTable[i][1]);
        }
        editor.putInt("tutorial", PlayerStats.tutorialStep);
        editor.putInt("offer", PlayerStats.rotationIndex);
        editor.putBoolean("music", GameActivity.soundEnabled);
        editor.putBoolean("buttonsRight", MainMenu.buttonsOnRight);
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a load right after this already sees the new values.
        editor.apply();
    }
}
