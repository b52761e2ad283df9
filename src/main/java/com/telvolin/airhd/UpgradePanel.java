/*
 * Runs the upgrade shop: six items with prices and level caps, bought with GameScreen.gold. A
 * state field drives it: 0 fades in over 10 updates, 1 takes input, 10 fades out to stage select,
 * and 20 fades into a new game. onTouch acts only in state 1 while no press is pending. A button
 * press sets choice and a 4-update press timer, and update then carries out the press.
 * upgradeLevels is static and read elsewhere: BattleView uses slot 2 for extra shots and slot 4 to
 * absorb hits, and slot 5 mirrors PlayerStats.reviveCount in both directions.
 */
package com.telvolin.airhd;

import com.telvolin.audio.AudioFx;
import com.telvolin.engine.GameImage;
import com.telvolin.engine.Graphics;
import com.telvolin.engine.ImageLoader;

public final class UpgradePanel {

   public static int[] upgradeLevels = new int[6];

   /**
    * Selector pulse, bounced between 50 and 255 by fadeStep in update.
    */
   int alpha;
   GameImage panelImage;
   GameImage panelGlowImage;
   int fadeStep;
   int selectedIndex;
   GameImage selectorImage;
   /**
    * Pending button: 0 is the lower-left button that returns to stage select, 1 is the large
    * button that starts a game.
    */
   int choice;
   int state;
   int lastBought;
   /**
    * Draw calls left for the bought-level pop; drawPanel lowers it once per frame.
    */
   int flashTimer;
   GameImage numberAtlas;
   /**
    * Counts fade frames in states 0, 10 and 20, and press frames in state 1.
    */
   int stateTimer;
   GameImage costIcon;
   /**
    * Rewritten for each row in drawPanel: 110 for rows 0 to 2 and 165 for rows 3 to 5.
    */
   int rowBaseY = 160;
   int rowSpacing = 66;
   final int[] costs = new int[]{500, 500, 600, 200, 500, 300};  // upgrade prices
   final int[] maxCounts = new int[]{9, 9, 9, 6, 6, 9};  // max upgrade levels
   GameImage[] itemIcons = new GameImage[6];
   GameImage[] buttonImages = new GameImage[4];
   GameActivity scene;
   GameImage titleImage;
   GameImage footerImage;

   public UpgradePanel(GameActivity scene) {
      this.scene = scene;
      this.titleImage = ImageLoader.load("choi/hriafgg.png");
      this.footerImage = ImageLoader.load("choi/fehdrsc.png");
   }

   private void purchaseItem(int index) {
      // The selector moves to the tapped row even when the purchase fails.
      this.selectedIndex = index;
      // Items at their cap do nothing, not even a sound.
      if((UpgradePanel.upgradeLevels[index] < this.maxCounts[index]) && (this.costs[index] > 0)) {
         if(GameScreen.gold >= this.costs[index]) {
            GameScreen.gold = GameScreen.gold - (float)this.costs[index];
            ++UpgradePanel.upgradeLevels[index];
            this.lastBought = index;
            this.flashTimer = 5;
            // After any purchase the revive count is copied from slot 5 and saved, so buying slot
            // 5 adds a revive.
            PlayerStats.reviveCount = UpgradePanel.upgradeLevels[5];
            PlayerStats.save();
            GameActivity.playSound(2);
         }
         else if(PlayerStats.ready) {
            AudioFx.stop();
         }

         // Sound 1 plays on every attempt below the cap, whether or not the gold was enough.
         GameActivity.playSound(1);
      }

      return;
   }

