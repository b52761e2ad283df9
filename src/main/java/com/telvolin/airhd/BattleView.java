/*
 * Runs the player ship during battle. It loads each character's sprites and turns touch input into
 * a clamped ship position on each update. It draws the ship with lean frames, side shots and a
 * shield, and it decides what a hit costs. The ship's state sits in static fields (charIndex,
 * phase, targetX/targetY, spreadLevel, extraShots, shotColor) that draw, update and onTouch all
 * read. loadAllImages must run before draw or drawShadow. restart/resetRound sets phase -1 with
 * the ship below the screen, and update then lifts it into phase 0, where the onTouchDown/Move/Up
 * fields steer it.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;
import com.telvolin.engine.ImageLoader;
import com.telvolin.engine.effects.Painter;

public final class BattleView {

   /**
    * One-based character number (1 to 4). It picks the branch in draw and loadImages, and
    * drawShadow subtracts 1 from it to index icons.
    */
   public static int charIndex = 1;
   /**
    * Side-pod count used by draw for character 2, and passed to the painter unless drain mode
    * overrides it with 3. resetRound sets it to 0 or 2.
    */
   public static int extraShots = 0;
   public static int shotColor = 0;
   public static int spreadLevel;
   /**
    * Ship state machine read by update: -1 flying in, 0 player control, 10 waiting to continue, 20
    * pause before leaving, 21 climbing off screen. onTouch reacts to hits only below 20.
    */
   public static int phase;
   public static float targetX;
   public static float targetY;
   final int slotCount = 3;

   boolean drainMode;
   float lastTouchX;
   float lastTouchY;
   /**
    * Movement cap per update: the most the ship follows the finger in one step, and its climb
    * speed while entering.
    */
   float maxStep = 50.0F;
   GameImage spinImage;
   float spinAngle;
   public boolean touching;
   GameImage[] bursts;
   /**
    * Shield countdown, lowered by 1 at the end of each update. While above 0, draw adds the burst
    * overlay and onTouch absorbs hits inside a 75-unit radius.
    */
   int invulnTimer;
   GameScreen game;
   /**
    * Five lean frames for each of the four characters, indexed [charIndex - 1][animFrame / 3].
    */
   GameImage[][] frames = new GameImage[4][5];
   int idleCount;
   GameImage[] icons;
   Painter painter;
   /**
    * Lean counter, kept between 2 and 12 by adjustFrame, with 6 as the upright pose.
    */
   int animFrame;
   /**
    * Shared counter: it holds the per-update x step in phase 0 and counts updates in phases 10 and
    * 20.
    */
   float timer;
   /**
    * Has 10 slots, but loadImages fills only indices 0 to 4.
    */
   GameImage[] effects;
   GameImage[] shots;
   float touchX;
   float touchY;
   /**
    * Holds the y step in phase 0 and the climb speed in phase 21.
    */
   float velocity;

   public BattleView(GameScreen game) {
      // Only empty arrays are made here; the images are filled in later by loadImages.
      this.effects = new GameImage[10];
      this.icons = new GameImage[4];
      this.bursts = new GameImage[4];
      this.shots = new GameImage[4];
      this.spinAngle = 0.0F;
      this.game = game;
      this.painter = new Painter();
   }

   private void loadImages(int character) {
      // Shared effect and shield images load once, guarded by effects[0]. The per-character set
      // below loads again on each call.
      if (this.effects[0] == null) {
         this.effects[0] = ImageLoader.load("choi/qcuooxlk9qiccc.png");
         this.effects[1] = ImageLoader.load("choi/nindagkskkokbs.png");
         this.effects[2] = ImageLoader.load("choi/ma0y4fmpzaqa271.png");
         this.effects[3] = ImageLoader.load("choi/bdaaathoufx18hy.png");
         this.effects[4] = ImageLoader.load("choi/phh.png");
         this.bursts[0] = ImageLoader.load("choi/ulg.png");
         this.bursts[1] = ImageLoader.load("choi/1oy.png");
         this.bursts[2] = ImageLoader.load("choi/zsv.png");
         this.bursts[3] = ImageLoader.load("choi/mxn.png");
      }

      switch (character){
         case 1: {
            this.frames[0][0] = ImageLoader.load("choi/n9sbcolz6.png");
            this.frames[0][1] = ImageLoader.load("choi/bfhohyoce.png");
            this.frames[0][2] = ImageLoader.load("choi/kzvmycp7z.png");
            this.frames[0][3] = ImageLoader.load("choi/kmsrog35g.png");
            this.frames[0][4] = ImageLoader.load("choi/ajcbqhrtp.png");
            this.shots[0] = ImageLoader.load("choi/xokq.png");
            this.icons[0] = ImageLoader.load("choi/uz6mgryjk.png");
            return;
         }
         case 2: {
            this.frames[1][0] = ImageLoader.load("choi/pyjhw6pbs.png");
            this.frames[1][1] = ImageLoader.load("choi/jcdsrzdme.png");
            this.frames[1][2] = ImageLoader.load("choi/fjik9pmdm.png");
            this.frames[1][3] = ImageLoader.load("choi/dgjgapmjr.png");
            this.frames[1][4] = ImageLoader.load("choi/ejgycv3ji.png");
            this.shots[1] = ImageLoader.load("choi/rxkv.png");
            this.icons[1] = ImageLoader.load("choi/arqrskgxv.png");
            return;
         }
         // Character 3 gets no shot image; its draw branch spins spinImage instead.
         case 3: {
            this.frames[2][0] = ImageLoader.load("choi/atmxfdek9.png");
            this.frames[2][1] = ImageLoader.load("choi/a5dqnevjs.png");
            this.frames[2][2] = ImageLoader.load("choi/mqpafw4qd.png");
            this.frames[2][3] = ImageLoader.load("choi/0opas1phw.png");
            this.frames[2][4] = ImageLoader.load("choi/gbznkxagh.png");
            this.icons[2] = ImageLoader.load("choi/htbnx1coy.png");
            this.spinImage = ImageLoader.load("choi/jxzmianx.png");
            return;
         }
         case 4: {
            this.frames[3][0] = ImageLoader.load("choi/ckcpvbdwr.png");
            this.frames[3][1] = ImageLoader.load("choi/kabsqcpxt.png");
            this.frames[3][2] = ImageLoader.load("choi/aj9r7yoos.png");
            this.frames[3][3] = ImageLoader.load("choi/bsppqpe8y.png");
            this.frames[3][4] = ImageLoader.load("choi/rci5nqztk.png");
            this.shots[3] = ImageLoader.load("choi/1yaq.png");
            this.icons[3] = ImageLoader.load("choi/xmxyaajtb.png");
            return;
         }
         default: {
            return;
         }

      }
   }

   // Tilts the ship sprite: -1 leans left, 1 leans right, 0 eases back to the middle frame.
   private void adjustFrame(int direction) {
      // Lean 2 to 12 maps to draw's frame index animFrame / 3: 2 gives frame 0, 3 to 5 give 1, 6
      // to 8 give 2, 9 to 11 give 3, and 12 gives 4.
      switch (direction) {
         case -1: {
            if(this.animFrame > 2) {
               this.animFrame = this.animFrame - 1;
            }

            return;
         }
         case 0: {
            // Both easing checks step by 1, so a full lean of 12 takes 6 calls to return upright.
            if(this.animFrame < 6) {
               this.animFrame = this.animFrame + 1;
               return;
            }

            if(this.animFrame > 6) {
               this.animFrame = this.animFrame - 1;
            }

            return;
         }
         case 1: {
            if(this.animFrame < 12) {
               this.animFrame = this.animFrame + 1;
            }
         }
      }
   }

   public final void restart() {
      this.resetRound();
   }

   public final void draw(float x, float y, int alpha) {
      // Only the low byte (alpha) is set. With alpha 255 from render the color is 0xFFFFFFFF,
      // which is the -1 passed elsewhere for full opacity.
      int color = 0xFFFFFF00 | alpha;
      switch (BattleView.charIndex) {
         case 1: {
            // This effect jitters down by 0 to 12 pixels each frame.
            Draw.drawImage(this.effects[2], x - 30f, GameActivity.random.nextFloat() * 12f + y, color);
            if(this.painter.active) {
               // nextInt() % 2 can be -1, so Math.abs keeps the index at 0 or 1. The glow flickers
               // between effects[0] and effects[1] at half alpha.
               Draw.drawImage(this.effects[Math.abs(GameActivity.random.nextInt() % 2)], x - 108f, y - 125f, 0xFFFFFF00 | alpha / 2);
            }

            if(BattleView.spreadLevel > 0) {
               // Pods spread 6 pixels sideways and rise 4 pixels per spread level; at level 2 they
               // sit 12 pixels either side of x and 8 pixels higher.
               Draw.drawImage(this.shots[0], x - BattleView.spreadLevel * 6 - 20f, y - BattleView.spreadLevel * 4 - 20f, color);
               Draw.drawImage(this.shots[0], BattleView.spreadLevel * 6 + x - 20f, y - BattleView.spreadLevel * 4 - 20f, color);
            }

            // Frame choice by lean: animFrame 6 gives 6 / 3 = 2, so frames[0][2] is drawn.
            if(this.animFrame / 3 <= 0) {
               Draw.drawImage(this.frames[0][0], x - 60f, y - 42f, color);
               break;
            }

            if(this.animFrame / 3 < 2) {
               Draw.drawImage(this.frames[0][1], x - 60f, y - 42f, color);
               break;
            }

            if(this.animFrame / 3 < 3) {
               Draw.drawImage(this.frames[0][2], x - 60f, y - 42f, color);
               break;
            }

            if(this.animFrame / 3 < 4) {
               Draw.drawImage(this.frames[0][3], x - 60f, y - 42f, color);
               break;
            }

            Draw.drawImage(this.frames[0][4], x - 60f, y - 42f, color);
            break;
         }
         case 2: {
            Draw.drawImage(this.effects[3], x - 30f, y + 14f - 10f * GameActivity.random.nextFloat(), color);
            if(BattleView.spreadLevel > 0) {
               // Pods come in mirrored pairs about x. extraShots above 0 adds an inner pair at
               // spacing 7, and above 1 an outer pair at spacing 14.
               Draw.drawRotated(this.shots[1], x - BattleView.spreadLevel * 9, y - BattleView.spreadLevel * 2, 20f, 20f, 0f, color);
               Draw.drawRotated(this.shots[1], BattleView.spreadLevel * 9 + x, y - BattleView.spreadLevel * 2, -20f, 20f, 0f, color);
               if(BattleView.extraShots > 0) {
                  Draw.drawRotated(this.shots[1], x - BattleView.spreadLevel * 7, y + BattleView.spreadLevel * 3, 15f, 20f, 0f, color);
                  Draw.drawRotated(this.shots[1], BattleView.spreadLevel * 7 + x, y + BattleView.spreadLevel * 3, -15f, 20f, 0f, color);
               }

               if(BattleView.extraShots > 1) {
                  Draw.drawRotated(this.shots[1], x - BattleView.spreadLevel * 14, BattleView.spreadLevel * 1 + y, 25f, 20f, 0f, color);
                  Draw.drawRotated(this.shots[1], BattleView.spreadLevel * 14 + x, BattleView.spreadLevel * 1 + y, -25f, 20f, 0f, color);
               }
            }

            if(this.painter.active) {
               Draw.drawImage(this.effects[Math.abs(GameActivity.random.nextInt() % 2)], x - 108f, y - 125f, 0xFFFFFF00 | alpha / 2);
            }

            if(this.animFrame / 3 <= 0) {
               Draw.drawImage(this.frames[1][0], x - 50f, y - 50f, color);
               break;
            }

            if(this.animFrame / 3 < 2) {
               Draw.drawImage(this.frames[1][1], x - 50f, y - 50f, color);
               break;
            }

            if(this.animFrame / 3 < 3) {
               Draw.drawImage(this.frames[1][2], x - 50f, y - 50f, color);
               break;
            }

            if(this.animFrame / 3 < 4) {
               Draw.drawImage(this.frames[1][3], x - 50f, y - 50f, color);
               break;
            }

            Draw.drawImage(this.frames[1][4], x - 50f, y - 50f, color);
            break;
         }
         case 3: {
            if(this.painter.active) {
               Draw.drawImage(this.effects[Math.abs(GameActivity.random.nextInt() % 2)], x - 108f, y - 140f, 0xFFFFFF00 | alpha / 2);
            }

            // With shotColor 0 this image is drawn at a random scale from 0.9 to 1.1 each frame.
            if(BattleView.shotColor == 0) {
               float scale = 0.9f + 0.2f * GameActivity.random.nextFloat();
               Draw.drawScaled(this.effects[4], x, y - 35f, 61f, 58f, scale, scale, -1);
            }

            if(this.animFrame / 3 <= 0) {
               Draw.drawImage(this.frames[2][0], x - 60f, y - 65f, color);
            }
            else if(this.animFrame / 3 < 2) {
               Draw.drawImage(this.frames[2][1], x - 60f, y - 65f, color);
            }
            else if(this.animFrame / 3 < 3) {
               Draw.drawImage(this.frames[2][2], x - 60f, y - 65f, color);
            }
            else if(this.animFrame / 3 < 4) {
               Draw.drawImage(this.frames[2][3], x - 60f, y - 65f, color);
            }
            else {
               Draw.drawImage(this.frames[2][4], x - 60f, y - 65f, color);
            }

            Draw.drawRotated(this.spinImage, x, y - 10f, this.spinAngle, 46f, 46f, color);
            // The spin advances 40 degrees per draw call, not per update, and wraps once it passes
            // 360.
            this.spinAngle = 40f + this.spinAngle;
            if(this.spinAngle > 360f) {
               this.spinAngle = this.spinAngle - 360f;
            }

            break;
         }
         case 4: {
            Draw.drawImage(this.effects[3], x - 30f, y + 10f - 10f * GameActivity.random.nextFloat(), color);
            if(this.painter.active) {
               Draw.drawImage(this.effects[Math.abs(GameActivity.random.nextInt() % 2)], x - 108f, y - 125f, 0xFFFFFF00 | alpha / 2);
            }

            if(BattleView.spreadLevel > 0) {
               Draw.drawImage(this.shots[3], x - BattleView.spreadLevel * 10 - 20f, y - 20f, color);
               Draw.drawImage(this.shots[3], BattleView.spreadLevel * 10 + x - 20f, y - 20f, color);
            }

            if(this.animFrame / 3 <= 0) {
               Draw.drawImage(this.frames[3][0], x - 65f, y - 50f, color);
               break;
            }

            if(this.animFrame / 3 < 2) {
               Draw.drawImage(this.frames[3][1], x - 65f, y - 50f, color);
               break;
            }

            if(this.animFrame / 3 < 3) {
               Draw.drawImage(this.frames[3][2], x - 65f, y - 50f, color);
               break;
            }

            if(this.animFrame / 3 < 4) {
               Draw.drawImage(this.frames[3][3], x - 65f, y - 50f, color);
               break;
            }

            Draw.drawImage(this.frames[3][4], x - 65f, y - 50f, color);
            break;
         }
         default: {
            break;
         }
      }

      // The shield draws bursts[0] plus one of bursts[1] to bursts[3], cycling as invulnTimer % 3
      // changes.
      if(this.invulnTimer > 0) {
         Draw.drawImage(this.bursts[0], x - 69f, y - 69f, color);
         Draw.drawImage(this.bursts[(this.invulnTimer % 3) + 1], x - 69f, y - 69f, color);
      }
   }

   public final void update(EffectManager2 manager) {
      // Phases 10 and 20 count updates in timer; the code that enters them sets it to 0 first.
      switch(BattleView.phase) {
         case -1: {
            // Entry climbs 50 per update. From resetRound's y of 1500 it reaches 600 in 18 updates
            // and hands control to phase 0.
            BattleView.targetY = BattleView.targetY - this.maxStep;
            if(BattleView.targetY <= 600f) {
               BattleView.targetY = 600f;
               BattleView.phase = 0;
            }

            break;
         }
         case 0: {
            if(this.touching) {
               float dx = this.touchX - this.lastTouchX;
               float dy = this.touchY - this.lastTouchY;
               float distance = (float)Math.sqrt((dx * dx) + (dy * dy));
               // Small moves follow the finger exactly. A horizontal change under 2 counts as no
               // lean.
               if(distance < this.maxStep) {
                  if(Math.abs(dx) < 2f) {
                     this.adjustFrame(0);
                  }
                  else if(dx < 0f) {
                     this.adjustFrame(-1);
                  }
                  else {
                     this.adjustFrame(1);
                  }

                  // Movement is relative: the ship shifts by the finger's change since the last
                  // update, not to the finger's position.
                  BattleView.targetX = dx + BattleView.targetX;
                  BattleView.targetY = BattleView.targetY + dy;
                  this.lastTouchX = this.touchX;
                  this.lastTouchY = this.touchY;
               }
               else {
                  // Move at most maxStep per frame towards the finger.
                  this.timer = (dx * this.maxStep) / distance;
                  // The step is the direction scaled to maxStep. A delta of (60, 80) has distance
                  // 100 and gives a step of (30, 40). The last-touch point advances by the same
                  // step, so the rest is caught up on later updates.
                  this.velocity = (this.maxStep * dy) / distance;
                  BattleView.targetX = BattleView.targetX + this.timer;
                  BattleView.targetY = BattleView.targetY + this.velocity;
                  this.lastTouchX = this.lastTouchX + this.timer;
                  this.lastTouchY = this.lastTouchY + this.velocity;
                  if(this.timer < 0f) {
                     this.adjustFrame(-1);
                  }
                  else {
                     this.adjustFrame(1);
                  }
               }
            }
            else {
               this.adjustFrame(0);
            }

            // Ship position is clamped to 0 to 480 across and 0 to 800 down after every move.
            if(BattleView.targetX < 0f) {
               BattleView.targetX = 0f;
            }
            else if(BattleView.targetX > 480f) {
               BattleView.targetX = 480f;
            }

            if(BattleView.targetY < 0f) {
               BattleView.targetY = 0f;
            }
            else if(BattleView.targetY > 800f) {
               BattleView.targetY = 800f;
            }

            // Normal fire passes extraShots to the painter. Drain mode passes 3 and costs 8 gauge
            // per update, so a full gauge of 800 lasts 100 updates.
            if(!this.drainMode) {
               this.painter.paint(manager, BattleView.targetX, BattleView.targetY, BattleView.charIndex, BattleView.shotColor, BattleView.extraShots);
               break;
            }

            this.painter.paint(manager, BattleView.targetX, BattleView.targetY, BattleView.charIndex, BattleView.shotColor, 3);
            this.game.gauge = this.game.gauge - 8;
            // Setting this to 10 each update keeps the shield up for all of drain mode, since the
            // decrement below only brings it to 9.
            this.invulnTimer = 10;
            if(this.game.gauge <= 0) {
               // When the gauge runs out, a remaining revive is spent to refill it to 800. Either
               // way, drain mode and the shield end.
               if(PlayerStats.reviveCount > 0) {
                  --PlayerStats.reviveCount;
                  this.game.gauge = 800;
               }
               else {
                  this.game.gauge = 0;
               }

               this.invulnTimer = 0;
               this.drainMode = false;
            }

            break;
         }
         case 10: {
            // timer keeps growing after 20, so reset() on the continue page is called again on
            // each later update while the phase stays 10.
            this.timer = this.timer + 1f;
            if(this.timer >= 20f) {
               this.game.host.continuePage.reset();
            }

            break;
         }
         case 20: {
            this.timer = this.timer + 1f;
            // After 80 frames the ship launches. Stage 7 opens its tip page on the way out.
            if(this.timer >= 80f) {
               BattleView.phase = 21;
               // Zeroing velocity makes the climb in phase 21 start from rest.
               this.velocity = 0f;
               if(GameScreen.stage == 7) {
                  this.game.host.popupPage.init(GameScreen.slot + 40, 20);
               }
            }

            break;
         }
         case 21: {
            // velocity grows by 3 per frame, so y drops by 0, 3, 9, 18 and so on. Once y is above
            // -100, the end time is stored in seconds and the play page is shown.
            BattleView.targetY = BattleView.targetY - this.velocity;
            this.velocity = 3f + this.velocity;
            if(BattleView.targetY < -100f) {
               this.game.endTimeSec = System.currentTimeMillis() / 1000L;
               this.game.host.playPage.open(true);
            }

            break;
         }
         default: {
            break;
         }
      }

      // The decrement runs after the phase logic in every phase.
      if(this.invulnTimer > 0) {
         this.invulnTimer = this.invulnTimer - 1;
      }
   }

   /**
    * Takes a hit point, not a finger. It returns true when the point is close enough to count as a
    * hit on the ship, whether absorbed or not. Hits are ignored from phase 20 on.
    */
   public final boolean onTouch(float hitX, float hitY) {
      boolean hit = false;
      if(BattleView.phase < 20) {
         // 5625 is 75 squared, so while the shield is up any hit within 75 units is absorbed at no
         // cost.
         if((this.invulnTimer > 0) && (((BattleView.targetX - hitX) * (BattleView.targetX - hitX)) + ((BattleView.targetY - hitY) * (BattleView.targetY - hitY)) < 5625f)) {
            hit = true;
         }
         else if((Math.abs(BattleView.targetX - hitX) < 15f) && (Math.abs(BattleView.targetY - hitY) < 15f)) {
            // A point inside the 15-unit box spends one level of upgrade slot 4 for 120 updates of
            // shield. Only with none left does the ship lose a life.
            if(UpgradePanel.upgradeLevels[4] > 0) {
               UpgradePanel.upgradeLevels[4]--;
               this.invulnTimer = 120;
               this.game.itemUsed = true;
               GameActivity.playSound(4);
            }
            else {
               this.game.gameOver = true;
               this.game.shooter.clear();
               this.game.effectBank.spawn(1, BattleView.targetX, BattleView.targetY, 0, 10);
               GameScreen.lives = GameScreen.lives - 1;
               this.painter.active = false;
               // The lean resets to 6 (upright) for the next life.
               this.animFrame = 6;
               this.game.enemies.spawnAt(BattleView.targetX, BattleView.targetY);
               this.game.enemies.spawnAt(BattleView.targetX, BattleView.targetY);
               for(int count = 0; count < 20; count++) {
                  this.game.bullets.spawnAt(BattleView.targetX, BattleView.targetY);
               }

               // With lives left the round restarts. With none and PlayerStats.ready set, the ship
               // parks below the screen and phase 10 runs the continue countdown. Otherwise lives
               // are set back to 1 and play goes on.
               if(GameScreen.lives > 0) {
                  this.resetRound();
               }
               else if(PlayerStats.ready) {
                  this.game.endTimeSec = System.currentTimeMillis() / 1000L;
                  BattleView.targetX = 240f;
                  BattleView.targetY = 1000f;
                  this.timer = 0f;
                  BattleView.phase = 10;
               }
               else {
                  GameScreen.lives = 1;
                  this.resetRound();
               }
            }

            hit = true;
         }
      }

      return hit;
   }

   /**
    * Loads all four characters. The shared images load only on the first of these calls because
    * effects[0] is set after it.
    */
   public final void loadAllImages() {
      this.loadImages(1);
      this.loadImages(2);
      this.loadImages(3);
      this.loadImages(4);
   }

   public final void onTouchDown(float x, float y) {
      // Setting the last-touch point equal to the touch point makes the first update see a zero
      // delta, so the ship does not jump.
      this.touching = true;
      this.touchX = x;
      this.lastTouchX = x;
      this.touchY = y;
      this.lastTouchY = y;
   }

   public final void render() {
      this.draw(BattleView.targetX, BattleView.targetY, 255);
   }

   public final void onTouchMove(float x, float y) {
      // Moves are dropped unless a touch-down came first.
      if(this.touching) {
         this.touchX = x;
         this.touchY = y;
      }
   }

   public final void drawShadow() {
      // The icon is centred on the ship and shifted by ImageLoader's offsets. It relies on
      // charIndex 1 to 4 and on the icons having been loaded.
      Draw.drawImage(this.icons[BattleView.charIndex - 1], BattleView.targetX - (this.icons[BattleView.charIndex - 1].size.width / 2f) + ImageLoader.offsetX, BattleView.targetY - (this.icons[BattleView.charIndex - 1].size.height / 2f) + ImageLoader.offsetY, -120);
   }

   public final void resetRound() {
      // Phase -1 with targetY 1500 starts the fly-in from below the 800 clamp, and a 100-update
      // shield covers it.
      BattleView.phase = -1;
      this.invulnTimer = 100;
      this.idleCount = 0;
      this.animFrame = 6;
      BattleView.extraShots = 0;
      // Either an owned level of upgrade slot 2 or the one-time bonus gives 2 extra shots; the
      // bonus flag is cleared once used.
      if(UpgradePanel.upgradeLevels[2] > 0) {
         BattleView.extraShots = 2;
      }

      if(ResultMenu.bonusActive) {
         BattleView.extraShots = 2;
         ResultMenu.bonusActive = false;
      }

      BattleView.shotColor = 0;
      BattleView.spreadLevel = 0;
      BattleView.targetX = 240f;
      BattleView.targetY = 1500f;
      this.drainMode = false;
      this.touching = false;
   }

   public final void onTouchUp() {
      // With touching false, update eases the lean back toward upright.
      this.touching = false;
   }

   public final void startExit() {
      // The exit starts only while stage is below 8. Otherwise the call does nothing.
      if(GameScreen.stage < 8) {
         // Phase 20 counts up from this 0 to 80 before the climb starts.
         this.timer = 0f;
         BattleView.phase = 20;
         this.painter.active = false;
      }
   }

}
