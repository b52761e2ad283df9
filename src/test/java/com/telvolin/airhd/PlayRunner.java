/*
 * Plays a script of steps against the app. play reads each line, step turns it into touch or key
 * events sent through the activity's dispatch methods, and whole game ticks of the main looper
 * follow each event so the game reacts before the next step. start must run first, since every
 * other method reads the controller it sets. PlayTest and ShipStageUpgradeTest drive their rounds
 * through start, run and ticks in the same way.
 */
package com.telvolin.airhd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs maingame under Robolectric as its host and plays a steps file named by the
 * system property "steps" (tap X Y, drag X1 Y1 X2 Y2, back, wait N, shot NAME). Coordinates are
 * in the 480 x 800 design space. After each step it prints the screen id, gold, score, lives,
 * stage and slot. Not run by the test command (its name has no Test in it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PlayRunner {
    /** One game tick of maingame's loop, in milliseconds. */
    static final long TICK_MS = maingame.TICK_MS;

    /**
     * Set by start; until it runs, every method that reads the activity through it throws a
     * NullPointerException.
     */
    ActivityController<maingame> controller;

    @Test
    public void play() throws Exception {
        String steps = System.getProperty("steps");
        if (steps == null) {
            throw new IllegalArgumentException("name a steps file: -Dsteps=FILE");
        }
        start();
        // Each line is trimmed and split on runs of whitespace, so a blank line gives one empty
        // word and is skipped like a # line; a step short of its numbers fails with
        // ArrayIndexOutOfBoundsException.
        for (String line : Files.readAllLines(new File(steps).toPath())) {
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            step(w);
            System.out.println(line.trim() + " -> " + status());
        }
    }

    /** Launches the app as its users do, with the host told about media. */
    maingame start() {
        // Long tracks, so the host's looping players queue few messages over a long round.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // setup() takes the activity through create, start, resume and being made visible, so its
        // window has a size before any touch is scaled or shot is drawn.
        controller = Robolectric.buildActivity(maingame.class).setup();
        return controller.get();
    }

    /** Runs steps given as lines, e.g. run("wait 25", "tap 240 400"). */
    void run(String... lines) throws Exception {
        for (String line : lines) {
            step(line.trim().split("\\s+"));
        }
    }

    void step(String[] w) throws Exception {
        switch (w[0]) {
            // Down and up go out with no tick between them, so the game gets both before its next
            // frame; the one tick after lets it act on the tap.
            case "tap":
                touch(MotionEvent.ACTION_DOWN, f(w[1]), f(w[2]));
                touch(MotionEvent.ACTION_UP, f(w[1]), f(w[2]));
                ticks(1);
                break;
            case "drag":
                touch(MotionEvent.ACTION_DOWN, f(w[1]), f(w[2]));
                // Ten moves cut the path into even tenths, one tick apart: drag 240 700 140 650
                // sends (230, 695) first and (140, 650) last, then lifts there, for 11 ticks in
                // all.
                for (int i = 1; i <= 10; i++) {
                    touch(MotionEvent.ACTION_MOVE, f(w[1]) + (f(w[3]) - f(w[1])) * i / 10,
                            f(w[2]) + (f(w[4]) - f(w[2])) * i / 10);
                    ticks(1);
                }
                touch(MotionEvent.ACTION_UP, f(w[3]), f(w[4]));
                ticks(1);
                break;
            case "back":
                key(KeyEvent.ACTION_DOWN);
                key(KeyEvent.ACTION_UP);
                ticks(1);
                break;
            case "wait":
                ticks(Integer.parseInt(w[1]));
                break;
            // A shot runs no tick, so it shows the frame left by the step before.
            case "shot":
                shot(w[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + String.join(" ", w));
        }
    }

    static float f(String s) {
        return Float.parseFloat(s);
    }

    /**
     * Advances the main looper's clock by n ticks, 25 × TICK_MS for wait 25, and runs every task
     * that falls due in that span.
     */
    void ticks(int n) {
        ShadowLooper.idleMainLooper(n * TICK_MS, TimeUnit.MILLISECONDS);
    }

    /** Sends a touch in design coordinates, scaled to the screen the app runs on. */
    void touch(int action, float x, float y) {
        // Down time and event time are both now, and x scales by screenWidth / 480: on a screen
        // 960 wide, 240 becomes 480.
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action,
                x * maingame.screenWidth / 480f, y * maingame.screenHeight / 800f, 0);
        controller.get().dispatchTouchEvent(e);
        e.recycle();
    }

    void key(int action) {
        controller.get().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
    }

    /** Draws the window as it stands and writes it to target/play/NAME.png. */
    void shot(String name) throws Exception {
        android.view.View root = controller.get().getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the size is kept at 1 × 1 or more in
        // case the window has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/play");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    String status() {
        // Gold is cut to an int here, so 2.5 prints as 2.
        return "screen=" + controller.get().game.screen + " gold=" + (int) GameScreen.gold
                + " score=" + GameScreen.score + " lives=" + GameScreen.lives
                + " stage=" + GameScreen.stage + " slot=" + GameScreen.slot;
    }
}
