/*
 * Runs the continue screen drawn over the game view: state 0 fades in over 10 frames, state 1
 * waits for a choice, state 10 fades out after a paid continue and resumes play on screen 20, and
 * state 20 fades out towards the play page. Touches are read only in state 1. reset sets state 0
 * and switches the activity to screen 30.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;
import com.telvolin.engine.ImageLoader;
import com.telvolin.shop.ShopDialog;

public final class ResultMenu {
	GameActivity game;
	GameImage titleImage;
	public static boolean bonusActive = false;
	int frame;
	int animTick;
	int state;
	
	public ResultMenu(GameActivity game){
		this.game = game;
	}
	
	private void drawOverlay(int alpha){
		int color = 0xffffff00 | alpha;
		Draw.drawImage(this.titleImage, 15.0f, 200.0f, color);
		this.game.gameScreen.player.draw(145.0f,390.0f,alpha);
		this.game.gameScreen.player.draw(335.0f,390.0f,alpha);
	}
	
	public final void loadImages(){
		this.titleImage = ImageLoader.load("choi/jxqa.png");
	}
	
	public final void onTouch(float touch_x,float touch_y){
		switch(this.state){
		case 1:
			if(frame==0){
				// The top-right box quits without cost. The two lower boxes, split at x 240, buy a
				// continue for 1000 gold, or for 3000 gold one that also sets bonusActive and
				// raises upgrade levels 3 and 4 by 3 each. Without enough gold the shop dialog
				// opens and the state stays unchanged.
				if(touch_x > 350 && touch_y > 190 && touch_x < 470 && touch_y < 260){
					this.frame = 0;
					this.state = 20;
					GameActivity.playSound(1);
				}else{
					if(touch_x > 20 && touch_y > 460 && touch_x < 240 && touch_y < 600){
						if(GameScreen.gold >= 1000)
						{
							GameScreen.gold -= 1000;
							// continue
							this.frame = 10;
							this.state = 10;
							PlayerStats.save();
						}else{
							ShopDialog.show();
						}
						GameActivity.playSound(1);
					}else if(touch_x > 240 && touch_y > 460 && touch_x < 460 && touch_y < 600){
						if(GameScreen.gold >= 3000){
							GameScreen.gold -= 3000;
							// continue with upgrades
							bonusActive = true;
							UpgradePanel.upgradeLevels[3] += 3;
							UpgradePanel.upgradeLevels[4] += 3;
							this.frame = 10;
							this.state = 10;
							PlayerStats.save();
						}else{
							ShopDialog.show();
						}GameActivity.playSound(1);
					}
				}
			}
		  break;
		}
	}
	
	public final void draw(){
		this.game.gameScreen.render();
		switch(this.state){
		case 0:case 10:
			  // In state 0 frame rises from 0 to 9 and the top bar slides in from y -80; in state
			  // 10 frame falls from 10, so the same formulas fade everything out.
			  this.game.menuPage.drawBackground(this.frame * 18);
			  this.game.menuPage.drawForeground(this.frame * 18);
			  drawOverlay(5 + this.frame * 25);
			  Draw.drawImage(MenuPage.topBarImage, 0, -80 + this.frame * 8, 0xffffffff);
		  break;
		case 1:
		 this.game.menuPage.drawBackground(180);
		 this.game.menuPage.drawForeground(180);
		 drawOverlay(255);
		 Draw.drawImage(MenuPage.topBarImage, 00, 00, 0xffffffff);
		  break;
		case 20:
		  this.game.menuPage.drawBackground(185 + frame * 7);
		  this.game.menuPage.drawForeground(185 + frame * 7);
		  // frame goes 0, 2, ..., 10, so the overlay alpha falls from 255 to 5 while the
		  // background alpha rises from 185 to 255.
		  drawOverlay(5 + ((10-frame)*25));
		  Draw.drawImage(MenuPage.topBarImage, 00, 00, 0xffffffff);
		  break;
		}
	}
	
	public final void reset(){
		this.state=0;
		this.frame = this.animTick = 0;
		this.game.gameScreen.player.painter.active = false;
		ResultMenu.bonusActive = false;
		game.screen = 30;
	}
	
	public final void update(){
		this.game.menuPage.update();
		switch(this.state){
		case 0:
			frame++;
			if(this.frame >= 10){
			   this.frame=0;this.state=1;
			}
		break;
		case 1: if(this.frame > 0){
			         this.frame--;}
		 break;
		case 10:
			this.frame--;
			if(this.frame<=0){
				GameScreen.lives = 3;
				this.game.gameScreen.player.resetRound();
				this.game.screen = 20;
			}break;
		case 20:
			frame+=2;
			if(frame>=10){
				GameScreen.lives = 3;
				this.game.gameScreen.player.resetRound();
				this.game.playPage.open(false);
			}break;
		}
	}
}
