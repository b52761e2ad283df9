/*
 * Called once a frame with the ship's position, paint steps the pod spread, counts the frame and
 * hands off to that ship's gun routine, which fires only when tick is a multiple of its period.
 * Every shot goes to EffectManager2 through spawn (position and speed), spawnAimed (an angle and a
 * speed) or spawnFull, always ending with reach. tick is shared by all ships and never reset, so
 * when the first volley comes after a switch depends on earlier frames; an unknown ship still
 * steps the pods and counts.
 */
package com.telvolin.engine.effects;

import com.telvolin.airhd.BattleView;
import com.telvolin.airhd.EffectManager2;
import com.telvolin.airhd.GameActivity;

/**
 * The player ship's guns. paint runs every frame while the ship is flown (and in the ship
 * screen's preview) and fires a volley every few frames into the manager: the ship (1..4) gives
 * the pattern, the orb colour (0..2) the kind of shot, the level (0..3; 3 while the bomb drains
 * the gauge) how many shots and how far round them they hit (the radius, the spawns' last
 * argument: 8 px and 4 more per level). It also moves the side pods (BattleView.spreadLevel)
 * a step a frame towards the level. active is set while it fires; the ship clears it when it
 * is shot down or flies out. Each volley plays its sound: bullets (8), missiles, homing shots,
 * waves and rings (7), the beam (9) and the flames (10).
 */
public final class Painter {
    public boolean active;
    int tick;

    public final void paint(EffectManager2 manager, float x, float y, int ship, int colour, int level) {
        this.active = true;
        // One step a frame: a jump from level 0 to 3 spreads the pods over three frames, and a
        // drop pulls them back in the same way.
        if (BattleView.spreadLevel < level) {
            ++BattleView.spreadLevel;
        } else if (BattleView.spreadLevel > level) {
            --BattleView.spreadLevel;
        }
        ++this.tick;
        final float reach = 8 + 4 * level;
        switch (ship) {
            case 1:
                this.paintShip1(manager, x, y, colour, level, reach);
                break;
            case 2:
                this.paintShip2(manager, x, y, colour, level, reach);
                break;
            case 3:
                this.paintShip3(manager, x, y, colour, level, reach);
                break;
            case 4:
                this.paintShip4(manager, x, y, colour, level, reach);
                break;
            default:
                break;
        }
    }

    /**
     * Ship 1, a forward stream: 2..5 parallel bullets (kind 1), a fan of 3..9 (kind 2) or 1..4
     * homing shots (kind 10); from level 1 its two pods add slightly splayed shots (kind 6).
     */
    private void paintShip1(EffectManager2 manager, float x, float y, int colour, int level, float reach) {
        if (this.tick % 4 == 0) {
            switch (colour) {
                case 0:
                    for (int i = 0; i < 2 + level; ++i) {
                        // (i - (1 + level) / 2) centres the row on x: at level 1 the three bullets
                        // sit at -14, 0 and +14.
                        manager.spawn(1, x + (i - (1 + level) / 2.0f) * 14.0f, y - 40.0f, 0.0f, -30.0f, reach);
                    }
                    GameActivity.playSound(8);
                    break;
                case 1:
                    for (int i = 0; i < 3 + 2 * level; ++i) {
                        // Angles (i - 1 - level) * 6 are symmetric around 0: level 1 gives -12,
                        // -6, 0, 6 and 12.
                        manager.spawnAimed(2, x, y - 40.0f, (i - 1 - level) * 6.0f, 25.0f, reach);
                    }
                    GameActivity.playSound(8);
                    break;
                case 2:
                    for (int i = 0; i <= level; ++i) {
                        manager.spawn(10, x + (i - level / 2.0f) * 24.0f, y - 40.0f, 0.0f, -22.0f, reach);
                    }
                    GameActivity.playSound(7);
                    break;
                default:
                    break;
            }
        }
        // Multiples of 8 are also multiples of 4, so the pods fire with every second main volley.
        if (level > 0 && this.tick % 8 == 0) {
            // The pods follow spreadLevel, not level, so they glide out: at spreadLevel 3 they
            // fire from 18 px either side and 12 px higher.
            final float podX = BattleView.spreadLevel * 6;
            final float podY = y - BattleView.spreadLevel * 4;
            manager.spawnAimed(6, x - podX, podY, -5.0f, 25.0f, reach);
            manager.spawnAimed(6, x + podX, podY, 5.0f, 25.0f, reach);
        }
    }

