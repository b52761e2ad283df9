/*
 * Holds one coin's state: the constructor picks a random start tick and a random burst velocity,
 * and everything after that is read and written through the public fields.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;

/**
 * One dropped coin. GameScreen moves it (state 0 bursts out for timer frames, 1 waits, 2 falls,
 * 3 flies to the ship), picks it up near the ship and draws frame * 6 / frameCount of frames.
 */
public final class Bullet {
    public int type;
    public GameImage[] frames;
    public int frame;
    public int frameCount;
    public int state;
    public int timer;
    public float x;
    public float y;
    public float vx;
    public float vy;
    public boolean alive;

    public Bullet(GameImage[] frames, float x, float y) {
        this.type = 1;
        this.frames = frames;
        this.frameCount = 12;
        // The random start tick puts coins dropped together out of step; with 12 ticks over six
        // frames, tick 7 shows frame 7 * 6 / 12 = 3.
        this.frame = Draw.random(0, 12);
        this.x = x;
        this.y = y;
        // Bursts out in a random direction at 2..8 px a frame for 8..15 frames.
        final double angle = 2.0 * Math.PI * GameActivity.random.nextFloat();
        final float speed = 2.0f + 6.0f * GameActivity.random.nextFloat();
        // Polar to x and y: angle 0 at speed 4 gives vx 4 and vy 0.
        this.vx = (float) (speed * Math.cos(angle));
        this.vy = (float) (speed * Math.sin(angle));
        this.timer = Draw.random(8, 16);
        this.state = 0;
        this.alive = true;
    }
}