   private void drawPanel(int alpha) {
      int color = 0xFFFFFF00 | alpha;
      int row = 0;
      while(row < this.itemIcons.length) {
         if(row < 3) {
            this.rowBaseY = 110;
         }
         else {
            this.rowBaseY = 165;
         }

         // Row y is the base plus 66 per row. Row 2 sits at 110 + 132 = 242 and row 3 at 165 + 198
         // = 363, which leaves a gap between the two groups.
         Draw.drawImage(this.itemIcons[row], 60f, (float)(this.rowBaseY + (this.rowSpacing * row)), color);
         Draw.drawImage(this.costIcon, 389f, (float)(this.rowBaseY + (this.rowSpacing * row) + 37), color);
         Draw.drawNumber(this.numberAtlas, 410f, (float)(this.rowBaseY + (this.rowSpacing * row) + 38), this.maxCounts[row], 1, color);
         switch(row) {
            case 3: 
            case 4: 
            case 5: {
               // Rows 3 to 5 show the raw level. Rows 0 to 2 never show a value above their cap.
               Draw.drawNumber(this.numberAtlas, 387f, (float)(this.rowBaseY + (this.rowSpacing * row) + 38), UpgradePanel.upgradeLevels[row], 1, color);
               break;
            }
            default: {
               if(UpgradePanel.upgradeLevels[row] < this.maxCounts[row]) {
                  Draw.drawNumber(this.numberAtlas, 387f, (float)(this.rowBaseY + (this.rowSpacing * row) + 38), UpgradePanel.upgradeLevels[row], 1, color);
               }
               else {
                  Draw.drawNumber(this.numberAtlas, 387f, (float)(this.rowBaseY + (this.rowSpacing * row) + 38), this.maxCounts[row], 1, color);
               }

               break;
            }
         }


         // Pops the freshly bought level digit for a few frames.
         if((this.flashTimer > 0) && (this.lastBought == row)) {
            // The atlas holds digits 10 pixels wide and 16 high, so digit d is cut from x = 10d to
            // 10d + 10. Only the last digit of the level pops.
            int digit = UpgradePanel.upgradeLevels[row] % 10;
            float left = (float)(digit * 10);
            float right = (float)(digit * 10 + 10);
            // Scale shrinks from 1 + 0.4 × 5 = 3.0 on the first frame to 1.4 on the last.
            float scaleX = 1f + (0.4f * (float)this.flashTimer);
            float scaleY = 1f + (0.4f * (float)this.flashTimer);
            Graphics.getInstance().drawRegion(this.numberAtlas, left, 0f, right, 16f, 382f, (float)(this.rowBaseY + (this.rowSpacing * row) + 38 + 8), 5f, 8f, scaleX, scaleY, color);
            --this.flashTimer;
         }

         Draw.drawNumber(this.numberAtlas, 185f, (float)(this.rowBaseY + (this.rowSpacing * row) + 36), Math.abs(this.costs[row]), color);
         ++row;
      }

      // The selector uses the same two-group row layout, with its alpha scaled by both the pulse
      // and the panel fade.
      if(this.selectedIndex < 3) {
         Draw.drawImage(this.selectorImage, 54f, (float)((this.selectedIndex * this.rowSpacing) + 110 - 6), 0xFFFFFF00 | (this.alpha * alpha / 255));
      }
      else {
         Draw.drawImage(this.selectorImage, 54f, (float)((this.selectedIndex * this.rowSpacing) + 165 - 6), 0xFFFFFF00 | (this.alpha * alpha / 255));
      }

      Draw.drawImage(this.panelImage, 210f, 526f, 0xFFFFFF00 | (alpha * 120 / 255));
      Draw.drawImage(this.panelGlowImage, 210f, 526f, 0xFFFFFF00 | (GameActivity.pulseAlpha * alpha / 255));
      Draw.drawImage(this.scene.menuPage.panelImages[0], 321f, 715f, color);
      Draw.drawImage(this.scene.menuPage.panelImages[2], 359f, 722f, color);
      Draw.drawNumber(this.numberAtlas, 397f, 724f, ((int)GameScreen.gold), color);
      Draw.drawImage(this.buttonImages[0], 80f, 717f, color);
      if((this.stateTimer > 0) && (this.choice == 0) && (this.state == 1)) {
         // Press brightness falls with the press timer: 4 gives 255 and 1 gives 75.
         int pressedColor = (((this.stateTimer * 60) + 15) * alpha / 255) | 0xFFFFFF00;
         Draw.drawImage(this.scene.menuPage.smallButtonPressed, 42f, 697f, pressedColor);
         Draw.drawFlippedHorizontal(this.scene.menuPage.smallButtonPressed, 120f, 697f, 78, pressedColor);
         Draw.drawImage(this.buttonImages[2], 59f, 681f, pressedColor);
      }
      else {
         Draw.drawImage(this.scene.menuPage.smallButton, 42f, 697f, color);
         Draw.drawFlippedHorizontal(this.scene.menuPage.smallButton, 120f, 697f, 78, color);
      }

      Draw.drawImage(this.buttonImages[1], 180f, 645f, color);
      if((this.stateTimer > 0) && (this.choice == 1) && (this.state == 1)) {
         int pressedColor = (((this.stateTimer * 60) + 15) * alpha / 255) | 0xFFFFFF00;
         Draw.drawFlippedHorizontal(this.scene.menuPage.largeButtonPressed, 240f, 622f, 149, pressedColor);
         Draw.drawImage(this.buttonImages[3], 146f, 610f, pressedColor);
         Draw.drawImage(this.scene.menuPage.largeButtonPressed, 96f, 622f, pressedColor);
      }
      else {
         Draw.drawImage(this.scene.menuPage.largeButton, 96f, 627f, color);
         Draw.drawFlippedHorizontal(this.scene.menuPage.largeButton, 240f, 627f, 144, color);
      }

      return;
   }