    /**
     * Ship 2, wide cover: twin guns with 0..3 outward pairs (kind 3), a wide fan of 5..11
     * (kind 4) or 1..7 waves (kind 41); its tilted wing pods (one pair per level, as drawn)
     * cross their shots over the nose (kind 7).
     */
    private void paintShip2(EffectManager2 manager, float x, float y, int colour, int level, float reach) {
        if (this.tick % 4 == 0) {
            switch (colour) {
                case 0:
                    manager.spawn(3, x - 10.0f, y - 45.0f, 0.0f, -30.0f, reach);
                    manager.spawn(3, x + 10.0f, y - 45.0f, 0.0f, -30.0f, reach);
                    for (int i = 1; i <= level; ++i) {
                        manager.spawnAimed(3, x - 10.0f, y - 45.0f, -8.0f * i, 30.0f, reach);
                        manager.spawnAimed(3, x + 10.0f, y - 45.0f, 8.0f * i, 30.0f, reach);
                    }
                    GameActivity.playSound(8);
                    break;
                case 1:
                    for (int i = 0; i < 5 + 2 * level; ++i) {
                        // Level 0 gives five shots from -24 to 24, 12 apart; level 3 gives eleven
                        // from -60 to 60.
                        manager.spawnAimed(4, x, y - 45.0f, (i - 2 - level) * 12.0f, 22.0f, reach);
                    }
                    GameActivity.playSound(8);
                    break;
                case 2:
                    // Nested inside the every-4 check, so the waves go out on every second volley,
                    // 1 + 2 * level of them 15 apart.
                    if (this.tick % 8 == 0) {
                        manager.spawnAimed(41, x, y - 50.0f, 0.0f, 20.0f, reach);
                        for (int i = 1; i <= level; ++i) {
                            manager.spawnAimed(41, x, y - 50.0f, -15.0f * i, 20.0f, reach);
                            manager.spawnAimed(41, x, y - 50.0f, 15.0f * i, 20.0f, reach);
                        }
                        GameActivity.playSound(7);
                    }
                    break;
                default:
                    break;
            }
        }
        // Remainder 4 puts the pod shots on the volley frames between the wave volleys.
        if (level > 0 && this.tick % 8 == 4) {
            final float[] podX = {9.0f, 7.0f, 14.0f};
            final float[] podY = {-2.0f, 3.0f, 1.0f};
            final float[] angle = {20.0f, 15.0f, 25.0f};
            // i < 3 keeps the loop inside the three-entry tables if level is ever above 3.
            for (int i = 0; i < level && i < 3; ++i) {
                // The offsets scale with spreadLevel, so just after a level-up the pods still fire
                // from close to the nose.
                final float py = y + podY[i] * BattleView.spreadLevel;
                manager.spawnAimed(7, x - podX[i] * BattleView.spreadLevel, py, angle[i], 25.0f, reach);
                manager.spawnAimed(7, x + podX[i] * BattleView.spreadLevel, py, -angle[i], 25.0f, reach);
            }
        }
    }

    /**
     * Ship 3, the orb ship: a beam from the glow over its nose (kind 60, wider per level), rings
     * thrown in a fan of 1..4 (kind 20), or 2..5 flames rising from the spinning orb, each
     * starting at its own turn of the spin (kind 40).
     */
    private void paintShip3(EffectManager2 manager, float x, float y, int colour, int level, float reach) {
        switch (colour) {
            case 0:
                if (this.tick % 10 == 0) {
                    // The width argument is 1.0 at level 0 and 2.5 at level 3.
                    manager.spawnFull(60, x, y - 35.0f, 0.0f, 1.0f + 0.5f * level, 0.0f, reach);
                    GameActivity.playSound(9);
                }
                break;
            case 1:
                if (this.tick % 6 == 0) {
                    for (int i = 0; i <= level; ++i) {
                        // Level 2 throws three rings, at -20, 0 and +20.
                        manager.spawnAimed(20, x, y - 40.0f, (i - level / 2.0f) * 20.0f, 18.0f, reach);
                    }
                    GameActivity.playSound(7);
                }
                break;
            case 2:
                if (this.tick % 3 == 0) {
                    for (int i = 0; i < 2 + level; ++i) {
                        // The flames are spread evenly round the spin, and the base turns 36 per
                        // volley (3 frames at 12): at level 1 and tick 3 the three start at 36,
                        // 156 and 276.
                        manager.spawnFull(40, x, y - 10.0f, 0.0f, -16.0f, this.tick * 12 + i * 360.0f / (2 + level), reach);
                    }
                    GameActivity.playSound(10);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ship 4, heavy fire: 2..5 rows of missiles (kind 5), a fan of 2..5 bursts (kind 30) or a
     * sweep swinging 30 degrees either side (kind 50, 1..4 abreast); from level 1 its pods add
     * straight shots (kind 8).
     */
    private void paintShip4(EffectManager2 manager, float x, float y, int colour, int level, float reach) {
        switch (colour) {
            case 0:
                if (this.tick % 5 == 0) {
                    for (int i = 0; i < 2 + level; ++i) {
                        manager.spawn(5, x + (i - (1 + level) / 2.0f) * 20.0f, y - 50.0f, 0.0f, -24.0f, reach);
                    }
                    GameActivity.playSound(7);
                }
                break;
            case 1:
                if (this.tick % 6 == 0) {
                    for (int i = 0; i < 2 + level; ++i) {
                        // Level 1 gives bursts at -15, 0 and +15.
                        manager.spawnAimed(30, x, y - 50.0f, (i - (1 + level) / 2.0f) * 15.0f, 20.0f, reach);
                    }
                    GameActivity.playSound(7);
                }
                break;
            case 2:
                if (this.tick % 3 == 0) {
                    // sin of tick * 0.15 repeats every 2π / 0.15, about 42 frames, so a full swing
                    // spans 14 volleys; all shots of one volley share the same angle.
                    final float sweep = (float) (30.0 * Math.sin(this.tick * 0.15));
                    for (int i = 0; i <= level; ++i) {
                        manager.spawnAimed(50, x + (i - level / 2.0f) * 18.0f, y - 50.0f, sweep, 24.0f, reach);
                    }
                    GameActivity.playSound(8);
                }
                break;
            default:
                break;
        }
        // Every 6 frames, on the same beat as the burst volleys.
        if (level > 0 && this.tick % 6 == 0) {
            // The pods sit spreadLevel * 10 px either side, up to 30 px at level 3.
            manager.spawn(8, x - BattleView.spreadLevel * 10, y - 20.0f, 0.0f, -28.0f, reach);
            manager.spawn(8, x + BattleView.spreadLevel * 10, y - 20.0f, 0.0f, -28.0f, reach);
        }
    }
}
