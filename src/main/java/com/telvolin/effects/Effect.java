/*
 * Base for the round's items: subclasses give the per-tick move and drawing, how an item joins a
 * GameScreen round and whether it claims a touch, sharing speed, startY and the active flag.
 */
package com.telvolin.effects;

import com.telvolin.airhd.GameScreen;

/**
 * An item of the round, held by ItemBank: it moves at speed from startY while active.
 */
public abstract class Effect {
    public float speed;
    public float startY;
    public boolean active;

    public abstract void update();

    public abstract void draw();

    /** Joins the item to the round being played. */
    public abstract void attach(GameScreen screen);

    /** A touch at x, y (a shot's heading angle); returns whether the item took it. */
    public abstract boolean onTouch(float x, float y, float angle, GameScreen screen);
}
