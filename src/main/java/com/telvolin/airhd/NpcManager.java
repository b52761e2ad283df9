/*
 * Owns the enemies and bosses in play: a 30-slot array whose first NpcManager.count entries are
 * live, the lazily loaded image sets they are built with, and an NpcScheduler that is given this
 * manager each update. Each update first runs the scheduler, then advances every NPC, removes the
 * dead ones and counts those on screen. findTarget picks a random on-screen NPC for aiming. count
 * is static, so other classes read the live size without a reference, and reset zeroes it and
 * restarts the scheduler for GameScreen.stage.
 */
package com.telvolin.airhd;

import android.util.Log;

import com.telvolin.engine.GameImage;
import com.telvolin.engine.ImageLoader;
import com.telvolin.engine.sprite.Boss1;
import com.telvolin.engine.sprite.Boss2;
import com.telvolin.engine.sprite.Boss3;
import com.telvolin.engine.sprite.Boss4;
import com.telvolin.engine.sprite.Boss5;
import com.telvolin.engine.sprite.Boss6;
import com.telvolin.engine.sprite.Boss7;
import com.telvolin.engine.sprite.EnemyType1;
import com.telvolin.engine.sprite.EnemyType10;
import com.telvolin.engine.sprite.EnemyType2;
import com.telvolin.engine.sprite.EnemyType20;
import com.telvolin.engine.sprite.EnemyType30;
import com.telvolin.engine.sprite.EnemyType40;
import com.telvolin.engine.sprite.Npc;
import com.telvolin.engine.sprite.NpcScheduler;

public final class NpcManager {
	GameImage[][] npcImages = new GameImage[13][];
	GameImage[][] bossImages = new GameImage[13][];
	public Npc[] npcs;
	/**
	 * Static and shared by every instance; apart from its initial value, reset is the only place
	 * in this class that sets it back to 0.
	 */
	public static int count = 0;
	/**
	 * Number of live NPCs inside the box x 0..480, y 50..700 (both bounds exclusive) after the
	 * last update.
	 */
	public int visibleCount;
	/**
	 * candidates is scratch space for findTarget, sized to the NPC array so every index fits.
	 */
	int spawnCount,candidates[];
	NpcScheduler scheduler;
	
	public NpcManager(GameActivity game){
		this.spawnCount = 0;
		this.npcs = new Npc[30];
		this.candidates = new int[this.npcs.length];
		this.scheduler = new NpcScheduler(game);
		Npc.sharedImage = ImageLoader.load("choi/bosshy.png");
	}
	
