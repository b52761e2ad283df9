/*
 * Hosts the game in one Android activity. A main-thread Handler posts tick, which calls
 * GameActivity.update, asks the view to redraw and posts itself again 33 ms later, while touches
 * and key presses go straight to the game. onDraw runs later on the same thread, so update, render
 * and input never overlap. onPause stops the loop and pauses any playing music, and onResume
 * restarts both.
 */
package com.telvolin.airhd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.telvolin.engine.Graphics;

/**
 * The launcher activity. It owns the GameActivity, shows one view that draws it scaled from the
 * 480 x 800 design space, and runs update and a redraw about 30 times a second while running.
 */
public class maingame extends Activity {
    /** Milliseconds between two ticks. */
    static final long TICK_MS = 33L;

    public static maingame instance;
    public static int screenWidth;
    public static int screenHeight;
    public static boolean running;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (maingame.running) {
                maingame.this.game.update();
                maingame.this.view.invalidate();
                // Rescheduling only inside the running check is what ends the loop: once onPause
                // clears the flag, a tick already queued posts nothing further.
                maingame.this.handler.postDelayed(this, TICK_MS);
            }
        }
    };
    GameActivity game;
    private View view;
    /** The music onPause stopped, started again by onResume. */
    private MediaPlayer pausedMusic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bootstrap.prepare and PlayerStats.prefs reach the activity through this field, so it is
        // set before GameActivity is built.
        maingame.instance = this;
        // Until the view is laid out, touches map against the display size.
        maingame.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        maingame.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        this.game = new GameActivity();
        this.view = new GameView(this);
        this.setContentView(this.view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.game.onTouch(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The game sees the key first; only keys it declines reach the default handling.
        return this.game.onKeyBack(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        maingame.running = false;
        this.handler.removeCallbacks(this.tick);
        for (MediaPlayer music : new MediaPlayer[] {GameActivity.menuMusic, GameActivity.gameMusic, GameActivity.bossMusic}) {
            if (music != null && music.isPlaying()) {
                music.pause();
                // If several players are playing, the last one found in this list is the one
                // remembered.
                this.pausedMusic = music;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        maingame.running = true;
        if (this.pausedMusic != null) {
            this.pausedMusic.start();
            // Cleared so that a second onResume without a pause in between does not start it
            // again.
            this.pausedMusic = null;
        }
        // Removing first keeps a single tick chain alive; two chains would run the game at double
        // speed.
        this.handler.removeCallbacks(this.tick);
        this.handler.postDelayed(this.tick, TICK_MS);
    }

    /** Draws the game's frame, scaled from 480 x 800 to the view's size. */
    private final class GameView extends View {
        GameView(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            maingame.screenWidth = w;
            maingame.screenHeight = h;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Example: a 1080 x 1920 view scales by 2.25 across and 2.4 down, so the 480 x 800
            // frame always fills the view and may be stretched unevenly.
            canvas.scale(this.getWidth() / 480.0f, this.getHeight() / 800.0f);
            // The canvas is only valid during this call, so Graphics is handed the new one on
            // every frame.
            Graphics.getInstance().canvas = canvas;
            maingame.this.game.render();
        }
    }
}
