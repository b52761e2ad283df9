/*
 * Holds one orb's state. The constructor gives it one of three colours, a random heading at 3 px a
 * frame and a 300-frame bounce timer; after that it is read and written through the public fields.
 */
package com.telvolin.airhd;

/**
 * One power orb. GameScreen cycles its colour every 80 frames, bounces it inside the field while
 * timer lasts (state 0), homes it onto a near ship (state 10) and draws the image of the current
 * ship in that colour from sprite.images.
 */
public final class Enemy {
    public EnemyPool sprite;
    public int color;
    public int colorTick;
    public int state;
    public int timer;
    public float x;
    public float y;
    public float vx;
    public float vy;
    public float angle;
    public float speed;
    public boolean alive;

    public Enemy(EnemyPool sprite, float x, float y) {
        this.sprite = sprite;
        // random(0, 3) gives 0, 1 or 2, one per colour slot.
        this.color = Draw.random(0, 3);
        this.x = x;
        this.y = y;
        // Drifts off at 3 px a frame in a random direction and bounces for 10 seconds.
        this.speed = 3.0f;
        this.angle = (float) (2.0 * Math.PI * GameActivity.random.nextFloat());
        // Angle 0 points straight up: sin gives vx 0 and -cos gives vy -3, since y grows downward.
        // A quarter turn gives vx 3, vy 0.
        this.vx = (float) (this.speed * Math.sin(this.angle));
        this.vy = (float) (-this.speed * Math.cos(this.angle));
        this.timer = 300;
        this.state = 0;
        this.alive = true;
    }
}
