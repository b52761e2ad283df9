/*
 * Hovering enemy run as a three-state machine. State 0 flies its course until y reaches stopY.
 * State 1 stands still, since move is not called, counting timer and firing rings. State 2 leaves
 * straight down. Only the 150-frame timer ends state 1.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.Draw;
import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/**
 * Hoverer (enemy set 2): flies in along its heading, stands between y 150 and 250 for 150 frames
 * firing turning rings of eight, then leaves downwards.
 */
public final class EnemyType20 extends Npc {
    final float stopY;
    float spin;
    float speed;

    public EnemyType20(GameImage[] images, float x, float y, float angle, float speed, int src) {
        // The speed field stays 0 because the constructor's speed only sets the course. The exit
        // in state 2 therefore starts from a standstill and gains 0.2 a frame.
        super(images, x, y, 20, src, 500, 6, Draw.random(0, 3) == 0 ? 1 : 0);
        this.stopY = Draw.random(150, 250);
        this.setCourse(angle, speed);
    }

    @Override
    public void update(GameScreen game) {
        switch (this.state) {
            case 0:
                this.move();
                if (this.y >= this.stopY) {
                    this.state = 1;
                    this.timer = 0;
                }
                break;
            case 1:
                this.timer++;
                if (this.timer % this.rate(40) == 0 && this.canFire()) {
                    // At level 0 the rings come at timer 40, 80 and 120, each turned 11° from the
                    // last.
                    this.ring(game, 1, 8, this.spin, 4.0f);
                    this.spin += 11.0f;
                }
                if (this.timer >= 150) {
                    this.state = 2;
                }
                break;
            default:
                this.speed += 0.2f;
                this.setCourse(180.0f, this.speed);
                this.move();
                break;
        }
    }
}