	/**
	 * Loads each set only while its slot is still null, so repeat calls do nothing and a call
	 * after releaseImages loads again. Type 0 fills all five ordinary enemy sets at once; types 1
	 * to 7 each fill bossImages[type-1].
	 */
	private void loadImages(int image_type){
		switch(image_type){
		case 0: if(this.npcImages[0] == null){
				this.npcImages[0] = new GameImage[2];
				this.npcImages[0][0] = ImageLoader.load("choi/hhco.png");
				this.npcImages[0][1] = ImageLoader.load("choi/jatzr.png");
				
				this.npcImages[1] = new GameImage[2];
				this.npcImages[1][0] = ImageLoader.load("choi/tdjr.png");
				this.npcImages[1][1] = ImageLoader.load("choi/voycs.png");
				
				this.npcImages[2] = new GameImage[2];
				this.npcImages[2][0] = ImageLoader.load("choi/yrsr.png");
				this.npcImages[2][1] = ImageLoader.load("choi/jd3pl.png");
				
				this.npcImages[3] = new GameImage[2];
				this.npcImages[3][0] = ImageLoader.load("choi/do5w.png");
				this.npcImages[3][1] = ImageLoader.load("choi/ffcrv.png");
				
				this.npcImages[4] = new GameImage[2];
				this.npcImages[4][0] = ImageLoader.load("choi/lo9w.png");
				this.npcImages[4][1] = ImageLoader.load("choi/ewhat.png");
			}
			break;
		case 1: if(this.bossImages[0] == null){
				this.bossImages[0] = new GameImage[3];
			    this.bossImages[0][0] = ImageLoader.load("os/pyzjapk.png");
			    this.bossImages[0][1] = ImageLoader.load("os/9dopmvu.png");
			    this.bossImages[0][2] = ImageLoader.load("os/hexool5.png");
			}break;
		case 2: if(this.bossImages[1] == null){
				this.bossImages[1] = new GameImage[3];
				this.bossImages[1][0] = ImageLoader.load("choi/boss2_1.png");
				this.bossImages[1][1] = ImageLoader.load("choi/boss2_2.png");
				this.bossImages[1][2] = ImageLoader.load("choi/boss2_3.png");
			}break;
		case 3: if(this.bossImages[2] == null){
				this.bossImages[2] = new GameImage[3];
				this.bossImages[2][0] = ImageLoader.load("choi/boss3_1.png");
				this.bossImages[2][1] = ImageLoader.load("choi/boss3_2.png");
				this.bossImages[2][2] = ImageLoader.load("choi/boss3_3.png");
			}break;
		case 4: if(this.bossImages[3] == null){
				this.bossImages[3] = new GameImage[3];
				this.bossImages[3][0] = ImageLoader.load("choi/boss4_1.png");
				this.bossImages[3][1] = ImageLoader.load("choi/boss4_2.png");
				this.bossImages[3][2] = ImageLoader.load("choi/boss4_3.png");
			}break;
		case 5: if(this.bossImages[4] == null){
				this.bossImages[4] = new GameImage[4];
				this.bossImages[4][0] = ImageLoader.load("choi/boss5_1.png");
				this.bossImages[4][1] = ImageLoader.load("choi/boss5_2.png");
				this.bossImages[4][2] = ImageLoader.load("choi/boss5_3.png");
				this.bossImages[4][3] = ImageLoader.load("choi/boss5_4.png");
			}break;
		case 6: if(this.bossImages[5] == null){
				this.bossImages[5] = new GameImage[2];
				this.bossImages[5][0] = ImageLoader.load("choi/boss6_1.png");
				this.bossImages[5][1] = ImageLoader.load("choi/boss6_2.png");
			}break;
		case 7: if(this.bossImages[6] == null){
				this.bossImages[6] = new GameImage[3];
				this.bossImages[6][0] = ImageLoader.load("choi/boss7_1.png");
				this.bossImages[6][1] = ImageLoader.load("choi/boss7_2.png");
				this.bossImages[6][2] = ImageLoader.load("choi/boss7_3.png");
			}break;
		}
	}
	
	/**
	 * Clears both the element references and the outer slots, leaving every slot null so that
	 * loadImages will load again.
	 */
	public final void releaseImages(){
		for(int index = 0; index < this.npcImages.length; index++){
			if(this.npcImages[index] != null){
				for(int g = 0; g < this.npcImages[index].length; g++){
					this.npcImages[index][g] = null;
				}
			}this.npcImages[index] = null;
		}
		for(int j = 0; j < this.bossImages.length; j++){
			if(this.bossImages[j] != null){
				for(int temp = 0; temp < this.bossImages[j].length; temp++){
					this.bossImages[j][temp] = null;
				}
			}this.bossImages[j] = null;
		}
	}
	
