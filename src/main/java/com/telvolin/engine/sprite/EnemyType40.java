/*
 * Cruiser run as a three-state machine. State 0 follows its course to y 160. State 1 zeroes vy,
 * sets vx from a sine of timer each frame and fires on a rate(50) period. State 2 heads straight
 * down at twice its speed until move drops it.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/**
 * Cruiser (enemy set 4): comes down along its heading to y 160, sways across the field for 450
 * frames firing a downward fan of five and a ring of twelve in turn, then leaves downwards.
 */
public final class EnemyType40 extends Npc {
    final float speed;

    public EnemyType40(GameImage[] images, float x, float y, float angle, float speed, int src) {
        super(images, x, y, 60, src, 1500, 15, 2);
        this.speed = speed;
        this.setCourse(angle, speed);
    }

    @Override
    public void update(GameScreen game) {
        switch (this.state) {
            case 0:
                this.move();
                if (this.y >= 160.0f) {
                    this.state = 1;
                    this.timer = 0;
                    this.vy = 0.0f;
                }
                break;
            case 1:
                this.timer++;
                // vx = speed sin(0.02 t) carries x to one side and back, up to 2 × speed / 0.02
                // from where the cruiser stopped. That is 200 px for speed 2, the cruiser wave's
                // speed.
                this.vx = this.speed * (float) Math.sin(this.timer * 0.02f);
                this.move();
                final int period = this.rate(50);
                if (this.timer % period == 0 && this.canFire()) {
                    // Even volley counts fire the fan and odd counts the ring. At level 0 that is
                    // a ring at timer 50 and a fan at 100. The ring's start angle is timer.
                    if (this.timer / period % 2 == 0) {
                        this.fan(game, 2, 5, 180.0f, 15.0f, 6.0f);
                    } else {
                        this.ring(game, 1, 12, this.timer, 4.0f);
                    }
                }
                if (this.timer >= 450) {
                    this.state = 2;
                    this.setCourse(180.0f, this.speed * 2.0f);
                }
                break;
            default:
                this.move();
                break;
        }
    }
}
