/*
 * Keeps the eight-row high-score table and plays the animated screen that shows it. start inserts
 * a score, saves, and switches the activity to screen 35; update then steps a phase machine in
 * which 0 fades the panel in, 1 grows the rows one after another, 2 waits for the bottom-left
 * button, and 10 fades out and returns to the menu page. draw picks the panel alpha from the phase
 * and timer, while a glow frame pulses through alpha and alphaStep.
 */
package com.telvolin.airhd;

import android.util.Log;

import com.telvolin.engine.GameImage;
import com.telvolin.engine.ImageLoader;

public final class RankTable {
	/**
	 * Each row is {image index, score}, kept in descending score order by start; column 0 indexes
	 * the four rankImages, so it has to stay within 0..3.
	 */
	public static int rankTable[][] = new int[8][2];
	GameImage iconImage;
	GameImage headerImage;
	GameImage[] rankImages = new GameImage[4];
	GameImage rankIconImage;
	GameImage footerImage;
	GameImage buttonImages[] = new GameImage[2];
	
	GameActivity game;
	/**
	 * Current drawn height of each row, growing by 5 from 0 to 45 during phase 1.
	 */
	byte rowReveal[] = new byte[8];
	int timer;
	int phase;
	int exitMode,highlightIndex;
	final int baseY = 235;
	final int rowHeight = 52;
	int alpha,alphaStep;

	public RankTable(GameActivity game){
		this.game = game;
	}
	
	/**
	 * Returns the first row whose score the value reaches, which is its place while rows are
	 * descending; a value of 0 or less, or below every row, gives -1.
	 */
	public static int findRank(int value){
		if(value > 0){
			for(int index = 0; index < RankTable.rankTable.length; index++){
				if(value >= RankTable.rankTable[index][1]){
					return index;
				}
			}
		}return -1;
	}
	
	private void drawPanel(int alpha){
		int color = 0xffffff00 | alpha;
		Draw.drawImage(this.iconImage, 78.0f, 138.0f, color);
		Draw.drawImage(this.footerImage, 89.0f, 637.0f, color);
		for(int index = 0; index < RankTable.rankTable.length; index++){
			float bx = this.rowReveal[index];
			if(!(bx <= 0.0f)){
			if(bx > 44){bx = 44.0f;}
			// The bar is centred on baseY + rowHeight*index with its height capped at 44; row 2 at
			// full height spans y 317 to 361.
			Draw.drawStretched(this.headerImage, 85.0f, this.baseY + this.rowHeight * index - bx / 2.0f, 310, bx, color);
			// Text appears only once a row is fully grown and holds a score above 0, so empty rows
			// show a bare bar.
			if(bx >= 44 && RankTable.rankTable[index][1] > 0){
				Draw.drawNumber(this.rankIconImage, 135, 226 + this.rowHeight * index, index + 1, 1, color);
				Draw.drawImage(this.rankImages[RankTable.rankTable[index][0]], 195, 226 + this.rowHeight * index, color);
				Draw.drawNumberRight(this.rankIconImage, 325, 226 + this.rowHeight * index, RankTable.rankTable[index][1], color);
				}
			}
		}
		
		Draw.drawImage(this.buttonImages[0], 80.0f, 717.0f, color);
		if(this.timer > 0 && this.highlightIndex == 0 && this.phase==2){
			// The pressed look fades with the countdown: timer 4 at panel alpha 255 gives 255,
			// while timer 1 gives 75.
			int alpha3 = (15 + this.timer * 60) * alpha / 255;
			int color3 = 0xffffff00 | alpha3;
			Draw.drawImage(this.game.menuPage.smallButtonPressed, 42.0f, 697.0f, color3);
			Draw.drawFlippedHorizontal(this.game.menuPage.smallButtonPressed, 120.0f, 697.0f, 78, color3);
	        Draw.drawImage(this.buttonImages[1], 59.0f, 681.0f, color3);
		}else
		{
			Draw.drawImage(this.game.menuPage.smallButton, 42.0f, 697.0f, color);
			Draw.drawFlippedHorizontal(this.game.menuPage.smallButton, 120.0f, 697.0f, 78, color);
		}
		
		// The pulsing glow alpha (50 to 255) is scaled by the panel alpha, so the glow fades
		// together with the panel.
		int alpha2 = this.alpha * alpha / 255;
		int color2 = 0xffffff00 | alpha2;
		Draw.drawImage(this.game.menuPage.glowFrame, 114.0f, 650.0f, color2);
		Draw.drawFlippedHorizontal(this.game.menuPage.glowFrame, 240.0f, 650.0f, 126, color2);
		Draw.drawFlippedVertical(this.game.menuPage.glowFrame, 114.0f, 98.0f, 28, color2);
		Draw.drawRotated(this.game.menuPage.glowFrame, 240.0f, 98.0f, 180.0f, 126.0f, 28.0f, color2);
	}
	
