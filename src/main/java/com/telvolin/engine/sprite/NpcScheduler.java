/*
 * Frame-driven spawner. reset sets the stage and copies the slot. update, called once a frame with
 * the NpcManager, counts frame in state 0 and starts every enemy whose start frame matches. Once
 * the last wave's time has passed and the field is empty, it creates the boss and enters state 1.
 * Stages below 8 then stay in state 1, while stage 8 returns to state 0 with the next round.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.GameActivity;
import com.telvolin.airhd.GameScreen;
import com.telvolin.airhd.NpcManager;

/**
 * The stage's script: its waves one after another, then its boss once the field is clear.
 * Stages 1..7 end with the boss (101..107); stage 8 goes on without end, running the seven
 * stages' waves and bosses in turn, a level harder each round. The slot (GameScreen.slot,
 * 0..2) adds two levels each (hp and rate of fire) and one enemy to each column.
 * The boss music needs nothing here: GameScreen switches to it while bossMaxHealth is set.
 */
public final class NpcScheduler {
    /** The rows: type, x, y, heading, speed, count, frames between them, x step between them. */
    static final int[][] WAVES = {
            {1, 100, -40, 180, 7, 5, 10, 0},      // 0 column down the left
            {1, 380, -40, 180, 7, 5, 10, 0},      // 1 column down the right
            {1, 60, -40, 180, 5, 6, 0, 72},       // 2 a line across
            {2, -40, 120, 120, 8, 5, 12, 0},      // 3 swoopers from the left
            {2, 520, 120, 240, 8, 5, 12, 0},      // 4 swoopers from the right
            {2, 80, -40, 165, 8, 4, 15, 100},     // 5 swoopers slanting right
            {10, 120, -60, 180, 3, 3, 30, 120},   // 6 weavers left to right
            {10, 360, -60, 180, 3, 3, 30, -120},  // 7 weavers right to left
            {20, 140, -60, 180, 4, 2, 0, 200},    // 8 a pair of hoverers
            {1, -40, 260, 90, 8, 6, 8, 0},        // 9 across from the left
            {1, 520, 180, 270, 8, 6, 8, 0},       // 10 across from the right
            {30, 120, -80, 180, 2, 2, 60, 240},   // 11 two gunships
            {20, 240, -60, 180, 4, 1, 0, 0},      // 12 one hoverer in the middle
            {40, 240, -100, 180, 2, 1, 0, 0},     // 13 a cruiser
            {2, 400, -40, 195, 8, 4, 15, -100},   // 14 swoopers slanting left
    };
    /** Wave rows per stage 1..7, started WAVE_GAP frames apart. */
    static final int[][] STAGES = {
            {0, 1, 2, 3, 4, 6, 0, 1, 8, 2, 5, 14},
            {2, 3, 4, 6, 7, 9, 10, 8, 5, 14, 6, 7, 12, 2},
            {0, 1, 6, 7, 3, 4, 11, 9, 10, 8, 12, 5, 14, 11},
            {2, 6, 7, 11, 3, 4, 12, 9, 10, 8, 13, 5, 14, 11, 2},
            {6, 7, 8, 11, 3, 4, 13, 9, 10, 12, 11, 5, 14, 13, 2},
            {11, 6, 7, 12, 9, 10, 13, 3, 4, 8, 11, 5, 14, 13, 12, 2},
            {13, 6, 7, 11, 12, 9, 10, 3, 4, 13, 8, 11, 5, 14, 12, 13},
    };
    /**
     * Wave w of a stage starts at FIRST_WAVE + w * WAVE_GAP; for example, wave 3 starts at 480.
     */
    static final int FIRST_WAVE = 60;
    static final int WAVE_GAP = 140;

    int stage;
    int slot;
    /** Rounds of stage 8 done. */
    int round;
    int frame;
    /** 0 waves, 1 boss out. */
    int state;

    /** The host is not needed: everything read here is static. */
    public NpcScheduler(GameActivity game) {
    }

    public void reset(int stage) {
        this.stage = stage;
        // The slot is read only here, so a change to GameScreen.slot takes effect at the next
        // reset.
        this.slot = GameScreen.slot;
        this.round = 0;
        this.frame = 0;
        this.state = 0;
    }

    public void update(NpcManager manager) {
        // Stage 8 round 9 runs script 2, which is stage 3's waves and boss type 103.
        final int script = this.stage < 8 ? this.stage - 1 : this.round % 7;
        // Stage 3 with slot 1 gives level 4; stage 8 with slot 0 at round 9 gives 7 + 9 = 16.
        final int level = this.stage - 1 + 2 * this.slot + (this.stage < 8 ? 0 : this.round);
        final int[] waves = STAGES[script];
        if (this.state == 0) {
            this.frame++;
            for (int w = 0; w < waves.length; w++) {
                final int[] row = WAVES[waves[w]];
                // Only columns (several enemies with no x step) gain the slot's extra enemies, so
                // row 0 with slot 2 sends 7. Rows with an x step keep their count.
                final int count = row[5] > 1 && row[7] == 0 ? row[5] + this.slot : row[5];
                for (int i = 0; i < count; i++) {
                    // The frame must match exactly and is incremented before this test, so each
                    // enemy starts once. Row 0 as wave 0 spawns at 60, 70, 80 and so on.
                    if (this.frame == FIRST_WAVE + w * WAVE_GAP + i * row[6]) {
                        manager.createNpc(row[0], row[1] + i * row[7], row[2], row[3], row[4], level);
                    }
                }
            }
            // Stage 1's 12 waves span up to 60 + 12 * 140 = 1740. The boss comes on the first
            // frame after that with no enemy left, and frame stops counting from then on.
            if (this.frame > FIRST_WAVE + waves.length * WAVE_GAP && NpcManager.count == 0) {
                // The boss constructors take no position; each boss starts at x 240, y -150.
                manager.createNpc(101 + script, 0.0f, 0.0f, 0.0f, 0.0f, level);
                this.state = 1;
            }
        } else if (this.stage == 8 && GameScreen.bossMaxHealth == 0 && NpcManager.count == 0) {
            // The boss is down: stage 8 starts its next round.
            this.round++;
            this.frame = 0;
            this.state = 0;
        }
    }
}
