/*
 * Builds an effect that stores its speed, sets startY to -50 and marks itself active, while its
 * update, draw, attach and touch methods do nothing and touches return false.
 */
package com.telvolin.effects;

import com.telvolin.airhd.GameScreen;

public final class SlideEffect extends Effect {

    public SlideEffect(float speed) {
        this.speed = speed;
        this.startY = -50.0f;
        this.active = true;
    }

    @Override
    public final void update() {
    }

    @Override
    public final void draw() {
    }

    @Override
    public final void attach(GameScreen screen) {
    }

    @Override
    public final boolean onTouch(float x, float y, float angle, GameScreen screen) {
        return false;
    }
}