   public final void loadImages() {
      int index = 0;
      this.selectorImage = ImageLoader.load("choi/dzaf9wx.png");
      this.numberAtlas = ImageLoader.load("os/mzly.png");
      this.costIcon = ImageLoader.load("choi/cytgug.png");
      this.buttonImages[0] = ImageLoader.load("choi/ynuqgtp.png");
      this.buttonImages[1] = ImageLoader.load("choi/gnxv.png");
      this.buttonImages[2] = ImageLoader.load("choi/2qyrln3.png");
      this.buttonImages[3] = ImageLoader.load("choi/oafi.png");
      while(index < this.itemIcons.length) {
         // Item icons load from names numbered 1 to 6, matching rows 0 to 5.
         this.itemIcons[index] = ImageLoader.load("choi/zy_zi" + (index + 1) + ".png");
         ++index;
      }

      this.panelImage = ImageLoader.load("choi/vvssd.png");
      this.panelGlowImage = ImageLoader.load("choi/hhpni.png");
   }

   public final void onTouch(float touchX, float touchY) {
      switch(this.state) {
         case 1: {
            // A pending press blocks further taps until update acts on it.
            if(this.stateTimer == 0) {
               // The large-button area checks first, then the bottom-left strip below y 700.
               if((touchY > 600f) && (touchY < 690f) && (touchX > 90f) && (touchX < 390f)) {
                  this.choice = 1;
                  this.stateTimer = 4;
                  GameActivity.playSound(1);
               }
               else if((touchY > 700f) && (touchX < 240f)) {
                  this.choice = 0;
                  this.stateTimer = 4;
                  GameActivity.playSound(1);
               }
               else if((touchX > 240f) && (touchX < 460f) && (touchY > 525f) && (touchY < 600f)) {
                  // taps on the gold panel do nothing
                  break;
               }
               else if((touchX > 60f) && (touchX < 420f) && (touchY > 110f) && (touchY < ((float)(this.rowSpacing * 3 + 110)))) {
                  // Row from y: a tap at y 200 gives (200 - 110) / 66 = 1.36, which is row 1.
                  this.purchaseItem(((int)((touchY - 110f) / ((float)this.rowSpacing))));
               }
               else if((touchX > 60f) && (touchX < 420f) && (touchY > ((float)(this.rowSpacing * 3 + 165))) && (touchY < ((float)(this.rowSpacing * 6 + 165)))) {
                  // The lower group covers y 363 to 561. A tap at y 400 gives (400 - 165) / 66 =
                  // 3.56, which is row 3. Taps with x above 240 and y above 525 land on the
                  // gold-panel branch first and are ignored.
                  this.purchaseItem(((int)((touchY - 165f) / ((float)this.rowSpacing))));
               }
            }

            break;
         }
         default: {
            break;
         }
      }
   }