	/**
	 * Codes 1 and 2 share npcImages[0], 10 to 40 use npcImages[code/10], and 101 to 107 build
	 * bosses from bossImages[code-101], ignoring position, angle and speed. The sets must already
	 * be loaded, or the constructor is handed null.
	 */
	public final void createNpc(int n_type,float touch_x,float touch_y,float touch_angle,float vel_x,int src){
		for(int k = 0; k < 20; k++){
			Log.d("***create NPC***",Integer.toString(n_type) + "   " + Integer.toString(src));
		}
		// When all 30 slots are in use the request is dropped without any effect.
		if(NpcManager.count < this.npcs.length){
			switch(n_type){
			case 1: this.npcs[NpcManager.count] = new EnemyType1(this.npcImages[0],touch_x,touch_y,touch_angle,vel_x,src);
			  break;
			case 2: this.npcs[NpcManager.count] = new EnemyType2(this.npcImages[0],touch_x,touch_y,touch_angle,vel_x,src);
		      break;
			case 10:this.npcs[NpcManager.count] = new EnemyType10(this.npcImages[1],touch_x,touch_y,touch_angle,vel_x,src);
			  break;
			case 20:this.npcs[NpcManager.count] = new EnemyType20(this.npcImages[2],touch_x,touch_y,touch_angle,vel_x,src);
			  break;
			case 30:this.npcs[NpcManager.count] = new EnemyType30(this.npcImages[3],touch_x,touch_y,touch_angle,vel_x,src);
			  break;
			case 40:this.npcs[NpcManager.count] = new EnemyType40(this.npcImages[4],touch_x,touch_y,touch_angle,vel_x,src);
			  break;
			case 101: this.npcs[NpcManager.count] = new Boss1(this.bossImages[0],src);
			 break;
			case 102: this.npcs[NpcManager.count] = new Boss2(this.bossImages[1],src);
			 break;
			case 103: this.npcs[NpcManager.count] = new Boss3(this.bossImages[2],src);
			 break;
			case 104: this.npcs[NpcManager.count] = new Boss4(this.bossImages[3],src);
			 break;
			case 105: this.npcs[NpcManager.count] = new Boss5(this.bossImages[4],src);
			 break;
			case 106: this.npcs[NpcManager.count] = new Boss6(this.bossImages[5],src);
			 break;
			case 107: this.npcs[NpcManager.count] = new Boss7(this.bossImages[6],src);
			}NpcManager.count++;
		}
	}
	
	public final void update(GameScreen game){
		// The scheduler runs first, so any NPC added during it is updated in this same pass.
		this.scheduler.update(this);this.visibleCount = 0;
		for(int index = 0; index < NpcManager.count; index++){
			this.npcs[index].update(game);
			if(this.npcs[index].alive == false){
				// Swap-remove with index stepped back, as in the effect manager; order is not
				// kept, and dead NPCs never count as visible.
				this.npcs[index] = this.npcs[NpcManager.count - 1];
				this.npcs[NpcManager.count - 1] = null;
				NpcManager.count--;index--;
			}else{
				if(this.npcs[index].x > 0 && this.npcs[index].x < 480 && this.npcs[index].y > 50 && this.npcs[index].y < 700){
					this.visibleCount++;
				}
			}
		}
	}
	
	public final Npc findTarget(){
		// This local count shadows the static one and holds the chosen array index, with -1
		// meaning none.
		int count = -1;
		if(NpcManager.count > 0){
			int candidateCount = 0;
			for(int index = 0; index < NpcManager.count; index++){
				// The targeting box is taller than the one used for visibleCount: y runs from 0 to
				// 800 rather than 50 to 700.
				if(this.npcs[index].alive && this.npcs[index].x > 0 && this.npcs[index].x < 480 && this.npcs[index].y > 0 && this.npcs[index].y < 800){
					this.candidates[candidateCount] = index;
					candidateCount++;
				}
			}if(candidateCount > 0){
				// Chooses among the collected indices through Draw.random with bounds 0 and
				// candidateCount.
				count = this.candidates[Draw.random(0,candidateCount)];
			}
		}return (count >= 0) ? this.npcs[count] : null;
	}
	
	public final void loadAllImages(){
		loadImages(0);loadImages(1);loadImages(2);
		loadImages(3);loadImages(4);loadImages(5);
		loadImages(6);loadImages(7);
	}
	
	public final void draw(){
		for(int index = 0; index < NpcManager.count; index++){
			// Both branches draw; a nonzero flashTimer is only counted down by one on each draw
			// call.
			if(this.npcs[index].flashTimer == 0){
				this.npcs[index].draw();
			}else{
				this.npcs[index].draw();this.npcs[index].flashTimer--;
			}
		}
	}
	
	public final void drawNearby(){
		for(int index = 0; index < NpcManager.count; index++){
			// Only x below 500 is checked, so NPCs at any negative x still get drawTop.
			if(this.npcs[index].x < 500){
				this.npcs[index].drawTop();
			}
		}
	}
	
	public final void reset(){
		for(int index = 0; index < this.npcs.length; index++){
			this.npcs[index] = null;
		}NpcManager.count = 0;this.spawnCount = 0;this.visibleCount = 0;
		// Restarts the scheduler for the current stage after the array has been emptied.
		this.scheduler.reset(GameScreen.stage);
	}
}
