/*
 * Shows one of several image screens as screen 11, chosen by a mode number. init stores the mode
 * and the screen to return to. update loads the mode's images on a state-0 frame and counts five
 * updates into state 1. In state 10 it counts timer down, releases every image and switches to the
 * return screen or the menu page. draw chooses positions by mode, so it relies on state 0 having
 * loaded that mode's images. The image fields are shared by every mode, and releaseImages clears
 * them all together.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;
import com.telvolin.engine.ImageLoader;

public final class StageSelect {

    GameActivity game;
    GameImage mainImage;
    GameImage image1;
    GameImage[][] sprites = new GameImage[2][2];
    GameImage[] overlays = new GameImage[2];

    /**
     * mode picks the images, the layout and the exit route. state is 0 while loading, 1 while
     * shown and 10 while closing, and timer is the counter for the current state.
     */
    int mode;
    int previousScreen;
    int state;
    int timer;
    int frame;

    public StageSelect(GameActivity act) {
        this.game = act;
    }

    /**
     * Releases and nulls every slot, including both columns of the 2x2 sprite table, so the next
     * state-0 pass loads afresh for whatever mode is set then.
     */
    private void releaseImages() {
        ImageLoader.release(this.mainImage);
        this.mainImage = null;
        ImageLoader.release(this.image1);
        this.image1 = null;
        for (int idx = 0; idx < this.overlays.length; idx++) {
            ImageLoader.release(this.overlays[idx]);
            this.overlays[idx] = null;
            ImageLoader.release(this.sprites[idx][0]);
            this.sprites[idx][0] = null;
            ImageLoader.release(this.sprites[idx][1]);
            this.sprites[idx][1] = null;
        }
    }

    public final void update() {
        switch (this.state) {
            case 0:
                // Images for the current mode are loaded lazily on the first frame
                if (this.mainImage == null) {
                    switch (this.mode) {
                        case 0:
                            this.mainImage = ImageLoader.load("choi/demwc.png");
                            break;
                        case 1:
                            this.mainImage = ImageLoader.load("choi/jrmd2.png");
                            this.sprites[1][0] = ImageLoader.load("choi/fl6jceh.png");
                            this.sprites[1][1] = ImageLoader.load("choi/uelnhiw.png");
                            this.overlays[1] = ImageLoader.load("choi/va6zgw.png");
                            this.image1 = ImageLoader.load("choi/zbgaoms.png");
                            break;
                        case 10:
                            this.mainImage = ImageLoader.load("choi/mdxkyy.jpg");
                            break;
                        case 20:
                            this.mainImage = ImageLoader.load("choi/foxeeu.png");
                            this.overlays[0] = ImageLoader.load("choi/awgxw06.png");
                            this.overlays[1] = ImageLoader.load("choi/meoj7hxcb.png");
                            this.sprites[0][0] = ImageLoader.load("choi/ibjzytxxn.png");
                            this.image1 = ImageLoader.load("choi/zbgaoms.png");
                            break;
                        case 21:
                            this.mainImage = ImageLoader.load("choi/foxeeu.png");
                            this.overlays[0] = ImageLoader.load("choi/jzu6zzv.png");
                            this.overlays[1] = ImageLoader.load("choi/sesdjhtmd.png");
                            this.sprites[0][0] = ImageLoader.load("choi/ibjzytxxn.png");
                            this.image1 = ImageLoader.load("choi/zbgaoms.png");
                            break;
                        case 22:
                            this.mainImage = ImageLoader.load("choi/foxeeu.png");
                            this.overlays[0] = ImageLoader.load("choi/vbhgkvt.png");
                            this.overlays[1] = ImageLoader.load("choi/nkzlfcxv6.png");
                            this.sprites[0][0] = ImageLoader.load("choi/ibjzytxxn.png");
                            this.image1 = ImageLoader.load("choi/zbgaoms.png");
                            break;
                        case 23:
                            this.mainImage = ImageLoader.load("choi/foxeeu.png");
                            this.overlays[0] = ImageLoader.load("choi/3p6q0iw.png");
                            this.overlays[1] = ImageLoader.load("choi/5mycjyspv.png");
                            this.sprites[0][0] = ImageLoader.load("choi/ibjzytxxn.png");
                            this.image1 = ImageLoader.load("choi/zbgaoms.png");
                            break;
                        case 30:
                            this.mainImage = ImageLoader.load("os/vnxcke.png");
                            break;
                        case 40:
                        case 41:
                        case 42:
                            // The file name is built from mode minus 40, so mode 41 loads
                            // choi/ts_tg1.png.
                            this.mainImage = ImageLoader.load("choi/ts_tg" + (this.mode - 40) + ".png");
                            break;
                    }
                }
                // State 0 lasts five updates, then timer is cleared for state 1.
                this.timer++;
                if (this.timer >= 5) {
                    this.timer = 0;
                    this.state = 1;
                    break;
                }
                break;
            case 1:
                // update never leaves state 1 on its own; a positive timer just counts down to 0.
                if (this.timer > 0) {
                    this.timer--;
                    break;
                }
                break;
            case 10:
                // Images are released before routing, so they are gone whichever screen comes
                // next.
                this.timer--;
                if (this.timer <= 0) {
                    releaseImages();
                    switch (this.mode) {
                        case 0:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 30:
                        case 40:
                        case 41:
                        case 42:
                            // The cast keeps only the low byte of previousScreen, so return codes
                            // must fit in a byte.
                            this.game.screen = (byte) this.previousScreen;
                            return;
                        case 10:
                            // For mode 10, demo mode goes back to the previous screen, and
                            // otherwise the menu page is finished.
                            if (!PlayerStats.demo) {
                                this.game.menuPage.show();
                                return;
                            } else {
                                this.game.screen = (byte) this.previousScreen;
                                return;
                            }
                        default:
                            return;
                    }
                } else {
                    return;
                }
        }
    }

    /**
     * All modes use one fade mask, and each mode draws the images that its state-0 branch loads.
     */
    public final void draw(int alpha) {
        int mask = (alpha & 255) | -256;
        switch (this.mode) {
            case 0:
                Draw.drawImage(this.mainImage, 85.0f, 200.0f, mask);
                break;
            case 10:
                Draw.drawImage(this.mainImage, 0.0f, 0.0f, mask);
                break;
            case 20:
            case 21:
            case 22:
            case 23:
                Draw.drawImage(this.mainImage, 86.0f, 200.0f, mask);
                // overlays[0] is centred on x 240 using its own width, so a width of 200 places it
                // at x 140.
                Draw.drawImage(this.overlays[0], 240.0f - this.overlays[0].size.width / 2.0f, 330.0f, mask);
                Draw.drawImage(this.overlays[1], 135.0f, 510.0f, mask);
                Draw.drawImage(this.sprites[0][0], 146.0f, 520.0f, mask);
                Draw.drawImage(this.image1, 347.0f, 200.0f, mask);
                break;
            case 30:
                Draw.drawImage(this.mainImage, 130.0f, 300.0f, mask);
                break;
            case 40:
            case 41:
            case 42:
                Draw.drawImage(this.mainImage, 85.0f, 300.0f, mask);
                break;
        }
    }

    public final void init(int mode, int previousScreen) {
        this.mode = mode;
        this.previousScreen = previousScreen;
        this.state = 0;
        this.timer = 0;
        this.frame = 0;
        // Modes 20 and 21 become mode 23 when SpinnerScreen.unlocked at index mode minus 20 is
        // true; because of short-circuiting, the array is read only for those two modes. For
        // example, init(21, s) with unlocked[1] true shows mode 23, and otherwise mode 21.
        if (this.mode < 20 || this.mode >= 22 || !SpinnerScreen.unlocked[this.mode - 20]) {
            this.game.screen = 11;
            return;
        }
        this.mode = 23;
        this.game.screen = 11;
    }
}
