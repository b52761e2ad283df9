/*
 * Player beam that is rebuilt every frame from the ship's position. update casts from 35 px above
 * BattleView's target point along angle and cuts reach at the nearest qualifying enemy. It then
 * puts the tip (x, y and endX, endY) at that reach. onHit writes the hit and the reach into the
 * shared statics, and draw stretches the beam image from the origin to the tip. The constructor's
 * update(null) places the tip at full reach and already counts one frame of the beam's life.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.BattleView;
import com.telvolin.airhd.Draw;
import com.telvolin.airhd.GameScreen;
import com.telvolin.airhd.NpcManager;
import com.telvolin.engine.GameImage;

/**
 * The beam (player shot 60, ship 3): it stands on the glow over the ship's nose (35 px above the
 * ship, following it) along angle for 10 frames, the Painter's volley interval. It reaches to the
 * nearest enemy in its path, or 800 px; its tip is the point tested, so only that enemy is hit,
 * once a frame. images[0] is the beam, stretched to its reach and widened by width; images[1] the
 * glow at its tip.
 */
public final class Beam extends Projectile {
    /** Set by a beam that hit; EffectManager2 clears it before each shot's test. */
    public static boolean hit;
    /** How far the beams reach; cut at the enemy hit, put back to 800 by EffectManager2. */
    public static float length = 800;

    final GameImage[] images;
    final float width;
    final float angle;
    float reach;
    int timer;

    public Beam(GameImage[] images, float width, float angle, float exHeight) {
        this.images = images;
        this.width = width;
        this.angle = angle;
        // The hit radius is exHeight plus half the beam's drawn width, which is the image width
        // scaled by width. update's sideways test uses this radius as well.
        this.radius = exHeight + images[0].size.width * width / 2f;
        this.update(null);
    }

    @Override
    public void update(GameScreen game) {
        final double rad = Math.toRadians(this.angle);
        final float sin = (float) Math.sin(rad);
        final float cos = (float) Math.cos(rad);
        final float originX = BattleView.targetX;
        final float originY = BattleView.targetY - 35.0f;
        this.reach = 800.0f;
        if (game != null) {
            // The nearest enemy on screen whose box the beam's width crosses.
            for (int i = 0; i < NpcManager.count; i++) {
                final Npc npc = game.spawner.npcs[i];
                final float dx = npc.x - originX;
                final float dy = originY - npc.y;
                // along is the enemy's distance along the beam, with dy measured upward and angle
                // 0 pointing up. The abs term below is its distance across the beam. At angle 0,
                // an enemy 50 px right and 200 px up gives along 200 and across 50.
                final float along = dx * sin + dy * cos;
                if (npc.alive && npc.y > 0.0f && along > 0.0f && along < this.reach
                        && Math.abs(dx * cos - dy * sin) <= npc.halfWidth + this.radius) {
                    this.reach = along;
                }
            }
        }
        // Screen y grows downward, so the tip lies reach times cos above the origin.
        this.x = originX + this.reach * sin;
        this.y = originY - this.reach * cos;
        this.endX = this.x;
        this.endY = this.y;
        // timer is already 1 after the constructor, so the tenth update with a game takes it to 11
        // and ends the beam.
        if (++this.timer > 10) {
            this.alive = false;
        }
    }

    /** The beam stays; it only marks the hit and how far it reaches. */
    @Override
    public void onHit(GameScreen game) {
        Beam.hit = true;
        Beam.length = this.reach;
    }

    @Override
    public void draw() {
        final GameImage beam = this.images[0];
        final GameImage glow = this.images[1];
        // The pivot is the beam image's bottom centre, placed at the origin, so the beam grows
        // away from the ship. The height scale reach / image height makes it exactly reach long.
        Draw.drawRotated(beam, BattleView.targetX, BattleView.targetY - 35.0f, beam.size.width / 2f, beam.size.height,
                this.width, this.reach / beam.size.height, (int) this.angle, -1);
        Draw.drawScaled(glow, this.x, this.y, glow.size.width / 2f, glow.size.height / 2f, this.width, this.width, -1);
    }
}