	public final void loadImages(){
		this.iconImage = ImageLoader.load("choi/c25svx.png");
		this.headerImage = ImageLoader.load("choi/t0tx2v.png");
		this.footerImage = ImageLoader.load("choi/9aooby.png");
		this.rankIconImage = ImageLoader.load("os/ukfy.png");
		this.buttonImages[0] = ImageLoader.load("choi/ynuqgtp.png");
		this.buttonImages[1] = ImageLoader.load("choi/2qyrln3.png");
		this.rankImages[0] = ImageLoader.load("choi/pbvcnc.png");
		this.rankImages[1] = ImageLoader.load("choi/mwtmto.png");
		this.rankImages[2] = ImageLoader.load("choi/fnjgnu.png");
		this.rankImages[3] = ImageLoader.load("choi/sjmdfc.png");
	}
	
	public final void onTouch(float touch_x,float touch_y){
		switch(this.phase){
		case 2: 
			// Only one press is taken: it needs timer 0 in phase 2 and a touch below y 700 and
			// left of x 240; setting highlightIndex to 0 then selects the pressed button look.
			if(this.timer == 0 && touch_y > 700 && touch_x < 240){
				this.highlightIndex = 0;
				this.timer = 4;GameActivity.playSound(1);
			}
		 break;
		}
	}
	
	public final void start(int score,int exitMode){
		this.phase = 0;
		this.timer = 0;
		this.highlightIndex = -1;
		if(score > 0){
			Log.d("===== PH =====" , " begin ");
			for(int index = 0; index < RankTable.rankTable.length; index++){
				Log.d("===== PH =====" , Integer.toString(index) + " chack ");
				// The new score goes above any row it ties. Example: with scores 900, 700, 500 and
				// 600 arriving, rows 7..3 take rows 6..2, row 2 becomes 600, highlightIndex
				// becomes 2, and the old last row is lost.
				if(score >= RankTable.rankTable[index][1])
				{
					Log.d("===== PH =====" , Integer.toString(index) + " chack ");
					for(int j = RankTable.rankTable.length - 1;j > index; j--){
						RankTable.rankTable[j][0] = RankTable.rankTable[j-1][0];
						RankTable.rankTable[j][1] = RankTable.rankTable[j-1][1];
					}RankTable.rankTable[index][0] = BattleView.charIndex - 1;
					RankTable.rankTable[index][1] = score;this.highlightIndex = index;
					break;
				}
			}
		}this.alpha = 255;
		this.alphaStep = 10;
		for(int index = 0;index < this.rowReveal.length; index++){
			this.rowReveal[index] = 0;
		}this.exitMode = exitMode;
		PlayerStats.save();
		this.game.screen = 35;
	}
	
	public final void draw(){
		this.game.menuPage.drawBackground(255);
		this.game.menuPage.drawForeground(255);
		switch(this.phase){
		case 0:case 10:
			// In phase 0 the timer values 0, 3, 6, 9 give alpha 5, 80, 155, 230; in phase 10 the
			// timer counts 10 down by 2, fading from 255.
			drawPanel(5 + this.timer * 25);
		  break;
		case 1:case 2:drawPanel(255);
		  break;
		}Draw.drawImage(MenuPage.topBarImage, 0, 0, 0xffffffff);
	}
	
	public final void enter(final int score){
		this.start(score, 10);
	}
	
	public final void update(){
		this.game.menuPage.update();
		this.alpha += this.alphaStep;
		if(this.alpha >= 255){
			this.alpha = 255;
			this.alphaStep = -Math.abs(this.alphaStep);
		}else{
			if(this.alpha <= 50)
			{
				this.alpha = 50;
				this.alphaStep = Math.abs(this.alphaStep);
			}
		}
		switch(this.phase){
		case 0:
			this.timer+=3;
			if(this.timer >= 10){
				this.timer=0;this.phase=1;
			}
		  break;
		case 1: this.timer++;
				// Row i starts growing once timer reaches 2i+2 and needs 9 frames to reach 45, so
				// row 7 is full at timer 24 and phase 2 begins.
				for(int index = 0; index < this.timer / 2;index++){
					if(index >= this.rowReveal.length){
						break;
					}if(this.rowReveal[index] < 45){
						this.rowReveal[index] += 5;
					}
				}
				if(this.rowReveal[7] >= 44){
					this.timer = 0;
					this.phase = 2;
				}
		  break;
		case 2: if(this.timer > 0)
				{
					// After a press, 4 frames of pressed display pass before the fade-out phase
					// starts.
					this.timer--;
					if(this.timer <= 0){
						this.phase = 10;
						this.timer = 10;
				    }
			    }
		 break;
		case 10: this.timer-=2;
			if(this.timer<=0){
				if(this.exitMode==10){
					this.game.menuPage.show();
				}else{
					this.game.menuPage.show();
				}
			}break;
		}
	}
}
