/*
 * Fixed pool of up to ten Effect items, kept packed in slots 0 to count-1. update runs each item
 * and removes any that has gone inactive, draw renders the packed items, and clear empties the
 * pool. load must run first, because the other methods index items.
 */
package com.telvolin.engine.sprite;

import com.telvolin.effects.Effect;

/**
 * The round's items, each an Effect, kept packed like the other pools: the active ones are
 * updated and drawn, an item that is no longer active is dropped, and a new round starts empty.
 */
public final class ItemBank {
    Effect[] items;
    int count;

    /** Makes the bank's ten slots (GameScreen calls it once, with the play images). */
    public final void load() {
        this.items = new Effect[10];
    }

    public final void update() {
        for (int index = 0; index < this.count; index++) {
            this.items[index].update();
            if (!this.items[index].active) {
                // Removal moves the last item into the hole and retries the same index, so the
                // moved item is still updated this frame and order is not kept. For example, with
                // count 3 and slot 0 done, slot 2 moves to 0 and count becomes 2.
                this.items[index] = this.items[this.count - 1];
                this.items[this.count - 1] = null;
                this.count--;
                index--;
            }
        }
    }

    public final void draw() {
        for (int index = 0; index < this.count; index++) {
            this.items[index].draw();
        }
    }

    public final void clear() {
        for (int index = 0; index < this.items.length; index++) {
            this.items[index] = null;
        }
        this.count = 0;
    }
}
