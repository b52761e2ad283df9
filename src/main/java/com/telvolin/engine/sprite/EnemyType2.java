/*
 * Swooping enemy run as a three-state machine. State 0 brakes along its heading. State 1 stands
 * still for 45 frames and fires once, at frame 15. State 2 accelerates from a standstill along the
 * original heading until move drops it. heading is stored because the decayed vx and vy no longer
 * give the direction reliably.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.Draw;
import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/**
 * Small fighter (enemy set 0) that swoops in: it brakes along its heading until it stands, fires
 * an aimed three-way spread (five from level 4), then dives on along the same heading.
 */
public final class EnemyType2 extends Npc {
    final float heading;
    float speed;

    public EnemyType2(GameImage[] images, float x, float y, float angle, float speed, int src) {
        super(images, x, y, 3, src, 150, 2, Draw.random(0, 12) == 0 ? 1 : 0);
        this.heading = angle;
        this.speed = speed;
        this.setCourse(angle, speed);
        this.facing = angle - 180.0f;
    }

    @Override
    public void update(GameScreen game) {
        switch (this.state) {
            case 0:
                // Braking by 4 percent a frame covers about 25 times the entry speed.
                this.vx *= 0.96f;
                this.vy *= 0.96f;
                this.move();
                // Entering from the left at speed 8 with heading 120 (|vx| + |vy| about 10.9),
                // braking to this threshold takes about 71 frames.
                if (Math.abs(this.vx) + Math.abs(this.vy) < 0.6f) {
                    this.state = 1;
                    this.timer = 0;
                }
                break;
            case 1:
                if (++this.timer == 15 && this.canFire()) {
                    this.aimedFan(game, 2, this.level >= 4 ? 5 : 3, 15.0f, 7.0f);
                }
                if (this.timer >= 45) {
                    this.state = 2;
                    // The dive restarts from 0 and gains 0.5 a frame through setCourse.
                    this.speed = 0.0f;
                }
                break;
            default:
                this.speed += 0.5f;
                this.setCourse(this.heading, this.speed);
                this.move();
                break;
        }
    }
}
