/*
 * Shared life cycle of the bosses, run as a state machine on state. State 0 slides down 4 px a
 * frame from y -150 to 170, which takes 80 frames. State 1 counts frame and calls the subclass's
 * fight. State 2 burns until the payout. Hits go through hitTest, which copies hp into the boss
 * bar. The last hit calls the overriding die, which only starts state 2, so the boss stays alive
 * and drawn while it burns.
 */
package com.telvolin.engine.sprite;

import com.telvolin.airhd.Draw;
import com.telvolin.airhd.GameActivity;
import com.telvolin.airhd.GameScreen;
import com.telvolin.engine.GameImage;

/**
 * What Boss1..Boss7 share: it slides in from above, fights (each boss's fight()), and its health
 * drives GameScreen's boss bar; GameScreen plays the boss music while bossMaxHealth is set. Under
 * half health the screen gives a short shake. At zero it burns for 60 frames while the screen
 * shakes, then pays out, clears the bar and flies the ship out (startExit does nothing on
 * stage 8, which goes on).
 */
abstract class Boss extends Npc {
    /** Frames since the fight began. */
    int frame;
    /**
     * Makes the half-health shake happen once, on the first hit that takes hp below half.
     */
    boolean halfShaken;

    Boss(GameImage[] images, int baseHp, int level, int score) {
        // The boss always starts at x 240, y -150. The 40 coins and 3 orbs are paid only when the
        // burn ends.
        super(images, 240.0f, -150.0f, baseHp, level, score, 40, 3);
        GameScreen.bossMaxHealth = this.hp;
        GameScreen.bossHealth = this.hp;
        GameActivity.playSound(11);
    }

    /** One frame of movement and fire. */
    abstract void fight(GameScreen game);

    /** Below half health the boss fights harder. */
    final boolean angry() {
        // Doubling hp avoids rounding: with maxHp 300 the boss is angry from hp 149.
        return this.hp * 2 < this.maxHp;
    }

    @Override
    public final void update(GameScreen game) {
        switch (this.state) {
            case 0:
                this.y += 4.0f;
                if (this.y >= 170.0f) {
                    this.y = 170.0f;
                    this.state = 1;
                }
                break;
            case 1:
                this.frame++;
                this.fight(game);
                break;
            default:
                this.timer++;
                this.y += 0.5f;
                // Every 4 frames a small explosion appears at a random point inside the hit box,
                // 15 over the burn.
                if (this.timer % 4 == 0) {
                    game.effectBank.spawn(1, this.x + Draw.random((int) -this.halfWidth, (int) this.halfWidth),
                            this.y + Draw.random((int) -this.halfHeight, (int) this.halfHeight), 0, 10);
                }
                if (this.timer >= 60) {
                    GameActivity.shaking = false;
                    GameActivity.shakeTimer = 20;
                    // Npc.die clears alive and pays score, coins and orbs. It runs only here,
                    // because the die override below replaces it for the last hit.
                    super.die(game);
                    game.effectBank.spawn(1, this.x, this.y, 4, 25);
                    GameScreen.bossMaxHealth = 0;
                    game.player.startExit();
                }
                break;
        }
    }

    @Override
    public final boolean hitTest(float shotX, float shotY, float radius, GameScreen game) {
        // Npc.hitTest returns false once hp is 0, so a burning boss takes no more hits and its bar
        // stays empty.
        final boolean hit = super.hitTest(shotX, shotY, radius, game);
        if (hit) {
            GameScreen.bossHealth = this.hp;
            if (!this.halfShaken && this.angry()) {
                this.halfShaken = true;
                GameActivity.shakeTimer = 20;
            }
        }
        return hit;
    }

    /** Starts the burning; the payout comes at its end. */
    @Override
    final void die(GameScreen game) {
        this.state = 2;
        this.timer = 0;
        GameActivity.shaking = true;
    }

    /** The hull, its animated top parts (images[2..]) and, while it burns, the growing glow. */
    @Override
    public final void drawTop() {
        super.drawTop();
        if (this.images.length > 2) {
            // The top parts change every 4 fight frames. They freeze during the entry and the
            // burn, since frame only counts in state 1.
            final GameImage part = this.images[2 + this.frame / 4 % (this.images.length - 2)];
            Draw.drawImage(part, this.x - part.size.width / 2f, this.y - part.size.height / 2f, -1);
        }
        if (this.state == 2) {
            // Over the 60 burn frames the glow grows from scale 1 to 4 and its low byte falls from
            // 255 to 15. At timer 20 the scale is 2 and the low byte 175.
            final float scale = 1.0f + this.timer / 20.0f;
            Draw.drawScaled(Npc.sharedImage, this.x, this.y, Npc.sharedImage.size.width / 2f,
                    Npc.sharedImage.size.height / 2f, scale, scale, (255 - this.timer * 4) | 0xFFFFFF00);
        }
    }
}