   public final void render() {
      switch(this.state) {
         case 0: 
         case 10: {
            this.scene.menuPage.drawBackground(255);
            this.scene.menuPage.drawForeground(255);
            // Fade alpha is stateTimer × 25 + 5. In state 0 the timer counts up, so alpha runs
            // from 5 to 230; in state 10 it counts down from 10 by 2.
            this.drawPanel(this.stateTimer * 25 + 5);
            Draw.drawImage(MenuPage.topBarImage, 0f, 0f, -1);
            break;
         }
         case 1: {
            this.scene.menuPage.drawBackground(0xFF);
            this.scene.menuPage.drawForeground(0xFF);
            this.drawPanel(255);
            Draw.drawImage(MenuPage.topBarImage, 0f, 0f, -1);
            break;
         }
         case 20: {
            // The new game is drawn underneath while the menu fades out and the top bar slides up
            // from y 0 to -80.
            this.scene.gameScreen.render();
            this.scene.menuPage.drawBackground(this.stateTimer * 25 + 5);
            this.scene.menuPage.drawForeground(this.stateTimer * 25 + 5);
            this.drawPanel(this.stateTimer * 25 + 5);
            Draw.drawImage(MenuPage.topBarImage, 0f, (float)((this.stateTimer * 8) - 80), -1);
            break;
         }
         default: {
            break;
         }
      }

      return;
   }

   public final void open() {
      this.state = 0;
      this.stateTimer = 0;
      this.choice = 0;
      this.selectedIndex = 0;
      this.alpha = 255;
      this.fadeStep = 10;
      // Slot 5 is loaded from the saved revive count so the row shows the current value.
      UpgradePanel.upgradeLevels[5] = PlayerStats.reviveCount;
      this.scene.screen = 17;
      return;
   }

   public final void update() {
      this.scene.menuPage.update();
      // The pulse moves 10 per update and reverses at 255 and 50.
      this.alpha = this.alpha + this.fadeStep;
      if(this.alpha >= 255) {
         this.alpha = 0xFF;
         this.fadeStep = -Math.abs(this.fadeStep);
      }
      else if(this.alpha <= 50) {
         this.alpha = 50;
         this.fadeStep = Math.abs(this.fadeStep);
      }

      switch(this.state) {
         case 0: {
            ++this.stateTimer;
            if(this.stateTimer >= 10) {
               this.stateTimer = 0;
               this.state = 1;
            }

            break;
         }
         case 1: {
            // These pop-up and tutorial checks run on every update while the shop takes input.
            if((!PlayerStats.ready) && (WheelScreen.unlockCounts[1] > 0)) {
               this.scene.popupPage.init(10, 17);
            }

            if(PlayerStats.tutorialStep == 0) {
               this.scene.endPage.show(0, 17);
            }
            else if(PlayerStats.tutorialStep == 1) {
               this.scene.endPage.show(1, 17);
            }
            else if(PlayerStats.tutorialStep == 2) {
               this.scene.endPage.show(2, 17);
            }

            // A press shows for 4 updates before its action runs.
            if(this.stateTimer > 0) {
               this.stateTimer = this.stateTimer - 1;
               if(this.stateTimer <= 0) {
                  switch(this.choice) {
                     case 0: {
                        this.stateTimer = 10;
                        this.state = 10;
                        break;
                     }
                     case 1: {
                        // Starting play resets the game state, pauses the game screen, and begins
                        // a 10-update fade into it.
                        GameScreen.resetGlobals();
                        this.scene.gameScreen.resetGame();
                        this.scene.gameScreen.pause();
                        this.stateTimer = 10;
                        this.state = 20;
                        this.scene.screen = 17;
                        AudioFx.start();
                        break;
                     }
                     default: {
                        break;
                     }
                  }
               }
            }

            break;
         }
         case 10: {
            this.stateTimer = this.stateTimer - 2;
            // Once the fade ends, back returns to stage select.
            if(this.stateTimer <= 0) {
               switch(this.choice) {
                  case 0: {
                     this.scene.stagePage.show();
                     break;
                  }
                  default: {
                     break;
                  }
               }
            }

            break;
         }
         case 20: {
            // When the fade ends with choice 1, screen 20 takes over.
            this.stateTimer = this.stateTimer - 1;
            if(this.stateTimer <= 0) {
               switch(this.choice) {
                  case 1: {
                     this.scene.screen = 20;
                     break;
                  }
                  default: {
                     break;
                  }
               }
            }

            break;
         }
         default: {
            break;
         }
      }

      return;
   }

}
