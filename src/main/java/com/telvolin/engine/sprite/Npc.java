/*
 * Base enemy class. Subclasses steer with setCourse and move, pace their fire with rate and
 * canFire, and shoot through ring, fan and aimedFan, which all pass headings to game.sprites. The
 * host calls update each frame, draw and drawTop on their layers, and hitTest for each player
 * shot. The last hit calls die, which clears alive, adds score and spawns coins, orbs and an
 * explosion. hp, timer and state are shared between this base and each subclass's update.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.Draw;
import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;
import com.telvolin.engine.ImageLoader;

/**
 * An enemy craft in NpcManager's list. images[0] is the craft, images[1] its shadow; any further
 * images are a boss's animated top parts. x, y is the centre, headings are in degrees with 0 up
 * and 180 down (BulletManager's convention). The shadow is drawn in the lower layer (draw), the
 * craft above the clouds (drawTop).
 */
public abstract class Npc {
    /** Loaded by NpcManager: the glow a dying boss is drawn under. */
    public static GameImage sharedImage;

    public float x;
    public float y;
    public boolean alive;
    /** Frames of hit flash left; NpcManager.draw counts it down. */
    public int flashTimer;
    GameImage[] images;
    float vx;
    float vy;
    /** Rotation of the drawn craft; 0 draws the image as it stands (nose down). */
    float facing;
    int hp;
    int maxHp;
    int timer;
    int state;
    /** Difficulty from NpcScheduler: stage, slot and endless loop; raises hp and rate of fire. */
    int level;
    int score;
    int coins;
    int orbs;
    float halfWidth;
    float halfHeight;

    Npc(GameImage[] images, float x, float y, int baseHp, int level, int score, int coins, int orbs) {
        this.images = images;
        this.x = x;
        this.y = y;
        this.level = level;
        // Each level adds a sixth of the base hp, using integer division. Base 300 at level 2
        // gives 400, and base 3 at level 2 gives 4.
        this.hp = baseHp + baseHp * level / 6;
        // maxHp is the starting hp; the boss bar and the angry and phase checks compare against
        // it.
        this.maxHp = this.hp;
        this.score = score;
        this.coins = coins;
        this.orbs = orbs;
        // The hit box is the middle 80 percent of the craft image.
        this.halfWidth = images[0].size.width * 0.4f;
        this.halfHeight = images[0].size.height * 0.4f;
        this.alive = true;
    }

    public abstract void update(GameScreen game);

    /** Sets the velocity for a heading (0 up, 90 right, 180 down). */
    final void setCourse(float angle, float speed) {
        final float rad = (float) Math.toRadians(angle);
        // Screen y grows downward, so vy takes minus cos. Heading 180 at speed 4 gives vx 0 and vy
        // 4.
        this.vx = (float) (speed * Math.sin(rad));
        this.vy = (float) (-speed * Math.cos(rad));
    }

    /** Moves one frame and drops the craft once it has left the field by its margin. */
    final void move() {
        this.x += this.vx;
        this.y += this.vy;
        // The margins let craft start off screen without being dropped before they enter, since
        // spawn points reach x -40 and 520 and y -100.
        if (this.x < -150.0f || this.x > 630.0f || this.y < -250.0f || this.y > 950.0f) {
            this.alive = false;
        }
    }

    /** Frames between volleys: base at level 0, shorter as the level rises, at most 3 times faster. */
    final int rate(int base) {
        // Level 0 returns base, and base 70 at level 4 gives 42. From level 12 the base / 3 floor
        // holds, which is 23 for base 70.
        return Math.max(base / 3, base * 6 / (6 + this.level));
    }

    /** Enemies fire only from the visible part of the field above the ship's usual line. */
    final boolean canFire() {
        return this.y > 0.0f && this.y < 600.0f && this.x > 0.0f && this.x < 480.0f;
    }

    /** n shots of the given BulletManager type spread evenly round a circle, starting at start. */
    final void ring(GameScreen game, int type, int n, float start, float speed) {
        for (int i = 0; i < n; i++) {
            // For example, n 4 from start 0 gives headings 0, 90, 180 and 270.
            game.sprites.spawnAtAngle(type, this.x, this.y, start + i * 360.0f / n, speed);
        }
    }

    /** n shots step degrees apart centred on a heading. */
    final void fan(GameScreen game, int type, int n, float centre, float step, float speed) {
        for (int i = 0; i < n; i++) {
            // The offset (i - (n - 1) / 2) centres the spread. n 3 with step 20 gives -20, 0 and
            // 20; n 4 gives -1.5, -0.5, 0.5 and 1.5 steps.
            game.sprites.spawnAtAngle(type, this.x, this.y, centre + (i - (n - 1) / 2.0f) * step, speed);
        }
    }

    /** n shots step degrees apart centred on the player's ship. */
    final void aimedFan(GameScreen game, int type, int n, float step, float speed) {
        for (int i = 0; i < n; i++) {
            // The same centred offsets go to spawnAtTarget as its last argument, which single
            // aimed shots elsewhere pass as 0.
            game.sprites.spawnAtTarget(type, this.x, this.y, speed, (i - (n - 1) / 2.0f) * step);
        }
    }

    /** The shadow, on the ground layer under the clouds. */
    public void draw() {
        final GameImage shadow = this.images[1];
        Draw.drawRotated(shadow, this.x + ImageLoader.offsetX, this.y + ImageLoader.offsetY, this.facing,
                shadow.size.width / 2f, shadow.size.height / 2f, -120);
    }

    /** The craft, blinking to half alpha while it flashes from a hit. */
    public void drawTop() {
        final GameImage body = this.images[0];
        Draw.drawRotated(body, this.x, this.y, this.facing, body.size.width / 2f, body.size.height / 2f,
                this.flashTimer > 0 ? 0xFFFFFF80 : -1);
    }

    /**
     * A player shot at (shotX, shotY) with the given radius: a hit costs one point of hp and
     * flashes the craft; at zero it dies. Returns whether the shot hit.
     */
    public boolean hitTest(float shotX, float shotY, float radius, GameScreen game) {
        // A box test: the hit box is widened on every side by the shot's radius. The hp <= 0 check
        // keeps a craft at zero hp, such as a burning boss, from taking hits.
        if (!this.alive || this.hp <= 0 || Math.abs(shotX - this.x) > this.halfWidth + radius
                || Math.abs(shotY - this.y) > this.halfHeight + radius) {
            return false;
        }
        this.hp--;
        this.flashTimer = 3;
        if (this.hp <= 0) {
            this.die(game);
        }
        return true;
    }

    /** Score, coins and orbs where it stood, and an explosion (which plays its sound). */
    void die(GameScreen game) {
        this.alive = false;
        GameScreen.score += this.score;
        for (int i = 0; i < this.coins; i++) {
            // Calls game.bullets.spawnAt once per coin, then game.enemies.spawnAt once per orb,
            // all at the craft's centre.
            game.bullets.spawnAt(this.x, this.y);
        }
        for (int i = 0; i < this.orbs; i++) {
            game.enemies.spawnAt(this.x, this.y);
        }
        game.effectBank.spawn(1, this.x, this.y, 0, 10);
    }
}
